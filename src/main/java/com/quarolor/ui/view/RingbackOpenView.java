/*
 * Shows the ringback open page and starts opening the service from its button. initLayout picks
 * CU-specific texts and icon, then either shows the already-open text or wires the button to
 * onClick. onClick drops taps within 500 ms of the last accepted one. For CU without a stored
 * phone number it asks for a verify code first, whose confirm calls openRingback; otherwise it
 * calls openRingback directly.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.AppConstants;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.crbt.CarrierType;
import com.quarolor.crbt.PhoneUtils;
import com.quarolor.crbt.RingOrderManager;
import com.quarolor.crbt.SpConfig;
import com.quarolor.ui.dialog.LoadingDialog;
import com.quarolor.ui.util.ViewParam;

public class RingbackOpenView extends BaseView implements View.OnClickListener {
	/**
	 * Starts at 0, so the first tap passes the 500 ms check.
	 */
	private long lastClickTime;
	private TextView descriptionText;
	private ImageView icon;
	Button openButton;
	/**
	 * Default texts; initLayout swaps both for the CU wording.
	 */
	String openedText = "您已经开通彩铃功能";
	String openText = "开启我的彩铃之旅";
	LoadingDialog ringtoneDialog;

	public RingbackOpenView(Context context) {
		super(context);
	}

	/**
	 * Prepares the app context before sending the request; the result arrives in OpenCrbtCallback.
	 */
	final void openRingback() {
		AppContext.getInstance().prepare();
		RequestBuilder.reportEnd(new OpenCrbtCallback(this));
	}

	@Override
	public final void applyTitle(ViewParam p) {
		if (p != null) {
			p.showBack = true;
			p.title = "开通" + PhoneUtils.getInstance().getCoinLabel();
		}
		super.applyTitle(p);
	}

	
	@Override
	protected final void refreshTitle(ViewParam vp) {
		super.refreshTitle(vp);
		StatsLogger.getInstance().logSubPageEnter("myzone.open");
	}

	@Override
	public final void initLayout() {
		super.initLayout();
		inflateLayout(R.layout.ringback_open);
		ringtoneDialog = new LoadingDialog(getContext());
		ringtoneDialog.setMessage(AppConfig.getString(R.string.loading_setring));

		if(PhoneUtils.getInstance().getCarrierType() == CarrierType.CU) {
			descriptionText = (TextView) findViewById(R.id.description);
			descriptionText.setText("开通炫铃功能，百万炫铃任你挑，秀出个性自己！");
			openedText = "您已经开通炫铃功能";
			openText = "开启我的炫铃之旅";
			icon = (ImageView) findViewById(R.id.crbt_open_icon);
			Drawable drawable = getResources().getDrawable(R.drawable.ringback_unicom_icon);
			icon.setImageDrawable(drawable);
		}

		openButton = (Button) findViewById(R.id.crbr_open_button);

		// When the service is already open, the button only shows the opened text and gets no
		// click listener.
		if (SpConfig.getInstance().crbtOpen) {
			openButton.setText(openedText);
		} else {
			if(PhoneUtils.getInstance().getCarrierType() == CarrierType.CU) {
				openButton.setText(openText);
			}
			openButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Ignore clicks that follow within 500 ms.
		if (500L <= (System.currentTimeMillis() - lastClickTime)) {
			// Example: an accepted tap at 1000 ms makes one at 1300 ms be dropped, while one at
			// 1600 ms passes and resets the clock.
			lastClickTime = System.currentTimeMillis();

			// crbtOpen is read again at click time, so a service opened after the layout was built
			// shows a toast instead of sending a new request.
			if (SpConfig.getInstance().crbtOpen) {
				ToastUtil.show(openedText);
			} else {
				switch (v.getId()) {
					case R.id.crbr_open_button:
						if (PhoneUtils.getInstance().getCarrierType() == CarrierType.CU && StringUtils.isEmpty(AppConstants.phoneNum)) {
							RingOrderManager.getInstance().showVerifyCodeDialog(getContext(), new RingbackOpenCallback(this));
						} else {
							openRingback();
						}
						break;
					default:
				}
			}
		}
	}
}
