/*
 * Shows the current user's ring-back list with loading and state pages, plus a
 * personalized-recommendation bar the user can close. loadData is the entry point. It stops with a
 * state page when RingOrderManager is not ready. Otherwise it reuses an ExpandManager cached per
 * user id, or creates an empty one and calls requestList, whose CrbtListResponseCallback fills
 * crbtList and items. removeItem and selectItem rebuild items from crbtList, and saveList copies
 * them into the adapter and the cache, so the next loadData shows the edited list without a
 * request.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.garvolio.ring.RMainActivity;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.contacts.AppConstants;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.CacheCleaner;
import com.quarolor.contacts.CrbtListRequest;
import com.quarolor.contacts.JsonCallback;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.data.adapter.CrbtItem;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.data.adapter.ExpandManager;
import com.quarolor.model.CellItem;
import com.quarolor.model.CrbtInfo;
import com.quarolor.model.CrbtListResponse;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.crbt.DeletedCrbtRecords;
import com.quarolor.crbt.PhoneUtils;
import com.quarolor.crbt.RingOrderManager;
import com.quarolor.crbt.SpConfig;
import com.quarolor.ui.util.ViewParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的彩铃页面，请求当前用户的彩铃列表，支持删除与选中彩铃。<br/>
 * 页面开放点击事件的组件：个性推荐提示的TextView与图标，关闭个性推荐提示的ImageButton
 * 页面开放长按事件的组件：彩铃列表的Item
 */
public class MyCrbtView extends BaseContentView implements View.OnClickListener {
	@Override
	public final void showState(final int state, final String msg, final ViewParam data) {
		// Before a state is drawn, handler messages with what 2 and 1 that were queued with this
		// view as token are dropped.
		mainHandler.removeMessages(2, this);
		mainHandler.removeMessages(1, this);
		// The tip bar is made visible again here even if the user closed it.
		loadingView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.VISIBLE);
		tipLayout.setVisibility(View.VISIBLE);
		currentParam = data; // 记录当前ViewParam
		// Default image by state: 1 uses the no-network image; 2, 3, 4, 6 and 7 use the empty
		// image; any other state sets none.
		ImageRequest request = new ImageRequest("", 2, 3);
		switch (state) {
			case 1:
				request.setDefaultRes(R.drawable.ic_no_network);
				break;
			case 2:
			case 7:
				request.setDefaultRes(R.drawable.ic_empty);
				break;
			case 3:
				request.setDefaultRes(R.drawable.ic_empty);
				break;
			case 4:
				request.setDefaultRes(R.drawable.ic_empty);
				break;
			case 6:
				request.setDefaultRes(R.drawable.ic_empty);
				break;
			default:
				break;
		}
		getImageLoader().displayImage(request, stateImage);
		messageText.setText(msg);
		// Replaces the listener set in initLayout; StateActionClickListener decides what a tap
		// does for this state and param.
		loadingView.setOnClickListener(new StateActionClickListener(this, state, data));
	}

	@Override
	public final void applyTitle(final ViewParam param) {
		if (param != null) {
			// Any non-null param is forced visible before the base class applies it.
			param.visible = true;
		}

		super.applyTitle(param);
	}

	@Override
	protected final void refreshTitle(final ViewParam data) {
		super.refreshTitle(data);
	}

	@Override
	public final void initLayout() {
		Logger.debug("MyCrbtView");
		// Every view field is bound here; loadData, showState and the response callback all rely
		// on these fields being set.
		inflateLayout(R.layout.bsn_crbt_list);
		this.listView = (NewPullRefreshListView) this.findViewById(R.id.listScroll);
		tipLayout = (RelativeLayout) this.findViewById(R.id.ring_tip_personalized);
		titleText = (TextView) this.findViewById(R.id.tv_tip_personalized);
		refreshIcon = (ImageView) this.findViewById(R.id.iv_tip_personalized);
		closeButton = (ImageButton) this.findViewById(R.id.close_personalized);
		//初始化加载视图与状态视图
		loadingView = this.findViewById(R.id.loading_layout);
		progressBar = (ProgressBar) this.findViewById(R.id.loading_progress);
		hintText = (TextView) this.findViewById(R.id.loading_msg);
		contentView = this.findViewById(R.id.state_layout);
		stateImage = (ImageView) this.findViewById(R.id.state_image);
		messageText = (TextView) this.findViewById(R.id.state_msg);
		retryButton = (Button) this.findViewById(R.id.state_action);
		titleText.setOnClickListener(this);
		refreshIcon.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		// This listener lasts only until the first showState replaces it.
		loadingView.setOnClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnRefreshListener(refreshListener);
	}

	@Override
	public final void loadData(final ViewParam data) {
		StatsLogger.getInstance().logPageOpen("myzone.colourring");//我的彩铃统计
		StatsLogger.getInstance().logEvent("my_crbt");
		Logger.debug("MyCrbtView refresh:");
		super.loadData(data);
		// Kept so state pages and the response callback reuse this param on retry.
		currentParam = data;
		Object cached = null;
		// Without RingOrderManager ready, nothing is loaded. The state page gets a null param, so
		// a retry tap reloads with null.
		if (!RingOrderManager.isInitReady()) {
			// 初始化不成功不允许任何彩铃相关进入
			PhoneUtils.getInstance();
			if (!PhoneUtils.isSimReady(getContext())) {
				showState(2, "你还没插入SIM卡", null);
			} else {
				showState(2, "尚未初始化成功，请稍候刷新重试或者重启应用", null);
			}
		} else {
			// Same per-user key that saveList writes; a hit shows the cached adapter without a
			// network request.
			cached = AppContext.getInstance().getCache().get("crbtmanager:" + AppConstants.userId);
			if (cached != null) {
				adapter = (ExpandManager) cached;
				listView.setExpandAdapter(adapter);
				showContent();
			} else {
				// A fresh empty adapter; it is attached to the list only when a successful
				// response has items.
				ArrayList localList = new ArrayList();
				adapter = new ExpandManager(localList, getContext());
				requestList();
			}
		}
	}


	/**
	 * Rebuilds from crbtList, so a list must have been loaded by the response callback first.
	 * Example: infos a, b, c with ringId b give items a, c; index 1 is removed and infos become a,
	 * c.
	 */
	public final void removeItem(final String ringId) {
		DeletedCrbtRecords state = RingOrderManager.getInstance().getState();
		if (state != null) {
			// The id is recorded so later responses skip this ring even if the server still
			// returns it.
			state.addRecord(ringId);
		}
		items.clear();
		int removeIndex = -1;
		int i;
		for (i = 0; i < crbtList.infos.size(); i++) {
			CrbtInfo localCrbtInfo = (CrbtInfo) crbtList.infos.get(i);
			if ((localCrbtInfo instanceof CrbtInfo)) {
				if (!ringId.equals(localCrbtInfo.ringId)) {
					CrbtItem item = new CrbtItem(localCrbtInfo, this, adapter);
					items.add(new CrbtListEntry(23, item));
				} else {
					removeIndex = i;
				}
			}
		}
		// Every entry matching ringId is left out of items, but only the last matching index is
		// removed from infos.
		if (removeIndex >= 0) {
			crbtList.infos.remove(removeIndex);
		}
		if (items.size() == 0) {
			PhoneUtils.getInstance();
			String message = "您的".concat(PhoneUtils.getCoinLabel()).concat("库为空，请先去订购");
			PhoneUtils.getInstance();
			showState(2, message.concat(PhoneUtils.getCoinLabel()), currentParam);
		} else {
			saveList();
		}
		adapter.notifyDataSetChanged();
	}

	public final void requestList() {
		CrbtListRequest request = new CrbtListRequest();
		// The app context is initialized before the request is sent.
		AppContext.getInstance().ensureInitialized();
		String cachePath = CacheCleaner.listPath;
		RequestBuilder.sendRequest(cachePath, request, responseCallback);
	}

	/**
	 * Marks every info whose ringId matches as selected and clears the rest. For example, b over
	 * a, b, c selects only b; all three entries are rebuilt, saved and redrawn.
	 */
	public final void selectItem(final String ringId) {
		items.clear();
		int i;
		for (i = 0; i < crbtList.infos.size(); i++) {
			CrbtInfo localCrbtInfo = (CrbtInfo) crbtList.infos.get(i);
			if ((localCrbtInfo instanceof CrbtInfo)) {
				if (ringId.equals(localCrbtInfo.ringId)) {
					localCrbtInfo.selected = true;
				} else {
					localCrbtInfo.selected = false;
				}
			}
			CrbtItem item = new CrbtItem(localCrbtInfo, this, adapter);
			items.add(new CrbtListEntry(23, item));
		}
		saveList();
		adapter.notifyDataSetChanged();
	}


	@Override
	protected final void showLoading() {
		// Shows the loading area and hides the state page.
		loadingView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
	}

	@Override
	protected final void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * 我的彩铃页面中，加载出来的列表的组件元素
	 */
	ExpandManager adapter;
	/**
	 * 加载出来的列表的组件
	 */
	NewPullRefreshListView listView;
	/**
	 * 个性推荐提示栏
	 */
	private RelativeLayout tipLayout;
	/**
	 * 提示显示的标题
	 */
	TextView titleText;
	/**
	 * 个性推荐提示的图标
	 */
	ImageView refreshIcon;
	/**
	 * 关闭个性推荐提示的按钮
	 */
	private ImageButton closeButton;
	/**
	 * 页面加载的视图
	 */
	View loadingView;

	/**
	 * 加载进度条
	 */
	ProgressBar progressBar;

	/**
	 * 页面状态的视图
	 */
	View contentView;
	/**
	 * 状态提示图片
	 */
	ImageView stateImage;

	/**
	 * 状态提示消息
	 */
	TextView messageText;
	/**
	 * 状态操作按钮
	 */
	Button retryButton;
	/**
	 * 彩铃列表数据
	 */
	CrbtListResponse crbtList;

	/**
	 * A single callback instance serves every list request from this view.
	 */
	JsonCallback responseCallback = new CrbtListResponseCallback(this);

	/**
	 * 总共条数。
	 */
	int totalCount;
	/**
	 * 交给ExpandManager管理的列表项
	 *
	 */
	ArrayList items = new ArrayList();
	/**
	 * 下拉刷新监听
	 */
	ActionCallback refreshListener = new PullRefreshListener(this);

	/**
	 * The layout is not built here; initLayout does that.
	 */
	public MyCrbtView(final Context context) {
		super(context);
	}

	/**
	 * Static so StateActionClickListener can open it without a view. It builds an "mp" item from
	 * the saved or fallback id, tags it, opens RankTrackListView and logs the item's page.
	 */
	public static void openPersonalized(final String tag) {
		String id = SpConfig.getInstance().getSpRankId();
		// An empty saved rank id falls back to a fixed id.
		if (StringUtils.isEmpty(id)) {
			id = "13524680";
		}
		JSONObject itemObj = new JSONObject();
		try {
			itemObj.put("id", id);
			itemObj.put("type", "mp");
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		final CellItem cellItem = new CellItem(itemObj);
		final ViewParam p = new ViewParam();
		p.title = "";
		p.source = AppContext.sourcePage;
		p.data = cellItem;
		p.visible = true;

		cellItem.logPage = "manager.crbt_manager_personalized";
		cellItem.tag = tag;
		RMainActivity.getInstance().showView(RankTrackListView.class, p);
		StatsLogger.getInstance().logEvent(cellItem.logPage);
	}


	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.tv_tip_personalized:
			case R.id.iv_tip_personalized:
				openPersonalized("crbt_manager_personalized");
				break;
			case R.id.close_personalized:
				// Hides the bar only until the next showState makes it visible again.
				tipLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}


	/**
	 * Clears the adapter and adds items so its contents match items, then caches it under the key
	 * loadData reads.
	 */
	public final void saveList() {
		adapter.clearItems();
		adapter.addItems(items);
		AppContext.getInstance().getCache().put("crbtmanager:" + AppConstants.userId, adapter);
	}


}
