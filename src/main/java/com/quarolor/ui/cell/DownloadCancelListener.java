/*
 * Connects the cancel button of a SoftShopGridCell's notice dialog to ad logging.
 */
package com.quarolor.ui.cell;

import com.quarolor.ad.AdItem;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;
import com.quarolor.ui.dialog.NoticeDialog;

/**
 * "取消" of the shop's download prompt: logged as a cancel (2), then the prompt closes.
 */
final class DownloadCancelListener implements DialogButtonListener {

    final SoftShopGridCell cell;
    final NoticeDialog dialog;
    final AdItem ad;

    DownloadCancelListener(SoftShopGridCell softshopgridcell, NoticeDialog noticedialog, AdItem aditem)
    {
        super();
        cell = softshopgridcell;
        dialog = noticedialog;
        ad = aditem;
    }

    @Override
    public final void onClick(BaseDialog basedialog)
    {
        // Logging comes before closing, and the captured NoticeDialog is dismissed, not the
        // basedialog argument.
        SoftShopGridCell.logAdEvent(ad, 2);
        dialog.dismiss();
    }
}
