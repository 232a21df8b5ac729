/*
 * Answers ticker progress callbacks by restarting a playing MediaPlayer from the ticker's current
 * start. A stopped player is left alone, and any exception is ignored.
 */
package com.quarolor.ui.view;

import com.quarolor.diy.ProgressListener;

final class PlaybackProgressListener implements ProgressListener {
    final RingtoneEditView owner;

    PlaybackProgressListener(RingtoneEditView owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress() {
        try {
            if (this.owner.mediaPlayer != null && this.owner.mediaPlayer.isPlaying()) {
                this.owner.mediaPlayer.seekTo(this.owner.ticker.getStart());
                this.owner.mediaPlayer.start();
                // Removing the queued message 1 first keeps a single one pending instead of one
                // per callback.
                this.owner.playbackHandler.removeMessages(1);
                this.owner.playbackHandler.sendEmptyMessageDelayed(1, 0);
            }
        } catch (Exception e) {
        }
    }
}
