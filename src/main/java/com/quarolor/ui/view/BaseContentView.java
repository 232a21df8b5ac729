/*
 * Base class for content views: a list sits under a loading panel that also holds a state page.
 * initViews binds these views, and showLoading, hideLoading and showContent toggle them. showState
 * and showEmptyMessage record a state code and fill the page with an icon and a message. Delayed
 * hiding goes through the shared mainHandler, keyed by this view. A tap on the panel reloads with
 * currentParam, except when no state page or the empty state is shown.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.ui.util.ViewParam;

/**
 * 内容视图基类：一个列表，上面盖着加载面板和状态页（无网络、出错、空数据）。
 * 子类可以用 initViews 换成自己的布局，并重写对应的显示方法。
 */
public class BaseContentView extends BaseView implements View.OnClickListener,
		AdapterView.OnItemLongClickListener {

	/** 所有内容视图共用，消息的 obj 为视图本身，见 ContentHandler */
	static Handler mainHandler = new ContentHandler();

	protected ListView listView;
	/** 加载提示文字 */
	protected TextView hintText;
	/** 最近一次加载或显示状态时的参数，重试时使用 */
	ViewParam currentParam;

	private View loadingPanel;
	private View statePanel;
	private ImageView stateIcon;
	private TextView stateText;
	/** 当前状态页的状态码，0 表示没有显示状态页 */
	private int stateCode = 0;

	public BaseContentView(Context context) {
		super(context);
	}

	@Override
	public void initLayout() {
		super.initLayout();
		initViews();
	}

	/** 默认布局：列表加上加载面板和状态页 */
	public void initViews() {
		inflateLayout(R.layout.listerrorview);
		listView = (ListView) findViewById(R.id.listView);
		loadingPanel = findViewById(R.id.loadingPanel);
		hintText = (TextView) findViewById(R.id.hintText);
		statePanel = findViewById(R.id.errorView);
		stateIcon = (ImageView) findViewById(R.id.icon);
		stateText = (TextView) findViewById(R.id.message);
		// The listener is on the loading panel, which every state page also makes visible, so taps
		// there reach onClick.
		loadingPanel.setOnClickListener(this);
	}

	@Override
	public void loadData(ViewParam param) {
		currentParam = param;
	}

	protected void showLoading() {
		// A null loadingPanel, as when a subclass replaces initViews without binding it, makes
		// these calls do nothing.
		if (loadingPanel != null) {
			loadingPanel.setVisibility(View.VISIBLE);
			statePanel.setVisibility(View.GONE);
		}
	}

	protected void hideLoading() {
		if (loadingPanel != null) {
			loadingPanel.setVisibility(View.GONE);
		}
	}

	public void onShowLoading() {
		showLoading();
	}

	public void onHideLoading() {
		hideLoading();
	}

	/** 200ms 后隐藏加载面板，期间排队的显示消息被取消 */
	public void dismissLoading() {
		Message msg = mainHandler.obtainMessage(2, this);
		// Only messages whose obj is this view are removed, because the handler is shared by all
		// content views.
		mainHandler.removeMessages(1, this);
		mainHandler.sendMessageDelayed(msg, 200);
	}

	/** 显示内容：结束加载，列表可见 */
	public void showContent() {
		hideLoading();
		if (listView != null) {
			listView.setVisibility(View.VISIBLE);
		}
	}

	public void hideContent() {
		if (listView != null) {
			listView.setVisibility(View.GONE);
		}
	}

	/** 清空列表内容 */
	public void clearContent() {
		if (listView != null) {
			listView.setAdapter(null);
		}
	}

	/**
	 * 显示状态页：1 无网络，2、3、6 出错。点击状态页重新加载，6 除外。
	 */
	public void showState(int code, String message, ViewParam param) {
		// This view's pending messages are dropped before the state page appears, so a delayed
		// hide from dismissLoading cannot close it.
		mainHandler.removeMessages(2, this);
		mainHandler.removeMessages(1, this);
		if (loadingPanel == null) {
			return;
		}
		stateCode = code;
		currentParam = param;
		ImageRequest request = new ImageRequest("", 2, 3);
		// Code 1 picks the no-network icon; every other code, including 2, 3 and 6, picks the
		// error icon.
		request.setDefaultRes(code == 1 ? R.drawable.icon_no_network : R.drawable.icon_error);
		showStatePage(request, message);
	}

	/** 显示空数据提示 */
	public void showEmptyMessage(String message) {
		if (loadingPanel == null) {
			return;
		}
		// Code 6 makes onClick ignore taps, so the empty page never triggers a reload.
		stateCode = 6;
		ImageRequest request = new ImageRequest("", 2, 3);
		request.setDefaultRes(R.drawable.icon_no_data);
		showStatePage(request, message);
	}

	private void showStatePage(ImageRequest request, String message) {
		loadingPanel.setVisibility(View.VISIBLE);
		statePanel.setVisibility(View.VISIBLE);
		getImageLoader().displayImage(request, stateIcon);
		stateText.setText(message);
	}

	/** 点击状态页时重新加载 */
	@Override
	public void onClick(View v) {
		if (stateCode == 0 || stateCode == 6) {
			return;
		}
		// The code is reset before reloading, so further taps do nothing until a new state page is
		// shown.
		stateCode = 0;
		showLoading();
		refresh(currentParam);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		return false;
	}

	/** 恢复列表的滚动位置 */
	public void restoreScrollPosition() {
	}

	@Override
	protected void release() {
		// The base release runs before the subclass hook.
		super.release();
		onRelease();
	}

	/** 视图隐藏、解除引用时的回调 */
	protected void onRelease() {
	}
}
