/*
 * Hosts views in an activity group through a window controller that is created on first use. It
 * sends key events to the controller's top view and releases the controller on destroy. Each
 * resume records the concrete subclass in a static field and, while the global started flag is
 * clear, starts a startup thread. Stop and resume keep an in-foreground flag by checking whether
 * this package's process is still foreground.
 */
package com.quarolor.activity;

import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.garvolio.ring.RMainActivity;
import com.quarolor.contacts.AppConfig;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.util.WindowController;
import com.quarolor.ui.view.ActionBarInfo;
import com.quarolor.ui.view.BaseView;

import java.util.List;

public abstract class RMutiActivity extends ActivityGroup {
    /**
     * Static, so it holds the class of whichever subclass instance resumed last; it starts as the
     * main activity class.
     */
    public static Class currentClass = RMainActivity.class;
    public static Context appContext = null;
    protected WindowController windowController;
	//默认在前台
	// 是否在前台
	boolean inForeground = true;
	abstract public BaseView openView(Class view, ViewParam param);
	abstract public void handleViewEvent(ActionBarInfo actionBarInfo);


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Creates the controller on the first call; any failure is printed and null is returned, so
	 * callers must handle null.
	 */
	public final WindowController getWindowController()  {
	    try{
		    if(windowController==null){
		        windowController=new WindowController(getWindowManager(),this);
		    }
	    }catch(Throwable e){
	    	e.printStackTrace();
	    }
		return windowController;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(windowController!=null){
			windowController.release();
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While the controller shows a top view, keys go only to that view and its result is
		// returned; the activity's own key handling is skipped.
		if(windowController!=null&&windowController.hasTopView()){
			return windowController.getTopView().dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		currentClass = this.getClass();
		if(!AppConfig.started){
			StartupThread thread  = new StartupThread(this);
			thread.start();
		}
	
		if (!inForeground) {
			inForeground = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		boolean foreground = false;
		// getRunningAppProcesses can return null; then foreground stays false and the flag is
		// cleared.
		if (appProcesses != null) {
			for (RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(packageName)
						&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					foreground = true;
					break;
				}
			}
		}
		if (!foreground) {
			inForeground = false;
		}
	}
}
