package com.quarolor.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.ui.util.ViewParam;

/**
 * 分页列表视图基类：一个列表，上面盖着加载面板和出错页。
 */
public class BaseListView extends BaseView implements View.OnClickListener {

	/** 所有列表视图共用，消息的 obj 为视图本身，见 RecomHandler */
	static Handler handler = new RecomHandler();

	protected ListView contentList;
	protected TextView loadingText;

	private View loadingPanel;
	private View errorPanel;
	private ImageView errorIcon;
	private TextView errorText;
	/** 当前出错页的错误码，0 表示没有显示出错页 */
	private int errorCode = 0;

	public BaseListView(Context context) {
		super(context);
	}

	@Override
	public void initLayout() {
		super.initLayout();
		inflateLayout(R.layout.listerrorview);
		contentList = (ListView) findViewById(R.id.listView);
		loadingPanel = findViewById(R.id.loadingPanel);
		loadingText = (TextView) findViewById(R.id.hintText);
		errorPanel = findViewById(R.id.errorView);
		errorIcon = (ImageView) findViewById(R.id.icon);
		errorText = (TextView) findViewById(R.id.message);
		loadingPanel.setOnClickListener(this);
	}

	protected void showLoading() {
		if (loadingPanel != null) {
			loadingPanel.setVisibility(View.VISIBLE);
			errorPanel.setVisibility(View.GONE);
		}
	}

	protected void hideLoading() {
		if (loadingPanel != null) {
			loadingPanel.setVisibility(View.GONE);
		}
	}

	/** 200ms 后隐藏加载面板，期间排队的显示消息被取消 */
	public void finishLoading() {
		Message msg = handler.obtainMessage(2, this);
		handler.removeMessages(1, this);
		handler.sendMessageDelayed(msg, 200);
	}

	/** 显示出错页：1 无网络，其他为出错。点击出错页重新加载，6 除外。 */
	public void showError(int code, String message, ViewParam param) {
		handler.removeMessages(2, this);
		handler.removeMessages(1, this);
		if (loadingPanel == null) {
			return;
		}
		errorCode = code;
		viewParam = param;
		loadingPanel.setVisibility(View.VISIBLE);
		errorPanel.setVisibility(View.VISIBLE);
		ImageRequest request = new ImageRequest("", 2, 3);
		request.setDefaultRes(code == 1 ? R.drawable.icon_no_network : R.drawable.icon_error);
		getImageLoader().displayImage(request, errorIcon);
		errorText.setText(message);
	}

	/** 恢复列表的滚动位置 */
	public void restoreListPosition() {
	}

	@Override
	public void onClick(View v) {
		if (errorCode == 0 || errorCode == 6) {
			return;
		}
		errorCode = 0;
		showLoading();
		refresh(viewParam);
	}
}
