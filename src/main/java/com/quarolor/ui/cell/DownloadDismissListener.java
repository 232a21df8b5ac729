/*
 * Connects the cancellation of a SoftShopGridCell's download prompt to ad logging.
 */
package com.quarolor.ui.cell;

import android.content.DialogInterface;

import com.quarolor.ad.AdItem;

/**
 * Back on the shop's download prompt counts as a cancel (2).
 */
final class DownloadDismissListener implements DialogInterface.OnCancelListener {

    final SoftShopGridCell cell;
    final AdItem ad;

    DownloadDismissListener(SoftShopGridCell softshopgridcell, AdItem aditem)
    {
        super();
        cell = softshopgridcell;
        ad = aditem;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        // onCancel runs for a back press or a touch outside, not for a plain dismiss() call.
        SoftShopGridCell.logAdEvent(ad, 2);
    }
}
