/*
 * Full-screen web page viewer that loads the URL and page type from the launching intent each time
 * the activity starts. The page client, chrome client and message handler share this activity's
 * progress bar, handler, page type and static history index. Page start and finish post messages
 * that show or hide the bar, and load progress for type 4 drives how full it is. Back steps
 * through web history while the recorded index allows it and otherwise closes the viewer. Stopping
 * always finishes the activity, and each start first deletes cache files older than an hour.
 */
package com.quarolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garvolio.ring.R;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.DeviceUtils;

import java.io.File;
import java.lang.reflect.Method;

public class RWebActivity extends Activity{
    public static final String TAG_URL = "url";
    public static final String TAG_TYPE = "type";
    public WebView webView;
    ProgressBar progressBar;
    int pageType =0;
    Handler handler;
    /**
     * 1000 * 60 * 60 ms = 3,600,000 ms, one hour; the cast makes the multiplication run in long.
     */
    private static long cacheMaxAge = (long)1000 * 60 * 60;
   /**
    * Set in onCreate to the most recently created instance.
    */
   public static Activity instance = null;
    static final int MSG_START=1;
    static final int MSG_STOP=2;
    /**
     * The bar's maximum is twice this, 10,000, so this value is the half-way mark used by message
     * 3; chrome progress of 0 to 100 is scaled by 100 to fill the bar.
     */
    static final int MAX_PROGRESS = 5000;
    public boolean isApk = false;
    /**
     * Static and shared with the page client, which sets it to the back-forward list's current
     * index after each page finishes; it is reset to -1 on every start.
     */
    static int historyIndex = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setProgressBarVisibility(false);
        setContentView(R.layout.web_view);
        instance = this;
        progressBar = (ProgressBar) this.findViewById(R.id.webLoadBar);
        progressBar.setMax(MAX_PROGRESS*2);
        webView = (WebView) findViewById(R.id.common_webview);
        WebSettings setting = webView.getSettings();
        webView.setWebViewClient(new WebPageClient(this));
        webView.setDownloadListener(new WebDownloadListener(this));
        // 50 MB app cache: 1024*1024*50 = 52,428,800 bytes.
        setting.setAppCacheMaxSize(1024*1024*50);
        setting.setAppCacheEnabled(true);
        setting.setBuiltInZoomControls(true);  
        // Cached copies are used whenever present, even if expired; the network is used only when
        // nothing is cached.
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        setting.setRenderPriority(WebSettings.RenderPriority.LOW); 
        setting.setJavaScriptEnabled(true);
        
        if(DeviceUtils.needsPlatformNotifications()){
            try{
                Logger.log("duomiweb", "enablePlatformNotifications...");
                // The method is looked up by name at runtime; when the settings class lacks it,
                // getMethod throws and the failure is only logged.
                Method medthod = setting.getClass().getMethod("enablePlatformNotifications", null);
                if(medthod!=null){
                    medthod.invoke(setting,null);
                    Logger.log("duomiweb", "enablePlatformNotifications...success");
                }
            } catch (Exception e) {
                Logger.log("duomiweb", "enablePlatformNotifications...failed");
                e.printStackTrace();
            }	
        } 

        // Clearing the view and history before any load gives each new instance an empty back
        // list.
        webView.clearView();
        webView.clearHistory();
        webView.removeAllViews();
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setWebChromeClient(new WebChromeCallback(this));
        Window window =  getWindow();
        if(window != null){
            View decorView = window.getDecorView();
            if(decorView != null){
                // Keeps the screen on while this activity's window is shown.
                decorView.setKeepScreenOn(true);
            }
        }
       
    }

    /**
     * Walks the tree depth first, deleting files and directories whose last-modified time is
     * before oldDate, and returns how many deletes succeeded. A subdirectory's contents are
     * handled before its own age is checked, because File.delete fails on a directory that is not
     * empty. An exception in a directory stops the scan there and keeps the count gathered so far.
     */
    private int deleteOldFiles(File path, long oldDate) {
        int count = 0;
        if (path != null) {
        	if (path.isDirectory()) {
	        	try{
	                File[] files = path.listFiles();
	                for (File file : files) {
	                    if (file.isDirectory()) {
	                        count += deleteOldFiles(file, oldDate);
	                    }
	                    long filedate = file.lastModified();
	                    if (filedate < oldDate) {
	                        if(file.delete()) {
	                            count++;
	                        }
	                    }
	                }
	        	}catch (Exception e) {
					e.printStackTrace();
				}
        	}
        }
        return count;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            switch (keyCode) {
            // Back presses are consumed here so that navigation happens only on key release in
            // onKeyUp.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                Logger.log("WebBrowser", "onKeyDown.......");
                return super.onKeyDown(keyCode, event);
            }
        }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Goes back only when the recorded index is above 1. For example, after two pages
                // the index is 1, so back closes the activity instead of returning to the first
                // page. Each step back lowers the index by one until the next page finish sets it
                // again.
                if(webView.canGoBack() && historyIndex>1){
                    webView.goBack();
                    historyIndex-=1;
                } else {
                    finish();
                }
                return true;
            default:
                Logger.log("WebBrowser", "onKeyUp.......");
                return super.onKeyUp(keyCode, event);
            }
        }

	@Override
	protected void onStart() {
        Logger.log("WebBrowser", "onStart.......");
	    Logger.log("WebBrowser", "setData.......");
    	// Runs before the load, so files in the app cache directory that are older than
    	// cacheMaxAge are removed on every start.
    	long oldDate = System.currentTimeMillis() - cacheMaxAge;
     	deleteOldFiles(getCacheDir(), oldDate);
        historyIndex=-1;
        // Created here, before loadUrl, because the page client posts to it as soon as loading
        // begins.
        handler = new WebMessageHandler(this);
        Intent intent = this.getIntent();
        String path = intent.getStringExtra(TAG_URL);
        // Without a type extra the type defaults to 4, the type for which load progress is shown.
        pageType = intent.getIntExtra(TAG_TYPE, 4);
        // A null URL, or one that does not end in ".apk", leaves isApk false.
        if(path!=null && path.endsWith(".apk")){
        	isApk = true;
        } else {
        	isApk = false;
        }
        webView.loadUrl(path);
		super.onStart();
	}

	@Override
	protected void onStop() {
	    // Leaving the screen always ends the activity, so each launch gets a new instance.
	    finish();
		super.onStop();
	}

}
