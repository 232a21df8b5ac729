/*
 * Turns page start, finish and error events into handler messages for the viewer's progress bar
 * and records the history position that back navigation uses.
 */
package com.quarolor.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarolor.log.Logger;

final class WebPageClient extends WebViewClient{
    final RWebActivity activity;
    WebPageClient(RWebActivity activity){
        this.activity = activity;
    }
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Defers to the default, so links load inside this web view.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The bar is shown at page start only for page type 4.
        switch (activity.pageType) {
            case 4:
                activity.handler.sendEmptyMessage(RWebActivity.MSG_START);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Logger.log("WebBrowser", "onPageFinished.......");
        // Stores the current back-forward index in the shared static field; onKeyUp reads it to
        // choose between going back and closing.
        activity.historyIndex = activity.webView.copyBackForwardList().getCurrentIndex();
        // The hide message is posted for every page type, including types that never showed the
        // bar.
        activity.handler.sendEmptyMessage(RWebActivity.MSG_STOP);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
        Logger.log("WebBrowser", "onReceivedError.......");
        // An error hides the bar the same way a finished load does.
        activity.handler.sendEmptyMessage(RWebActivity.MSG_STOP);
    }
    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

}
