/*
 * Hosts the five main tabs. A tab change from the bottom DMTabHost reaches onCheckedChange, which
 * sets the title, logs the event and calls showChildView to create, refresh or raise that tab's
 * content view in contentLayout. Tab views stay stacked in contentLayout, and only the view on top
 * is left clickable. saveState writes the current tab and list positions, and onRestoreState reads
 * them back. initLayout wires the tab host and registers one dispatcher for events 9, 17, 18 and
 * 21, which MainViewEventListener handles.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.garvolio.jni.DmPlayer;
import com.quarolor.R;
import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.AppContext;
import com.quarolor.event.bus.EventBus;
import com.quarolor.event.bus.EventDispatcher;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.FavoriteDialog;
import com.quarolor.ui.util.MusicCircleParam;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.widget.DMTabHost;
import com.quarolor.ui.widget.OnCheckedChangeListener;
import com.umeng.common.ufp.Log;
import com.umeng.newxp.common.ExchangeConstants;

import java.util.HashMap;

public class MainView extends BaseView implements View.OnClickListener,
		OnCheckedChangeListener {
	/**
	 * Only the first initLayout of this MainView selects tab 0; when the view is shown again its
	 * layout is rebuilt and keeps whatever tab the restored state gives it.
	 */
	private boolean initialized = false;

	/**
	 * Package-private so MainViewSelectTabTask can set tab tips on it.
	 */
	DMTabHost tabHost;
	/**
	 * Holds every tab view created so far, stacked in order; the last child is the one drawn on
	 * top.
	 */
	private ViewGroup contentLayout;

	DiyRingView diyView;
	RecomHomeView recommendView;
	AssortView assortmentView;
	SubjectView albumView;
	ManagerView managerView;
	/**
	 * Tab last chosen in onCheckedChange; applyTitle picks the title from it and saveState stores
	 * it under "curitem".
	 */
	private int currentPosition = 0;

	/**
	 * Keyed by view class name. A missing key makes showChildView call refresh on that tab's view
	 * once and then record it.
	 */
	private HashMap attachedViews = new HashMap();

	/**
	 * Tab selected before the current change. MainViewEventListener reads it to decide whether
	 * event 21 closes a stay on tab 4.
	 */
	int lastPosition = 0;

	/**
	 * Created once and reused across initLayout calls; only its listener is replaced.
	 */
	private EventDispatcher eventDispatcher;

	/**
	 * Static, so it is shared by all MainView instances; MainViewEventListener posts its tasks
	 * here.
	 */
	static Handler handler = new Handler();

	public MainView(Context context) {
		super(context);
	}


	/**
	 * Each case follows the same steps for its tab. It creates the view and adds it if it is
	 * missing or no longer in contentLayout, refreshes it once, brings it to the top, refreshes
	 * its title and makes it the only clickable child. A value outside 0 to 4 does nothing.
	 */
	private void showChildView(int curItem) {
		Logger.debug("MainView showChildView " + curItem);
		// Stores currentPosition, which onCheckedChange sets to curItem just before calling here.
		AppContext.currentTab = currentPosition;
		switch (curItem) {
		case 0:
			if (recommendView == null
					|| contentLayout.indexOfChild(recommendView) == -1) {
				recommendView = new RecomHomeView(getContext());
				contentLayout.addView(recommendView);
				// initView runs after addView, so the child is already inside contentLayout when
				// it sets itself up.
				recommendView.initView();

			}
			// The first show refreshes the view once and records it. Any show raises it when another
			// tab's view sits above it, as one may after release() cleared the record.
			if (!attachedViews.containsKey(RecomHomeView.class.getName())) {
				recommendView.refresh(null);
				attachedViews.put(RecomHomeView.class.getName(), recommendView);
			}
			// Checking the index first skips bringChildToFront and the redraw when the view is
			// already the last child.
			if (contentLayout.indexOfChild(recommendView) != contentLayout
					.getChildCount() - 1) {
				contentLayout.bringChildToFront(recommendView);
				contentLayout.postInvalidate();
			}
			recommendView.refreshTitle(null);
			updateChildClickable(recommendView);
			break;
		case 1:
			if (assortmentView == null
					|| contentLayout.indexOfChild(assortmentView) == -1) {
				assortmentView = new AssortView(getContext());
				contentLayout.addView(assortmentView);
				assortmentView.initView();
			}
			if (!attachedViews.containsKey(AssortView.class.getName())) {
				// Unlike the other tabs, the assortment view is refreshed with a titled ViewParam
				// instead of null.
				ViewParam mViewParam = new ViewParam("分类");
				assortmentView.refresh(mViewParam);
				attachedViews.put(AssortView.class.getName(), assortmentView);
			}
			if (contentLayout.indexOfChild(assortmentView) != contentLayout
					.getChildCount() - 1) {
				contentLayout.bringChildToFront(assortmentView);
				contentLayout.postInvalidate();
			}
			assortmentView.refreshTitle(null);
			updateChildClickable(assortmentView);
			break;
		case 2:
			if (albumView == null
					|| contentLayout.indexOfChild(albumView) == -1) {
				albumView = new SubjectView(getContext());
				contentLayout.addView(albumView);
				albumView.initView();
			}
			if (!attachedViews.containsKey(SubjectView.class.getName())) {
				albumView.refresh(null);
				attachedViews.put(SubjectView.class.getName(), albumView);
			}
			if (contentLayout.indexOfChild(albumView) != contentLayout
					.getChildCount() - 1) {
				contentLayout.bringChildToFront(albumView);
				contentLayout.postInvalidate();
			}
			albumView.refreshTitle(null);
			updateChildClickable(albumView);
			break;
		case 3:
			if (diyView == null
					|| contentLayout.indexOfChild(diyView) == -1) {
				diyView = new DiyRingView(getContext());
				contentLayout.addView(diyView);
				diyView.initView();
			}
			if (!attachedViews.containsKey(DiyRingView.class.getName())) {
				diyView.refresh(null);
				attachedViews.put(DiyRingView.class.getName(), diyView);
			}
			if (contentLayout.indexOfChild(diyView) != contentLayout
					.getChildCount() - 1) {
				contentLayout.bringChildToFront(diyView);
				contentLayout.postInvalidate();
			}
			diyView.refreshTitle(null);
			updateChildClickable(diyView);
			break;
		case 4:
			if (managerView == null
					|| contentLayout.indexOfChild(managerView) == -1) {
				managerView = new ManagerView(getContext());
				contentLayout.addView(managerView);
				managerView.initView();
			}
			if (!attachedViews.containsKey(ManagerView.class.getName())) {
				managerView.refresh(null);
				attachedViews.put(ManagerView.class.getName(), managerView);
			}
			if (contentLayout.indexOfChild(managerView) != contentLayout
					.getChildCount() - 1) {
				contentLayout.bringChildToFront(managerView);
				contentLayout.postInvalidate();
			}
			managerView.refreshTitle(null);
			updateChildClickable(managerView);
			break;
		default:
			break;
		}
	}

	// Only the top-most child receives clicks.
	private void updateChildClickable(View view) {
		int childCount = contentLayout.getChildCount();
		int targetPosition = contentLayout.indexOfChild(view);
		Logger.debug("MaiView setChildViewClickable " + targetPosition);
		// When the view is not on top, nothing changes. Every case in showChildView raises the
		// view before calling here, so that path is not taken from there. Example: with three
		// children and the view at index 2, child 2 becomes clickable and children 0 and 1 do not.
		if (targetPosition == childCount - 1) {
			for (int i = 0; i < childCount; ++i) {
				View childView = contentLayout.getChildAt(i);
				if (targetPosition == i) {
					childView.setClickable(true);
				} else {
					childView.setClickable(false);
				}
			}
		}
	}

	@Override
	public final void onCheckedChange(int checkedPosition, boolean byUser) {
		Logger.debug(String.format("%s;onCheckedChange;checkedPosition:%s,byUser:%s"
				, "DMBaseView", checkedPosition, byUser));
		// Leaving tab 4 adds the time spent there to the statistics.
		if (checkedPosition != 4 && lastPosition == 4) {
			// Example: entering tab 4 at 1000 ms and leaving at 4000 ms adds 3000 ms to stayTime
			// and restarts enterTime at 4000.
			long time = System.currentTimeMillis() - StatsLogger.enterTime;
			StatsLogger.enterTime = System.currentTimeMillis();
			StatsLogger.stayTime += time;
		}
		// Set before showChildView, which copies it into AppContext.currentTab.
		currentPosition = checkedPosition;
		switch (checkedPosition) {
		case 0:
			AppConfig.Preferences.getInt("FAVORITE_UNREADCOUNT", 0);
			ViewParam mViewParam = new ViewParam("推荐");
            mViewParam.mainTab = true;
			setTitle(mViewParam);
			showChildView(checkedPosition);
			StatsLogger.getInstance().logEvent("recom");
			break;
		case 1:
			ViewParam mViewParamFile = new ViewParam("分类");
            mViewParamFile.mainTab = true;
			setTitle(mViewParamFile);
			showChildView(checkedPosition);
			StatsLogger.getInstance().logEvent("assortment");
			break;
		case 2:
			ViewParam mviewParam = new ViewParam("专辑");
            mviewParam.mainTab = true;
			setTitle(mviewParam);
			showChildView(checkedPosition);
			StatsLogger.getInstance().logEvent("search");
			break;
		case 3:
			ViewParam viewParam = new ViewParam("DIY");
            viewParam.mainTab = true;
			setTitle(viewParam);
			showChildView(checkedPosition);
			StatsLogger.getInstance().logEvent("find");
			break;
		case 4:
			// Starts the stay timer that is closed when another tab is chosen or when event 21
			// arrives.
			StatsLogger.enterTime = System.currentTimeMillis();
			ViewParam tviewParam = new ViewParam("我的");
            tviewParam.mainTab = true;
			setTitle(tviewParam);
			showChildView(checkedPosition);
			StatsLogger.getInstance().logEvent("myzone");
            break;
		}
        // && binds tighter than ||, so the player stops when leaving tab 4 or tab 0 for a
        // different tab. Re-selecting the same tab keeps it playing.
        if (lastPosition == 4 && checkedPosition != 4
                || lastPosition == 0 && checkedPosition != 0) {
	        if (!DmPlayer.ins().isStopped()) {
		        DmPlayer.ins().stopSelf();
	        }
        }
		lastPosition = checkedPosition;

	}

	@Override
    public final void onRestoreState(Bundle bundle) {
		super.onRestoreState(bundle);
		int curitem = bundle.getInt("curitem");
		tabHost.setCurrentTab(curitem);
		try {
			// Restores list positions only for tab views that exist. Any exception, such as a
			// ClassCastException when viewParam is not a MusicCircleParam, is dropped, and the tab
			// restore above still stands.
			MusicCircleParam mcUser = (MusicCircleParam) this.viewParam;
			if (assortmentView != null) {
				assortmentView.restoreListState(mcUser.assortState);
			}
			if (recommendView != null) {
				recommendView.restoreListState(mcUser.recomState);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public final void applyTitle(ViewParam vp) {
		super.applyTitle(vp);

		if (-1 == currentPosition || 0 == currentPosition) {
			titleHolder.title = "推荐";
			titleHolder.iconRes = 0;
			titleHolder.listener = null;
		} else if (1 == currentPosition || 2 == currentPosition) {
			titleHolder.url = null;
			titleHolder.listener = null;
			titleHolder.iconRes = 0;
		} else if (3 == currentPosition) {
			titleHolder.title = "DIY";
		} else if (4 == currentPosition) {
			titleHolder.title = "我的";
		}
	}

	@Override
	public final void saveState(Bundle bundle) {
		super.saveState(bundle);
		Logger.debug("devuser", this.toString() + "---save");
		try {
			if (viewParam instanceof MusicCircleParam) {
				MusicCircleParam mcUser = (MusicCircleParam) this.viewParam;
				if (assortmentView != null) {
					assortmentView.saveListState(mcUser.assortState);
				}
				if (recommendView != null) {
					recommendView.saveListState(mcUser.recomState);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		bundle.putInt("curitem", currentPosition);
	}

	@Override
	public final void initLayout() {
		Logger.debug("MainView onInitLayout");
		super.initLayout();
		Log.LOG=true;
        ExchangeConstants.DEBUG_MODE = true;
		inflateLayout(R.layout.main_view);
		contentLayout = (ViewGroup) findViewById(R.id.content);

		tabHost = (DMTabHost) findViewById(R.id.main_view_bottom_bar);
		tabHost.setOnCheckedChangeListener(this);
		if (!initialized) {
			tabHost.setCurrentTab(0);
		}
        initialized = true;
        
		if (eventDispatcher == null) {
			eventDispatcher = new EventDispatcher();
		}
    	// Each call binds a new listener for this view; the same dispatcher is then registered for
    	// events 9, 17, 18 and 21.
    	eventDispatcher.setListener(new MainViewEventListener(this));
    	EventBus.getInstance().register(9, eventDispatcher);
    	EventBus.getInstance().register(17, eventDispatcher);
    	EventBus.getInstance().register(18, eventDispatcher);
    	EventBus.getInstance().register(21, eventDispatcher);
        android.util.Log.e("showmainview","inflate finish--"+getContext());
	}
	
	@Override
	protected final void release() {
		super.release();
		attachedViews.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_favorite_btn:
        {
            AppConfig.Preferences.putInt("FAVORITE_UNREADCOUNT", 0);
            AppConfig.Preferences.commit();
            new FavoriteDialog(getContext()).show();
            StatsLogger.getInstance().logEvent("favorite.click");
            break;
        }
		}
	}

	@Override
	public final void finishActivity() {
		super.finishActivity();
	}
	

}
