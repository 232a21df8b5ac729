/*
 * Wraps a ring info query. A loading dialog shows while the request runs, and on success the
 * price, exptime and url fields are passed, together with freshly built logging objects, into
 * showColorRingOrderWithPayment to open the order dialog. A failure only closes the dialog and
 * logs the code and message, so the user gets neither an order dialog nor a toast.
 */
package com.quarolor.crbt;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.log.ClickLog;
import com.quarolor.log.LogEntryFactory;
import com.quarolor.log.LogInfo;
import com.quarolor.log.Logger;
import com.quarolor.ui.dialog.LoadingDialog;

import org.json.JSONObject;

/** Handles the color ring info query result and shows the order dialog with its price and expiry. */
final class CrbtInfoCallback implements JsonCallback {
    private LoadingDialog dialog;
    final RingOrderManager owner;
    final String ringId;
    final String name;
    final android.content.Context context;
    final String extra1;
    final String extra2;

    CrbtInfoCallback(RingOrderManager owner, String ringId, String name, android.content.Context context, String extra1, String extra2) {
        this.owner = owner;
        this.ringId = ringId;
        this.name = name;
        this.context = context;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.dialog = null;
    }

    @Override
    public final void onStart() {
        dialog = new LoadingDialog(context);
        dialog.setMessage("正在加载中，请稍候...");
        dialog.show();
    }

    @Override
    public final void onFailure(int i, String s) {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference means that a later outcome callback skips the dismiss.
            dialog = null;
        }
        Logger.log("AC", ">>>>queryCrbtInfo>>>>" + i + "," + s);
    }

    @Override
    public final void onSuccess(JSONObject response) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // optString yields an empty string for any missing field, so the order dialog is still
        // shown, with a blank price, expiry or url.
        String price = response.optString("price");
        String exptime = response.optString("exptime");
        String url = response.optString("url");
        LogInfo logInfo = new LogInfo();
        logInfo.type = 9;
        logInfo.id = ringId;
        logInfo.name = name;
        logInfo.contentId = ringId;
        // The click log and LogInfo both use ringId as the id and as the content id, and name
        // travels with them.
        ClickLog logParam = LogEntryFactory.create(ringId, ringId, 6, -1, -1, "", name);
        owner.showColorRingOrderWithPayment(context, null, url, null, name, extra1, extra2, exptime, price, logParam, logInfo);
    }

    @Override
    public final void onFinish() {
    }
}
