/*
 * Hosts the app's page stack: one activity with a title bar above a container, where DMViewManager
 * stacks BaseView pages with MainView always at the bottom. onCreate runs the shared startup
 * (config, phone number, carrier, cached rings, ads, push, service) before any view exists. It
 * then opens MainView and any link carried by the launching intent. openView builds a page by
 * reflection and pushes it. Back and finish pop pages until only MainView is left, and only then
 * act on the activity itself. The static instance lets other code reach the live activity.
 */
package com.garvolio.ring;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quarolor.activity.RMutiActivity;
import com.quarolor.ad.AdManager;
import com.quarolor.ad.AdPushManager;
import com.quarolor.ad.ModerateService;
import com.quarolor.contacts.AppConfig;
import com.quarolor.crbt.PhoneUtils;
import com.quarolor.crbt.RingOrderManager;
import com.quarolor.crbt.SpConfig;
import com.quarolor.log.Logger;
import com.quarolor.scheme.SchemeDispatcher;
import com.quarolor.scheme.SchemeException;
import com.quarolor.ui.util.ActivityProvider;
import com.quarolor.ui.util.DMViewManager;
import com.quarolor.ui.util.MusicCircleParam;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.view.ActionBarCompat;
import com.quarolor.ui.view.ActionBarInfo;
import com.quarolor.ui.view.BaseView;
import com.quarolor.ui.view.MainView;

/**
 * 主界面：标题栏加一个视图栈，栈底为首页 MainView，其他页面用 openView 压栈打开，返回键逐个关闭。
 */
public class RMainActivity extends RMutiActivity implements ActivityProvider {
	/** 正在运行的实例，没有时为 null */
	private static RMainActivity instance;

	/**
	 * Its back button is shown only while more than one page is stacked.
	 */
	private ActionBarCompat titleBar;
	private DMViewManager viewManager;
	private Object pendingAction;

	public static RMainActivity getInstance() {
		return instance;
	}

	/**
	 * Same as getInstance.
	 */
	public static RMainActivity getActivity() { return instance; }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so getInstance already returns this activity while startUp and the first page
		// are being built.
		instance = this;
		// 配置、目录和偏好设置必须在创建任何视图和图片请求之前准备好
		RMutiActivity.appContext = getApplicationContext();
		AppConfig.init(this);
		startUp();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleBar = new ActionBarCompat(this);
		root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		FrameLayout container = new FrameLayout(this);
		// Height 0 with weight 1 makes the container take all the height left below the title bar.
		root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		viewManager = new DMViewManager(container);
		// Pushed before openLink, so the home page is always the stack bottom and a linked page
		// lands on top of it.
		openView(MainView.class, new MusicCircleParam());
		openLink(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openLink(intent);
	}

	/** 推送和广告中本应用的链接打开对应页面 */
	private void openLink(Intent intent) {
		// Only intents carrying a data URI are dispatched. A SchemeException is logged and the
		// current page stays; other exceptions propagate.
		if (intent != null && intent.getData() != null) {
			try {
				SchemeDispatcher.getInstance().dispatch(this, intent);
			} catch (SchemeException e) {
				Logger.log("RMainActivity", e.getMessage());
			}
		}
	}

	/** 启动时的初始化：本地配置、号码、运营商、缓存的彩铃、服务器配置、广告和推送 */
	private void startUp() {
		SpConfig.getInstance().loadConfig();
		SpConfig.loadMiguState();
		PhoneUtils.restorePhoneNum();
		RingOrderManager manager = RingOrderManager.getInstance();
		try {
			// A SecurityException here is logged, so the rest of startup still runs.
			manager.initCarrier(this, null);
		} catch (SecurityException e) {
			Logger.log("RMainActivity", "initCarrier:" + e.getMessage());
		}
		manager.loadCachedRings();
		manager.requestConfig();
		AdManager.loadWelcomeAd();
		AdPushManager.getInstance(this).refreshPush(this);
		startService(new Intent(this, ModerateService.class));
	}

	/** 新建并打开一个视图，放到视图栈顶 */
	@Override
	public BaseView openView(Class view, ViewParam param) {
		BaseView baseView;
		try {
			// The page class needs a public constructor taking a Context; any reflection failure
			// becomes an IllegalArgumentException named after the class.
			baseView = (BaseView) view.getConstructor(Context.class).newInstance(this);
		} catch (Exception e) {
			throw new IllegalArgumentException(view.getName(), e);
		}
		// The page gets its param before initView builds it and is refreshed before it is pushed;
		// onShow runs last, once it is the top of the stack.
		baseView.prepareParam(param);
		baseView.initView();
		// 首页的标题由 initView 选中的标签页设置，再设一次会去掉该页的图标
		if (!(baseView instanceof MainView)) {
			baseView.setTitle(param);
		}
		baseView.refresh(param);
		viewManager.push(baseView, param);
		// With MainView alone the size is 1 and the back button hides; any page above it makes the
		// size 2 and shows it.
		titleBar.setBackVisible(viewManager.size() > 1);
		baseView.onShow(param);
		return baseView;
	}

	public BaseView showView(Class view, ViewParam param) { return openView(view, param); }

	@Override
	public void handleViewEvent(ActionBarInfo actionBarInfo) {
		if (titleBar != null && actionBarInfo != null) {
			titleBar.setInfo(actionBarInfo);
		}
	}

	public void setPendingAction(Object action) {
		pendingAction = action;
	}

	@Override
	public DMViewManager getViewManager() {
		return viewManager;
	}

	/** 返回键：栈顶视图同意关闭时关闭它，首页时退出 */
	@Override
	public void onBackPressed() {
		if (viewManager.size() > 1) {
			// shouldShowTitle is the page's "being left" hook; its answer does not keep the page
			viewManager.getCurrentView().shouldShowTitle();
			closeTopView();
		} else {
			super.onBackPressed();
		}
	}

	/** 页面里的 finish（如意见反馈发送成功）只关闭该页面，首页时才结束 Activity */
	@Override
	public void finish() {
		// viewManager is null until onCreate creates it, so an early finish goes straight to the
		// activity.
		if (viewManager != null && viewManager.size() > 1) {
			closeTopView();
		} else {
			super.finish();
		}
	}

	private void closeTopView() {
		viewManager.pop();
		titleBar.setBackVisible(viewManager.size() > 1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the top page saves state.
		BaseView view = viewManager.getCurrentView();
		if (view != null) {
			view.saveState(outState);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The state goes to whichever page is on top after onCreate rebuilt the stack: MainView,
		// or a page opened from the intent's link.
		BaseView view = viewManager.getCurrentView();
		if (view != null) {
			view.onRestoreState(savedInstanceState);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced the field, so only the instance that is still
		// stored clears it.
		if (instance == this) {
			instance = null;
		}
	}
}
