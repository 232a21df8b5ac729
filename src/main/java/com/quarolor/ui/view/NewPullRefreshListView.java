package com.quarolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolio.ring.R;

/**
 * 下拉刷新列表：在列表顶部下拉超过头部高度后松开，调用刷新回调，
 * 数据加载完后由 onRefreshComplete 收起头部。
 */
public class NewPullRefreshListView extends ListView {
	private final LinearLayout header;
	private final TextView label;
	private final int headerHeight;
	private ActionCallback refreshListener;
	private float downY = -1;
	private boolean refreshing = false;

	public NewPullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = (int) (56 * getResources().getDisplayMetrics().density);
		// The label keeps its height; the header's negative top padding hides all or part of it.
		header = new LinearLayout(context);
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setText(R.string.pull_to_refresh);
		header.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
		setHeaderHeight(0);
		addHeaderView(header, null, false);
	}

	public final void setOnRefreshListener(ActionCallback listener) {
		refreshListener = listener;
	}

	public final void setListAdapter(ListAdapter adapter) { setAdapter(adapter); }

	public final void setExpandAdapter(ListAdapter adapter) { setAdapter(adapter); }

	public final void setManager(ListAdapter adapter) { setAdapter(adapter); }

	/** 刷新结束，收起头部 */
	public final void onRefreshComplete() {
		refreshing = false;
		label.setText(R.string.pull_to_refresh);
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		header.setPadding(0, height - headerHeight, 0, 0);
		label.setVisibility(height > 0 ? VISIBLE : INVISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null && !refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY >= 0) {
					int pull = (int) ((ev.getY() - downY) / 2);
					setHeaderHeight(Math.max(pull, 0));
					label.setText(pull >= headerHeight ? R.string.release_to_refresh : R.string.pull_to_refresh);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (downY >= 0 && (ev.getY() - downY) / 2 >= headerHeight) {
					refreshing = true;
					label.setText(R.string.refreshing);
					setHeaderHeight(headerHeight);
					refreshListener.onDone();
				} else {
					setHeaderHeight(0);
				}
				downY = -1;
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
