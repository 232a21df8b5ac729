/*
 * Runs the ring-gift form. It shows the ring from the RequestParams passed to loadData, takes a
 * receiver that is typed in or picked from contacts, and sends the gift from the send button.
 * Contact picks arrive through the EventBus listener registered in initLayout, which fills
 * receiverInput and receiverNumber. On CU the gift goes out as an SMS carrying the message and a
 * ring link. Otherwise the receiver must share the user's carrier, and the ring is ordered through
 * RingOrderManager. softBackPressed lets shouldShowTitle tell soft back taps from hard ones when
 * it logs.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.garvolio.ring.RMainActivity;
import com.quarolor.contacts.HotRingManager;
import com.quarolor.model.DownloadedRing;
import com.quarolor.model.RecomSong;
import com.quarolor.model.RingInfo;
import com.quarolor.event.bus.EventBus;
import com.quarolor.event.bus.EventDispatcher;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.crbt.CarrierType;
import com.quarolor.crbt.PhoneUtils;
import com.quarolor.crbt.RequestParams;
import com.quarolor.crbt.RingOrderManager;
import com.quarolor.crbt.SmsSender;
import com.quarolor.crbt.SpConfig;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.util.DiyEditText;

public class SendCrbtView extends BaseView implements View.OnClickListener {
	EditText receiverInput;
	private EditText contentInput;
	private ImageButton actionButton;
	private ImageButton closeButton;
	private View closeArea;
	RequestParams crbtInfo;
	private TextView giftLabel;
	private Button sendButton;
	private String logId;
	ViewParam viewParam;
	
	/**
	 * Number the gift goes to; when it is null or empty, the receiver field's text is parsed on
	 * send.
	 */
	String receiverNumber;
	
	/**
	 * Wraps ContactPickCallback so that contact picks posted under event id 2 reach this view.
	 */
	private EventDispatcher contactListener = new EventDispatcher(new ContactPickCallback(this));
	
	private TextView nameView;
	private TextView detailView;
	private TextView priceHint;
	private TextView memberPriceView;
	public SendCrbtView(Context context) {
        super(context);
    }
	/**
	 * Set true just before a soft back so that shouldShowTitle skips its "back_hard" log.
	 */
	private boolean softBackPressed = false;
	
	@Override
	public final void initLayout() {
		Logger.debug("SendCrbtView onInitLayout");
		inflateLayout(R.layout.send_crbt);
		sendButton = (Button)findViewById(R.id.btn_sendcrbt);
		sendButton.setOnClickListener(this);
		actionButton = (ImageButton) findViewById(R.id.btn_search);
		priceHint = (TextView)findViewById(R.id.tv_menu);
		actionButton.setOnClickListener(this);
		closeButton = (ImageButton) findViewById(R.id.tab_left_button);
		closeButton.setOnClickListener(this);
		closeArea= findViewById(R.id.title_close_button);
		closeArea.setOnClickListener(this);
		
		giftLabel = (TextView)findViewById(R.id.sendcrbt_title);
		
		receiverInput = (EditText) findViewById(R.id.et_search);
		receiverInput.setSelectAllOnFocus(true);
		contentInput = (EditText)findViewById(R.id.et_present_content);
		
		View songInfo = findViewById(R.id.song_info);
		nameView = (TextView)findViewById(R.id.arl_name);
		detailView=  (TextView)songInfo.findViewById(R.id.arl_detail);
		memberPriceView = (TextView)songInfo.findViewById(R.id.arl_member_price);
		
		// The member price text is replaced only when a migoo value exists and ordered is set.
		if (SpConfig.getInstance().migoo != null && SpConfig.getInstance().ordered) {
			memberPriceView.setText("会员价1.4元/首");
		}
		// After registration, each picked contact updates receiverInput through ContactUpdateTask.
		EventBus.getInstance().register(2, contactListener);
	}

	@Override
	public final void loadData(ViewParam o) {
		this.viewParam = o;
		RMainActivity.getInstance().setPendingAction(null);
		
		// On CU the member price and the price hint are hidden, and the label uses a fixed word
		// instead of the coin label.
		if (PhoneUtils.getInstance().getCarrierType() == CarrierType.CU) {
			memberPriceView.setVisibility(View.GONE);
		}
		
		giftLabel.setText((PhoneUtils.getInstance().getCarrierType() == CarrierType.CU ? "铃声" : PhoneUtils.getInstance().getCoinLabel()).concat("赠送"));
		
		// Without RequestParams in extra, the form keeps whatever it showed before.
		if (viewParam.extra != null && viewParam.extra instanceof RequestParams) {
			crbtInfo = (RequestParams) viewParam.extra;
			String prompt =  SpConfig.getInstance().getPresentPrompt();
			contentInput.setText(prompt);
			// Both are reset so that a previous gift's receiver and ring id do not carry over.
			receiverNumber  = null;
			logId = null;
			// logId, name and detail come from whichever of RingInfo, DownloadedRing or RecomSong
			// the data is; any other type leaves logId null.
			if (crbtInfo != null && crbtInfo.data != null) {
				if (crbtInfo.data instanceof RingInfo) {
					final RingInfo sci = (RingInfo) crbtInfo.data;
					logId = sci.id;
					Logger.debug("initData null:" + (nameView == null)); 
					nameView.setText(sci.name);
					detailView.setText(sci.detail);
				} else if (crbtInfo.data instanceof DownloadedRing) {
					final DownloadedRing downloaded = (DownloadedRing) crbtInfo.data;
					logId = downloaded.id;
					nameView.setText(downloaded.name);
					detailView.setText(downloaded.detail);
				} else if (crbtInfo.data instanceof RecomSong) {
					final RecomSong recom = (RecomSong) crbtInfo.data;
					logId = recom.info.id;
					nameView.setText(recom.name);
					detailView.setText(((RecomSong) crbtInfo.data).displayText.getText());
				}
			}
			
			// A non-empty prefilled number from the request sets receiverNumber, so send skips
			// parsing the field text.
			if (crbtInfo.request != null) {
				String number = crbtInfo.request.number;
				String name = crbtInfo.request.name;
				
				receiverNumber = number;
				receiverInput.setText(number + "(" + name + ")");
			}
			
			if (CarrierType.CU == PhoneUtils.getInstance().getCarrierType()) {
				priceHint.setVisibility(View.GONE);
			} else {
			    priceHint.setText("赠送不成功不扣费");
				
			    DiyEditText.isEmpty(receiverNumber);
			}
		}
	}


	@Override
	public final boolean shouldShowTitle() {
		Logger.debug("sendCrbtView>>>back");
		// The back counts as hard only when no soft path set the flag; the flag is cleared either
		// way.
		if (!softBackPressed) {
			StatsLogger.getInstance().logEvent(logId, 2, 2, "back_hard");
		}
		
		softBackPressed = false;
		return super.shouldShowTitle();
	}
	@Override
	public void onClick(View v) {
		// Each click starts with the flag clear; only the back and send paths set it.
		softBackPressed = false;
		RMainActivity activity = RMainActivity.getInstance();
		if (activity == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.btn_search:
				RingOrderManager.getInstance().showContactDialog(getContext(), true, null, viewParam.openFrom);
				break;
			case R.id.btn_sendcrbt:
				String receiverAndName;
				if (DiyEditText.isEmpty(receiverNumber)) {
					// With no number from a pick or the request, the typed text is used with all
					// whitespace removed, so "138 0000 0000" becomes "13800000000". It must then
					// be non-empty and a mobile number.
					receiverAndName = receiverInput.getText().toString().replaceAll("\\s", "");

					if (DiyEditText.isEmpty(receiverAndName)) {
						receiverInput.requestFocus();
						receiverInput.setError("请选择或者输入接收人的手机号");
						StatsLogger.getInstance().logEvent(logId, 1, 2, "nonum");
						return;
					} else if (!PhoneUtils.getInstance().isMobileNumber(receiverAndName)) {
						receiverInput.requestFocus();
						receiverInput.setError("联系人格式不正确");
						StatsLogger.getInstance().logEvent(logId, 1, 2, "nonum");
						return;
					} else {
						receiverNumber = receiverAndName;
					}
				}

				// This second check also covers numbers that came from a contact pick or from the
				// request.
				if (!PhoneUtils.getInstance().isMobileNumber(receiverNumber)) {
					receiverInput.requestFocus();
					receiverInput.setError("只能赠送给手机用户哦~");
					StatsLogger.getInstance().logEvent(logId, 1, 2, "nonum");
					return;
				} else {
					CarrierType currentType = PhoneUtils.getInstance().getCarrierType();
					// Carrier taken from the receiver's number prefix, compared below with the
					// user's own carrier.
					CarrierType crType = PhoneUtils.getInstance().getCarrierByPrefix(receiverNumber);
					if (currentType == CarrierType.CU) {//Unicom users send the ring link by SMS
						String tip = contentInput.getText().toString();
						Object downed = crbtInfo.data;
						// ringId stays null when the data is of any type other than RecomSong,
						// DownloadedRing or RingInfo.
						String ringId = null;
						if (downed != null && downed instanceof RecomSong) {
							ringId = ((RecomSong) downed).info.id;
						} else if (downed != null && downed instanceof DownloadedRing) {
							ringId = ((DownloadedRing) downed).id;
						} else if (downed != null && downed instanceof RingInfo) {
							ringId = ((RingInfo) downed).id;
						}
						String unicomLink = HotRingManager.getInstance().getRingUrl(ringId, true);
						
						if (DiyEditText.isEmpty(tip)) {
							contentInput.requestFocus();
							contentInput.setError("赠送提示语为空");
							StatsLogger.getInstance().logEvent(logId, 1, 2, "noinput");
							return;
						}
						
						// The view is left before the SMS goes out, and SmsSendCallback reacts
						// only to success.
						softBackPressed = true;
						activity.onBackPressed();
						new SmsSender(getContext()).sendSms(receiverNumber, new String[] {tip, unicomLink}, new SmsSendCallback(this));
						StatsLogger.getInstance().logEvent(logId, 1, 1, "");
					} else if (currentType != crType) {
						// Clearing receiverNumber forces the next send to reparse the field, so a
						// picked contact on another carrier has to be replaced.
						receiverNumber = null;
						receiverInput.requestFocus();
						receiverInput.setError("您选择的不是同一运营商");
						StatsLogger.getInstance().logEvent(logId, 1, 2, "notsamesp");
						return;
					} else {
						softBackPressed = true;
						activity.onBackPressed();
						String tip = contentInput.getText().toString();
						RingOrderManager
								.getInstance()
								.orderRing(activity, logId, tip, receiverNumber, viewParam.openFrom);
						softBackPressed = false;
					}
				}
				break;
			case R.id.title_close_button:
			case R.id.tab_left_button:
				if (activity != null) {
					softBackPressed = true;
					activity.onBackPressed();
					// Logged after the back, with the flag already set so the hard-back log is
					// skipped.
					StatsLogger.getInstance().logEvent(logId, 2, 2, "back_soft");
				}
				break;
		}
	}
}
