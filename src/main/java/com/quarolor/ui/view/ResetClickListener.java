/*
 * Stops playback on the owning RingtoneEditView when the ticker reports a reset click.
 */
package com.quarolor.ui.view;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    final RingtoneEditView owner;

    ResetClickListener(RingtoneEditView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.stopPlayback();
    }
}
