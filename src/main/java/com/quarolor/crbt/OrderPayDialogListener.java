/*
 * Pay dialog button: it closes the dialog and logs an action whose second value is 2 when
 * SpConfig.crbtOpen is set and 3 otherwise. It then asks the owner to open Migu. The constructor
 * fixes callback and extraInfo at null and autoRetry at false, so openMigu always receives those
 * values from here.
 */
package com.quarolor.crbt;

import com.quarolor.log.ClickLog;
import com.quarolor.log.StatsLogger;

/** Dialog button listener that logs the click and opens Migu. */
final class OrderPayDialogListener implements com.quarolor.ui.dialog.DialogButtonListener {
    final RingOrderManager owner;
    final android.content.Context context;
    final SimpleCallback callback;
    final boolean autoRetry;
    final ClickLog logParam;
    final String extraInfo;

    OrderPayDialogListener(RingOrderManager owner, android.content.Context context, ClickLog logParam) {
        this.owner = owner;
        this.context = context;
        this.callback = null;
        this.autoRetry = false;
        this.logParam = logParam;
        this.extraInfo = null;
    }

    @Override
    public final void onClick(com.quarolor.ui.dialog.BaseDialog dialog) {
        dialog.dismiss();
        StatsLogger.getInstance().logAction("1", SpConfig.getInstance().crbtOpen ? 2 : 3, 1);
        owner.openMigu(context, callback, autoRetry, logParam, extraInfo);
    }
}
