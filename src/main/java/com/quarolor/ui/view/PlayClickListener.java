/*
 * Plays the edited file from the ticker's start position on each play tap. Any previous
 * MediaPlayer on the owning RingtoneEditView is released first, and the new one gets a
 * PlayCompletionListener. Message 1 goes to the owner's playbackHandler once playback starts.
 */
package com.quarolor.ui.view;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import java.io.IOException;

final class PlayClickListener implements View.OnClickListener {
    final RingtoneEditView owner;


    PlayClickListener(RingtoneEditView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.ticker.clear();
        if (this.owner.mediaPlayer != null) {
            this.owner.mediaPlayer.release();
        }
        this.owner.mediaPlayer = new MediaPlayer();
        try {
            this.owner.mediaPlayer.setDataSource(this.owner.getContext(), Uri.parse("file://" + this.owner.trackInfo.getPath()));
            // prepare is synchronous, so the seek and start below act on a ready player.
            this.owner.mediaPlayer.prepare();
            this.owner.mediaPlayer.setOnCompletionListener(new PlayCompletionListener(this));
            this.owner.mediaPlayer.seekTo(this.owner.ticker.getStart());
            this.owner.mediaPlayer.start();
            // Message 1 is the one that PlaybackProgressListener requeues and stopPlayback
            // removes.
            this.owner.playbackHandler.sendEmptyMessage(1);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e2) {
            e2.printStackTrace();
        } catch (IllegalStateException e3) {
            e3.printStackTrace();
        } catch (IOException e4) {
            e4.printStackTrace();
        }
    }
}
