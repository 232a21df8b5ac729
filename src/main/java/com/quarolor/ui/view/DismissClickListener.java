/*
 * Dialog button listener whose click only dismisses the dialog it is attached to; PlaybackHandler
 * attaches it to its success notice.
 */
package com.quarolor.ui.view;

import com.quarolor.ui.dialog.BaseDialog;

final class DismissClickListener implements com.quarolor.ui.dialog.DialogButtonListener {
    final PlaybackHandler handler;

    DismissClickListener(PlaybackHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(BaseDialog dialog) {
        dialog.dismiss();
    }

}
