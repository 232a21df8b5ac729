/*
 * Title bar built entirely in code as a horizontal row: a back icon, a weighted title that takes
 * the free width, and an action icon with a badge layered over it in a FrameLayout. Pages push
 * their title, icon and action listener through setInfo. Clicks go either to the activity's back
 * handling or to that listener. The constructor registers one dispatcher for two bus events, and
 * the static visible and showHome flags carry page settings between views.
 */
package com.quarolor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.quarolor.event.bus.EventBus;
import com.quarolor.event.bus.EventDispatcher;

/**
 * 应用的标题栏：返回按钮、标题、右侧操作图标（带收藏未读数角标）。
 * 监听事件 9（未读数变化）和 17（服务信息就绪后的升级提示）。
 */
public final class ActionBarCompat extends LinearLayout implements View.OnClickListener {
	/** 当前视图参数的 visible 标志，由 BaseView.applyTitle 写入 */
	public static boolean visible = true;
	/** 页面要求显示返回按钮 */
	public static boolean showHome = false;

	/**
	 * Bound to the main looper, so posts from any thread run on the UI thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	private final ImageView backButton;
	private final TextView titleView;
	private final ImageView actionButton;
	private final TextView badgeView;
	private ContentListener listener;

	public ActionBarCompat(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		// Side length of the square back and action icons: 48 dp, for example 96 px at density 2.
		int size = (int) (48 * density);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xFFE53935);
		setMinimumHeight(size);

		backButton = new ImageView(context);
		backButton.setImageResource(R.drawable.ic_action_back);
		backButton.setOnClickListener(this);
		addView(backButton, new LayoutParams(size, size));

		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setSingleLine(true);
		titleView.setPadding((int) (12 * density), 0, 0, 0);
		// Zero width with weight 1 lets the title fill the space between the icons.
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		FrameLayout actionLayout = new FrameLayout(context);
		actionButton = new ImageView(context);
		actionButton.setOnClickListener(this);
		actionLayout.addView(actionButton, new FrameLayout.LayoutParams(size, size));
		badgeView = new TextView(context);
		badgeView.setTextColor(Color.WHITE);
		badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		badgeView.setBackgroundColor(Color.RED);
		badgeView.setVisibility(GONE);
		int gap = (int) (4 * density);
		badgeView.setPadding(gap, 0, gap, 0);
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		// 角标离开屏幕的右上角
		badgeParams.setMargins(0, gap, gap, 0);
		actionLayout.addView(badgeView, badgeParams);
		addView(actionLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// Both events go to the same dispatcher and listener.
		EventDispatcher dispatcher = new EventDispatcher(new CompatEventListener(this));
		EventBus.getInstance().register(9, dispatcher);
		EventBus.getInstance().register(17, dispatcher);
	}

	/**
	 * 显示视图的标题信息；没有标题时保留当前标题（首页标签页只设置图标和监听）。
	 * iconRes 为操作图标的资源，0 或 -1 表示没有图标
	 */
	public final void setInfo(ActionBarInfo info) {
		if (info.title != null) {
			titleView.setText(info.title);
		}
		listener = info.listener;
		// Hiding the icon also hides the badge, and setUnreadCount will not show the badge again
		// until an icon is visible.
		if (info.iconRes > 0) {
			actionButton.setImageResource(info.iconRes);
			actionButton.setVisibility(VISIBLE);
		} else {
			actionButton.setVisibility(GONE);
			badgeView.setVisibility(GONE);
		}
	}

	public final void setBackVisible(boolean show) {
		backButton.setVisibility(show || showHome ? VISIBLE : GONE);
		// showHome acts once: it forces the button visible for this call and is then cleared, so a
		// later page without showBack hides the button again.
		showHome = false;
	}

	public final CharSequence getTitle() {
		return titleView.getText();
	}

	/** 在操作图标上显示收藏未读数，0 时隐藏 */
	public static void setUnreadCount(ActionBarCompat bar, int count) {
		// The badge appears only over a visible icon, so count 3 with no icon leaves it hidden.
		if (count > 0 && bar.actionButton.getVisibility() == VISIBLE) {
			bar.badgeView.setText(String.valueOf(count));
			bar.badgeView.setVisibility(VISIBLE);
		} else {
			bar.badgeView.setVisibility(GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The back click casts the context to Activity, so the bar must be created with an
		// Activity context.
		if (v == backButton) {
			((Activity) getContext()).onBackPressed();
		} else if (v == actionButton && listener != null) {
			// Nothing happens when setInfo gave no listener.
			listener.onAction();
		}
	}
}
