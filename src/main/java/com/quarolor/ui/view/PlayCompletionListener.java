/*
 * Resets the owning RingtoneEditView's ticker when playback ends, reaching the view through the
 * PlayClickListener that built it.
 */
package com.quarolor.ui.view;

import android.media.MediaPlayer;

import com.quarolor.diy.RingcutSource;

final class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayClickListener owner;

    PlayCompletionListener(PlayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // Only tickers that also implement RingcutSource are reset.
        if (this.owner.owner.ticker != null && (this.owner.owner.ticker instanceof RingcutSource)) {
            this.owner.owner.ticker.reset();
        }
    }
}
