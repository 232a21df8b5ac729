/*
 * Connects the confirm button of a SoftShopGridCell's notice dialog to one of two actions. If a
 * usable APK for the ad is already in AppConfig.cacheDir, the system package installer opens;
 * otherwise DownloadService starts.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quarolor.ad.AdItem;
import com.quarolor.contacts.AppConfig;
import com.quarolor.download.DownloadService;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;
import com.quarolor.ui.dialog.NoticeDialog;

import java.io.File;

/**
 * "确定" of the shop's download prompt: installs the app when its APK is already in the cache
 * folder, otherwise starts downloading it.
 */
final class DownloadConfirmListener implements DialogButtonListener {

    final SoftShopGridCell cell;
    final AdItem ad;
    final NoticeDialog dialog;

    DownloadConfirmListener(SoftShopGridCell softshopgridcell, AdItem aditem, NoticeDialog noticedialog)
    {
        super();
        cell = softshopgridcell;
        ad = aditem;
        dialog = noticedialog;
    }

    @Override
    public final void onClick(BaseDialog basedialog)
    {
        // The prompt closes before either branch runs.
        dialog.dismiss();
        Context context = cell.getContext();
        // Joins AppConfig.cacheDir with the file name that SoftShopGridCell derives from
        // downloadUrl.
        String path = AppConfig.cacheDir + "/" + SoftShopGridCell.getFileName(ad.downloadUrl);
        Intent intent;
        if(SoftShopGridCell.isValidApkFile(context, path))
        {
            intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets startActivity work even when the row's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This MIME type makes the system offer its package installer for the file.
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else
        {
            intent = new Intent(context, DownloadService.class);
            // The service receives the download URL and the app name under the extras "url" and
            // "softname".
            intent.putExtra("url", ad.downloadUrl);
            intent.putExtra("softname", ad.name);
            context.startService(intent);
        }
    }
}
