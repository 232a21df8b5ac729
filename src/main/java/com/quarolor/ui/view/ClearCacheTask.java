/*
 * Deletes RingOrderManager's cache files on a background thread while a LoadingDialog is shown;
 * ConfirmClearCallback starts it. onPreExecute creates and shows the dialog, onPostExecute and
 * onCancelled both dismiss it, and normal completion also shows a toast.
 */
package com.quarolor.ui.view;

import android.os.AsyncTask;

import com.quarolor.pinyin.ToastUtil;
import com.quarolor.crbt.RingOrderManager;
import com.quarolor.ui.dialog.LoadingDialog;

final class ClearCacheTask extends AsyncTask
{

    ClearCacheTask(SettingView settingview)
    {
        progressDialog = null;
        owner = settingview;
    }

    protected final Object doInBackground(Object params[])
    {
        // The deletion is skipped if the task was cancelled before the background step began.
        if(!isCancelled())
        {
            RingOrderManager.getInstance();
            RingOrderManager.clearCacheFiles();
        }
        return null;
    }

    protected final void onCancelled(Object result)
    {
        // Depends on onPreExecute having created the dialog, which happens for a task that was
        // executed.
        progressDialog.dismiss();
        super.onCancelled(result);
    }

    protected final void onPostExecute(Object result)
    {
        progressDialog.dismiss();
        ToastUtil.show("\u7F13\u5B58\u5DF2\u88AB\u6E05\u9664");
        super.onPostExecute(result);
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        if(progressDialog == null)
            progressDialog = new LoadingDialog(owner.getContext());
        progressDialog.setMessage("\u6B63\u5728\u6E05\u7406\uFF0C\u8BF7\u7A0D\u5019...");
        progressDialog.show();
    }

    private LoadingDialog progressDialog;
    final SettingView owner;
}
