/*
 * Maps page-load progress onto the viewer's progress bar and closes the viewer when the page
 * closes its window.
 */
package com.quarolor.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quarolor.log.Logger;

final class WebChromeCallback extends WebChromeClient{
    final RWebActivity activity;
    WebChromeCallback(RWebActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Only type 4 shows progress; for any other type the bar is hidden.
        if(activity.pageType==4){
            // Progress is scaled by 100 to match the bar's maximum of 10,000, so 100 percent hides
            // the bar and returns before logging; 42 percent shows 4,200.
            if(newProgress*100 == activity.progressBar.getMax()){
                activity.progressBar.setVisibility(View.GONE);
                return;
            }else{
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressBar.setProgress(newProgress *100);
            }
        }else{
            activity.progressBar.setVisibility(View.GONE);
        }
        Logger.log("WebBrowser", "onProgressChanged......."+newProgress);
    }
    @Override
    public final void onCloseWindow(WebView window) {
        // A page closing its window ends the whole activity.
        activity.finish();
        super.onCloseWindow(window);
    }
    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url,boolean precomposed) {
        Logger.log("WebBrowser", "onReceivedTouchIconUrl......."+url+","+precomposed);
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

}
