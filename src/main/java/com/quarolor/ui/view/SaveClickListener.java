/*
 * Handles the save tap. With a valid ticker range it stops playback and opens a SaveDialog showing
 * the track name, whose confirm goes to SaveDialogCallback; otherwise it only shows a toast.
 */
package com.quarolor.ui.view;

import android.view.View;

import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.dialog.SaveDialog;

final class SaveClickListener implements View.OnClickListener {
    final RingtoneEditView owner;

    SaveClickListener(RingtoneEditView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (!this.owner.ticker.isValidRange()) {
            ToastUtil.show("截取时长不能短于1s");
            return;
        }
        this.owner.stopPlayback();
        // Kept on the owner because SaveDialogCallback reads the checkboxes and dismisses the
        // dialog through this field.
        this.owner.saveDialog = new SaveDialog(this.owner.getContext());
        this.owner.saveDialog.setTitle("保存");
        this.owner.saveDialog.setCancelable(true);
        this.owner.saveDialog.setMessage(this.owner.trackInfo.getName() + "（DIY版）");
        this.owner.saveDialog.show();
        this.owner.saveDialog.setConfirmListener(new SaveDialogCallback(this));
    }
}
