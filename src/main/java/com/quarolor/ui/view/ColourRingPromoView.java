/*
 * Shows one of three ring-back promotion layouts and lets the user start an order from it.
 * updateView picks the layout and sets mode from the carrier type and the saved crbtOpen and
 * ordered flags. mode then decides whether shouldShowTitle logs and posts events, and how a click
 * on the order button is logged. initLayout makes the first updateView call.
 * RefreshAfterOpenCallback clears the children and calls updateView again, so the layout follows
 * the changed flags.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.quarolor.event.bus.EventBus;
import com.quarolor.log.ClickLog;
import com.quarolor.log.StatsLogger;
import com.quarolor.crbt.CarrierType;
import com.quarolor.crbt.PhoneUtils;
import com.quarolor.crbt.RingOrderManager;
import com.quarolor.crbt.SpConfig;
import com.quarolor.ui.util.ViewParam;

/**
 * 我的彩铃/彩铃开通/彩铃会员升级 三种模式的布局。
 */
public class ColourRingPromoView extends BaseView implements View.OnClickListener {
	/**
	 * Cleared by the first order click, so later shouldShowTitle calls skip their logAction.
	 */
	private boolean logEnabled = true;
	Button actionButton;
	/**
	 * Set by updateView. 1 when the feature is not open, 2 on the CM carrier with an order, 3 when
	 * open without an order. It keeps its previous value when no branch of updateView matches.
	 */
	private int mode = 2;

	public ColourRingPromoView(Context context) {
		super(context);
	}

	/**
	 * 应用彩铃优惠文案到各个布局。
	 */
	private void applyPromoText() {
		//最顶部
		TextView tv = (TextView) this.findViewById(R.id.text1);
		// Needs text1 to text3 in the current layout, so it runs only after inflateLayout. Each
		// span colours characters [start, end) opaque red; here 4..6 covers the two characters 免费.
		SpannableStringBuilder style = new SpannableStringBuilder("彩铃功能免费享");
		style.setSpan(new ForegroundColorSpan(0xffff0000), 4, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		tv.setText(style);

		//第二行
		tv = (TextView) this.findViewById(R.id.text2);
		style = new SpannableStringBuilder("订购彩铃七折优惠");
		// Indices 4..6 cover 七折 in this line.
		style.setSpan(new ForegroundColorSpan(0xffff0000), 4, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		tv.setText(style);

		//第三行
		tv = (TextView) this.findViewById(R.id.text3);
		style = new SpannableStringBuilder("赠送好友彩铃七折优惠");
		// Four more characters come before 彩铃 here, so the red span moves to 6..8, again covering
		// 七折.
		style.setSpan(new ForegroundColorSpan(0xffff0000), 6, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		tv.setText(style);
	}

	/* (non Javadoc)
	 * @see com.quarolor.ui.view.BaseView#applyTitle(com.quarolor.ui.util.ViewParam)
	 */
	@Override
	public final void applyTitle(final ViewParam data) {
		// Any non-null param is forced visible before the base class applies it; a null param is
		// passed through unchanged.
		if (data != null) {
			data.visible = true;
		}
		super.applyTitle(data);
	}

	/* (non Javadoc)
	 * @see com.quarolor.ui.view.BaseView#refreshTitle(com.quarolor.ui.util.ViewParam)
	 */
	@Override
	protected final void refreshTitle(final ViewParam data) {
		super.refreshTitle(data);
		// Logs a page open on every title refresh, not only the first.
		StatsLogger.getInstance().logPageOpen("myzone.open");
	}

	@Override
	public final void initLayout() {
		super.initLayout();
		// The promo layout is chosen only after the base setup has run.
		updateView();
	}

	/**
	 * 根据彩铃开通状态更新页面
	 */
	public final void updateView() {
		// The returned instance is not kept; getCarrierType is called statically.
		PhoneUtils.getInstance();
		// Branches are checked in order. CM with ordered gives mode 2. Otherwise crbtOpen without
		// ordered gives 3, and not crbtOpen gives 1. Ordered and open on another carrier matches
		// none, so no layout is inflated and mode stays as it was.
		if (PhoneUtils.getCarrierType() == CarrierType.CM && SpConfig.getInstance().ordered) {
			mode = 2;
			inflateLayout(R.layout.colordring_promo);
			applyPromoText();
		} else if (SpConfig.getInstance().crbtOpen && !SpConfig.getInstance().ordered) {
			mode = 3;
			inflateLayout(R.layout.colordring_promo2);
			final SpannableStringBuilder style = new SpannableStringBuilder("您已开通彩铃功能，会员升级只需加1元");
			// Span 13..18 covers the last five characters, 只需加1元.
			style.setSpan(new ForegroundColorSpan(0xffff0000), 13, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			final TextView t = (TextView) this.findViewById(R.id.select_title);
			t.setText(style);
			applyPromoText();
		} else if (!SpConfig.getInstance().crbtOpen) {
			mode = 1;
			inflateLayout(R.layout.colordring_promo1);
			applyPromoText();
		}
		// Only modes 1 and 3 wire an order button; their layouts must contain R.id.ok, or
		// findViewById returns null here.
		if (mode == 1 || mode == 3) {
			//操作按钮
			actionButton = (Button) this.findViewById(R.id.ok);
			actionButton.setOnClickListener(this);
		}


	}

	@Override
	public final boolean shouldShowTitle() {
		// Mode 2 returns false before any logging or event posting.
		if (mode == 2) {
			return false;
		}
		if (logEnabled) {
			// Worked cases: mode 1 logs action type 3, mode 3 logs 2, and any other mode logs 0.
			int actionType = 0;
			if (mode == 1) {
				actionType = 3;
			} else if (mode == 3) {
				actionType = 2;
			}
			StatsLogger.getInstance().logAction("2", actionType, 2);
		}

		// 隐藏位置 4 的小红点提示
		SpConfig.getInstance();
		// The pair of events is posted only when hasNotifyTip is false. Event 18 carries the
		// intent with pos 4 and show false; event 19 carries null.
		if (!SpConfig.hasNotifyTip()) {
			final Intent intent = new Intent();
			intent.putExtra("pos", 4);
			intent.putExtra("show", false);
			EventBus.getInstance().post(18, intent);
			EventBus.getInstance().post(19, (Object) null);
		}
		return super.shouldShowTitle();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.ok:
				// After this, shouldShowTitle no longer logs.
				logEnabled = false;
				// 2 when the feature is already open, 3 when not; used both as the click state and
				// as logAction's second argument.
				int action = SpConfig.getInstance().crbtOpen ? 2 : 3;
				int actionType = 0;
				// Here mode 1 maps to 3 and mode 3 maps to 1; any other mode leaves 0.
				if (mode == 1) {
					actionType = 3;
				} else if (mode == 3) {
					actionType = 1;
				}
				ClickLog clickLog = new ClickLog();
				clickLog.source = actionType;
				clickLog.state = action;
				clickLog.module = "myzone";
				clickLog.page = "myzone";
				clickLog.type = 1;
				StatsLogger.getInstance().logAction("2", action, 1);
				// RefreshAfterOpenCallback's onStart clears this view and rebuilds it from the
				// updated flags. EmptyOperationCallback does nothing.
				RingOrderManager.getInstance().orderWithCallbacks(getContext(), clickLog, new RefreshAfterOpenCallback(this), new EmptyOperationCallback(this), null);
				break;
			default:
				break;
		}
	}

}
