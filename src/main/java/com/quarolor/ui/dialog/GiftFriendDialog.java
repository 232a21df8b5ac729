/*
 * Dialog listing phone contacts in sections keyed by R.array.phone_contact_keys. show() calls
 * refresh(), which sets carrier-specific tip text and, once ContactManager has loaded, passes the
 * contacts to showContacts; that builds items with buildContactItems and hands them to the
 * adapters of the pinned-header list. Bus events 13 and 14, registered in the constructor and
 * unregistered by DismissListener, arrive through RefreshHandler and re-run refresh or back
 * handling. setShareData and setPhoneInfo must be called before a list with contacts is built,
 * because every item copies fields from both.
 */
package com.quarolor.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolio.util.dmimage.ImageLoader;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.R;
import com.quarolor.adapter.contact.ContactAdapter;
import com.quarolor.adapter.contact.ContactItem;
import com.quarolor.adapter.contact.PinnedHeaderAdapter;
import com.quarolor.contacts.ContactInfo;
import com.quarolor.contacts.ContactManager;
import com.quarolor.contacts.ContactQuery;
import com.quarolor.event.bus.EventBus;
import com.quarolor.event.bus.EventDispatcher;
import com.quarolor.log.ClickLog;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.crbt.CarrierType;
import com.quarolor.crbt.PhoneUtils;
import com.quarolor.crbt.RequestParams;
import com.quarolor.crbt.RingOrderManager;
import com.quarolor.ui.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public final class GiftFriendDialog extends AppDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton closeButton;
	private ImageView hintIcon;
	ImageLoader imageLoader;
	LayoutInflater inflater;
	private PinnedHeaderAdapter headerAdapter;
	ArrayList contactItems;
	private ContactAdapter contactAdapter;
	private View hintRow;
	private View giftButton;
	private View emptyView;
	TextView phoneText;
	private TextView tipView;
	private PinnedHeaderListView listView;
	private ClickLog phoneInfo;
	private RequestParams shareData;
	private TextView statusView;
	private View closeArea;
	View loadingLayer;
	private TextView hintText;
	private Context context;
	private int[] sectionFlags;
	private int savedPosition;
	private int savedOffset;
	private OnCloseListener closeListener;
	/**
	 * Registered for bus events 13 and 14 only in the constructor and unregistered on dismiss, so
	 * a dialog shown again after a dismiss no longer receives these events.
	 */
	EventDispatcher eventSubscriber = new EventDispatcher(new GiftEventListener(this));
	/**
	 * Bound to the looper of the thread that builds the dialog, so event-driven refreshes run on
	 * that thread whichever thread delivers the event.
	 */
	Handler refreshHandler = new RefreshHandler(this);
	
	public GiftFriendDialog(Context context) {
		super(context);
		
		sectionFlags = new int[28];
		loadHandler = new LoadingHandler(this);
		this.context = context;
		setContentView(R.layout.friends_view_layout);
		closeArea = findViewById(R.id.close_area);
		closeArea.setOnClickListener(this);
		closeButton = (ImageButton) findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);
		statusView = (TextView) findViewById(R.id.status_text);
		tipView = (TextView) findViewById(R.id.gift_tip);
		listView = (PinnedHeaderListView) findViewById(R.id.friends);
		loadingLayer = findViewById(R.id.loadingLayer);
		hintRow = findViewById(R.id.hint_row);
		hintIcon = (ImageView) findViewById(R.id.hint_icon);
		hintText = (TextView) findViewById(R.id.hint_text);
		phoneText = (TextView) findViewById(R.id.phone_number);
		giftButton = findViewById(R.id.gift_button);
		giftButton.setOnClickListener(this);
		emptyView = findViewById(R.id.emptyView);
		imageLoader = new ImageLoader(context);
		inflater = LayoutInflater.from(context);
		EventBus.getInstance().register(13, eventSubscriber);
		EventBus.getInstance().register(14, eventSubscriber);
		setOnDismissListener(new DismissListener(this));
	}
	
	/**
	 * For the first key, every contact in ContactQuery.contactList becomes an item. For each other
	 * key, each contact in list whose firstChar equals the key becomes one, and a contact not yet
	 * placed goes under "#". Under the CM carrier type a contact is skipped when ContactManager
	 * has loaded and it is not open, or when number is non-empty and differs from its province.
	 * Every item copies data, finished and resultCode from shareData and url and message from
	 * phoneInfo.
	 */
	private ArrayList buildContactItems(List list, String number) {
		ContactInfo info = null;
		boolean loaded = ContactManager.loaded;
		String[] stringArray = getContext().getResources().getStringArray(R.array.phone_contact_keys);
		ArrayList<ContactItem> contactList = new ArrayList<ContactItem>();
		boolean validNumber;
		if (!StringUtils.isEmpty(number)) {
			validNumber = true;
		} else {
			validNumber = false;
		}
		
		// Each build places the contacts anew; marks left by an earlier build would keep them out
		// of the "#" section.
		for (Object contact : list) {
			((ContactInfo) contact).fetched = false;
		}
		// When the first key is handled at the start of the loop this is still false, so the items
		// for that key get selected false.
		boolean lastContact = false;
		int size = list.size();
		boolean frequentFound = false;
		for (String string : stringArray) {
			if (string.equals(stringArray[0])) {
				if (ContactQuery.contactList.size() > 0) {
					int contactCount = ContactQuery.contactList.size();
					for (int idx = 0; idx < contactCount; idx++) {
						info = (ContactInfo) ContactQuery.contactList.get(idx);
						Logger.debug("FriendsView>often>>" + info.name);
						
						PhoneUtils.getInstance();
						if (PhoneUtils.getCarrierType() == CarrierType.CM) {
							// 中国移动：跳过未开通的联系人
							if (loaded && !info.open) {
								continue;
							}
							// 中国移动：跳过省份不符的联系人
							if (validNumber && !number.equals(info.province)) {
								continue;
							}
						}
						
						RequestParams param = new RequestParams();
						param.request = info;
						param.data = this.shareData.data;
						param.finished = this.shareData.finished;
						param.resultCode = this.shareData.resultCode;
						param.url = this.phoneInfo.url;
						param.message = this.phoneInfo.message;
						info.selected = lastContact;
						// The contact's firstChar is overwritten with the first key.
						info.firstChar = stringArray[0];
						frequentFound = true;
						contactList.add(new ContactItem(7, param, string));
						info.fetched = true;
					}
				}
				
				// Here and after the other sections, info is whichever contact the loop looked at
				// last, even one skipped by a filter.
				if (frequentFound) {
					info.selected = true;
				}
			} else {
				boolean sectionFound = false;
				for (int idx = 0; idx < size; idx++) {
					lastContact = false;
					if (idx == size - 1) {
						lastContact = true;
					}
					
					info = (ContactInfo) list.get(idx);
					
					PhoneUtils.getInstance();
					if (PhoneUtils.getCarrierType() == CarrierType.CM) {
						// 中国移动：跳过未开通的联系人
						if (loaded && !info.open) {
							continue;
						}
						// 中国移动：跳过省份不符的联系人
						if (validNumber && !number.equals(info.province)) {
							continue;
						}
					}
					
					String firstChar = info.firstChar;
					RequestParams params = new RequestParams();
					params.request = info;
					params.data = this.shareData.data;
					params.url = this.phoneInfo.url;
					params.message = this.phoneInfo.message;
					params.finished = this.shareData.finished;
					params.resultCode = this.shareData.resultCode;
					
					// Key order matters: the firstChar match does not check fetched, while "#"
					// takes only unfetched contacts. With keys A, B, #, a contact whose firstChar
					// is % matches neither letter and is placed once under #. If # came before B,
					// a contact with firstChar B would go under # and again under B.
					if (string.equals(firstChar)) {
						sectionFound = true;
						contactList.add(new ContactItem(7, params, string));
						info.fetched = true;
					} else if (!info.fetched && string.equals("#")) {
						sectionFound = true;
						contactList.add(new ContactItem(7, params, string));
						info.fetched = true;
					}
				}
				
				if (sectionFound) {
					info.selected = true;
				}
			}
		}
		return contactList;
	}
	
	private void showEmptyHint(String tips) {
		// Makes both the loading layer and the hint row visible; showLoading hides the hint row
		// again and hideLoading hides the layer.
		loadingLayer.setVisibility(View.VISIBLE);
		hintRow.setVisibility(View.VISIBLE);
		ImageRequest request = new ImageRequest("", 2, 3);
		request.setDefaultRes(R.drawable.default_avatar);
		imageLoader.displayImage(request, hintIcon);
		hintText.setText(tips);
	}
	
	private Handler loadHandler;
	private static final int HANDLER_SHOW_LOADIND = 1;
	private static final int HANDLER_HIDE_LOADING = 2;
	
	private void scheduleRefresh() {
		// Cancels any pending show-loading message tagged with this dialog and queues hide-loading
		// 200 ms later, so the layer goes away soon after the list is filled even if a show was
		// still waiting.
		Message message = this.loadHandler.obtainMessage(HANDLER_HIDE_LOADING, this);
		this.loadHandler.removeMessages(HANDLER_SHOW_LOADIND, this);
		this.loadHandler.sendMessageDelayed(message,  200);
	}
	
	public final void refresh() {
		Logger.debugWithTag("JON", "refresh>>>>>>>>>>");
		PhoneUtils.getInstance();
		CarrierType carrier = PhoneUtils.getCarrierType();
		// CU and CT both hide the gift button and shift the tip by share_tip_panding; only CU gets
		// the pick-a-contact tip, and every other carrier gets the same-province, same-carrier
		// notice.
		if (carrier == CarrierType.CU) {
			giftButton.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
			tipView.setText("选择一个联系人送他（她）精彩铃声吧");
			params.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.share_tip_panding);
		} else {
			if (carrier == CarrierType.CT) {
				giftButton.setVisibility(View.GONE);
				RelativeLayout.LayoutParams tempParams = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
				tempParams.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.share_tip_panding);
			}
			tipView.setText("只有同省同运营商的好友才可以接受赠送哦");
		}
		// Until ContactManager has loaded, refresh changes only the tip and the gift button and
		// leaves the list as it was.
		if (ContactManager.loaded) {
			String number = ContactManager.getStoredNumber();
			if (!StringUtils.isEmpty(number)) {
				this.phoneText.setText(number);
			}
			List contacts = ContactManager.getContacts();
			if ((contacts != null) && (contacts.size() > 0)) {
				// The stored number is passed on as the value buildContactItems compares with each
				// contact's province.
				showContacts(contacts, number);
			} else {
				PhoneUtils.getInstance();
				// With no contacts, the hint tells a missing SIM apart from an unreadable contact
				// list.
				if (!PhoneUtils.isSimReady(getContext())) {
					showEmptyHint("请插入SIM卡");
				} else {
					showEmptyHint("未能读取到联系人信息");
				}
			}
		}
	}
	
	public final void setPhoneInfo(ClickLog clickLog) {
		this.phoneInfo = clickLog;
	}
	
	public final void setShareData(RequestParams params) {
		this.shareData = params;
	}
	
	public final void setStatusText(String text) {
		this.statusView.setText(text);
	}
	
	/**
	 * Rebuilds the items from scratch on every call; the adapters are created on the first call
	 * and only updated after that. list must not be null, and number is the province filter used
	 * under the CM carrier type.
	 */
	public final void showContacts(List list, String number) {
		Log.d("JON", "setViewData....");
		
		this.contactItems = new ArrayList();
		sectionFlags[0] = 0;
		System.currentTimeMillis();
		this.contactItems.addAll(buildContactItems(list, number));
		if (this.contactAdapter == null) {
			this.contactAdapter = new ContactAdapter(this.contactItems, getContext());
		} else {
			this.contactAdapter.setItems(this.contactItems);
		}
		
		if (this.headerAdapter == null) {
			this.headerAdapter = new PinnedHeaderAdapter(this.inflater, this.contactAdapter);
		} else {
			this.headerAdapter.setContactAdapter(this.contactAdapter);
		}
		// Once the header adapter is installed, invalidating the data is enough; the header view
		// and the scroll listener are attached only on the first fill.
		if ((this.listView.getAdapter() != null) && (this.listView.getAdapter().equals(this.headerAdapter))) {
			this.contactAdapter.notifyDataSetInvalidated();
		} else {
			View view = this.inflater.inflate(R.layout.share_row_view, this.listView, false);
			this.listView.setHeaderView(view);
			this.listView.setAdapter(this.headerAdapter);
			this.listView.setOnScrollListener(this.headerAdapter);
		}
		
		// Both paths call scheduleRefresh so the loading layer hides either way; only the empty
		// view differs.
		if (this.listView.getAdapter().getCount() == 0) {
			scheduleRefresh();
			this.emptyView.setVisibility(View.VISIBLE);
			return;
		}
		this.emptyView.setVisibility(View.GONE);
		scheduleRefresh();
	}
	
	public final void showLoading() {
		loadingLayer.setVisibility(View.VISIBLE);
		hintRow.setVisibility(View.GONE);
	}
	
	public final void hideLoading() {
		loadingLayer.setVisibility(View.GONE);
	}
	
	@Override
	public final void onBackPressed() {
		Logger.debug("onBackPressed");
		super.onBackPressed();
	}
	
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.gift_button:
			// ProvincePickCallback holds this dialog; ShowTextRunnable uses it to show a text and
			// rebuild the list with that text as the filter.
			RingOrderManager.getInstance().showProvincePicker(getContext(), new ProvincePickCallback(this));
			break;
		case R.id.close_area:
		case R.id.close_button:
			// The close area, the close button and the back key all end the same way: dismiss,
			// then closeListener if one is set.
			this.dismiss();
			if (this.closeListener != null) {
				this.closeListener.onClose();
			}
			break;
		}
	}
	
	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long l) {
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back is answered here and reported as handled instead of going to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
			if (this.closeListener != null) {
				this.closeListener.onClose();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	public final void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		if (this.listView != null) {
			// Restores the list position stored under "p" and the pixel offset stored under "y".
			savedPosition = bundle.getInt("p");
			savedOffset = bundle.getInt("y");
			this.listView.setSelectionFromTop(savedPosition, savedOffset);
		}
	}
	
	@Override
	public final void show() {
		// refresh runs before the window appears, so the list and tip match current data when the
		// dialog shows.
		refresh();
		super.show();
	}
}
