/*
 * An activity that gives list cells what they ask their host for: a view manager over an empty
 * frame layout, and no window controller.
 */
package com.quarolor.ui.cell;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quarolor.contacts.AppConfig;
import com.quarolor.ui.util.ActivityProvider;
import com.quarolor.ui.util.DMViewManager;
import com.quarolor.ui.util.WindowController;

/**
 * Test host for list rows: an activity with the app's configuration and an empty view stack,
 * which the cells ask for the current screen's image loader.
 */
public class CellHost extends Activity implements ActivityProvider {
	public FrameLayout list;
	DMViewManager viewManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// as the app's activity does before any view asks for images
		AppConfig.init(this);
		list = new FrameLayout(this);
		setContentView(list);
		// Built over the layout just set as content, so list must exist first. The tests add their
		// rows to that same layout.
		viewManager = new DMViewManager(list);
	}

	@Override
	public DMViewManager getViewManager() {
		return viewManager;
	}

	@Override
	public WindowController getWindowController() {
		// No window controller is offered here: it is always null in this host.
		return null;
	}
}
