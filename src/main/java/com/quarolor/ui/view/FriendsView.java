/*
 * Shows the phone's contacts as a lettered list with pinned headers and a side letter index, plus
 * an overlay that either covers the list while it loads or shows an empty-state message. refresh
 * sets the carrier-specific title. Once ContactManager has loaded, it builds rows through
 * showContacts and buildRows, or shows a message when there are no contacts. Reloads arrive three
 * ways: from bus event 13 through FriendsViewListener and FriendsHandler, from the title action
 * FriendsRefreshAction, and from the province picker through ContactsLoadCallback. After rows are
 * shown, the shared static handler hides the overlay 200 ms later.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolio.apps.dmplayer.ui.window.LetterIndexListener;
import com.garvolio.apps.dmplayer.ui.window.LetterIndexView;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.R;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.adapter.contact.ContactAdapter;
import com.quarolor.adapter.contact.ContactItem;
import com.quarolor.adapter.contact.PinnedHeaderAdapter;
import com.quarolor.contacts.ContactInfo;
import com.quarolor.contacts.ContactManager;
import com.quarolor.contacts.ContactQuery;
import com.quarolor.event.bus.EventBus;
import com.quarolor.event.bus.EventDispatcher;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.crbt.CarrierType;
import com.quarolor.crbt.PhoneUtils;
import com.quarolor.crbt.RingOrderManager;
import com.quarolor.crbt.SpConfig;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录好友界面
 */
public class FriendsView extends BaseView implements View.OnClickListener, AdapterView.OnItemClickListener, LetterIndexListener {

	/**
	 * 好友
	 */
	ArrayList friendList;

	/**
	 * 标题内容
	 */
	private TextView titleText;
	
	/**
	 * Message part of the overlay: made visible by showMessage and hidden by showLoading, so the
	 * same overlay serves both the loading state and the empty state.
	 */
	private View loadingView;
	
	private ImageView avatarView;
	
	private TextView messageText;
	
	TextView headerText;
	
	private ContactAdapter listAdapter;

	private PinnedHeaderAdapter sectionAdapter;

	private View emptyView;
	
	private View changeButton;
	
	private View extraView;
	
	/**
	 * With scrollOffset, restored from the bundle keys "p" and "y" that saveState writes.
	 */
	private int scrollPosition;
	
	private int scrollOffset;
	
	/**
	 * Last parameter passed to refresh; FriendsHandler reuses it to repeat the same refresh.
	 */
	ViewParam refreshParam;

	private int[] sectionPositions = new int[28];
	
	/**
	 * True only when contacts loaded but the list was null or empty; FriendsRefreshAction then
	 * allows a manual reload.
	 */
	boolean isEmptyState = false;

	/**
	 * 内容区域
	 */
	View contentLayout;
	
	/**
	 * Registered for event 13 in initLayout and unregistered in release.
	 */
	private EventDispatcher refreshListener = new EventDispatcher(new FriendsViewListener(this));
	
	private PinnedHeaderListView friendListView;
	
	private LetterIndexView letterIndex;
	
	/**
	 * Created in the constructor, so it binds to the Looper of the thread that builds the view.
	 */
	Handler refreshHandler;

	/**
	 * Time in milliseconds of the last manual reload; checked and updated by FriendsRefreshAction.
	 */
	long lastRefreshTime = 0;
	
	public FriendsView(Context context) {
		super(context);
		this.refreshHandler  = new FriendsHandler(this);
	}

	
	@Override
	public final void onRestoreState(Bundle bundle) {
		super.onRestoreState(bundle);
		// Before the layout exists there is no list to position. Missing keys read as 0, which
		// scrolls to the top.
		if( friendListView == null ) return;
		scrollPosition = bundle.getInt("p");
		scrollOffset = bundle.getInt("y");
		friendListView.setSelectionFromTop(scrollPosition, scrollOffset);
	}
	
	@Override
	public final void saveState(Bundle bundle) {
		super.saveState(bundle);
		// Saves the first visible row and its top offset. The offset is negative when that row is
		// partly scrolled off, so restoring returns to the same pixel position.
		if( friendListView == null || friendListView.getChildAt(0) == null) return;
		View item = friendListView.getChildAt(0);
		int position = friendListView.getPositionForView(item);
		bundle.putInt("p", position);
		bundle.putInt("y", item.getTop());
	}
	
	@Override
	public final void initView() {
		super.initView();
	}

	@Override
	public final void initLayout() {
		super.initLayout();
		//注册刷新监听
		EventBus.getInstance().register(13, refreshListener);
		inflateLayout(R.layout.view_friends);
		titleText = (TextView) findViewById(R.id.friends_title);
		friendListView = (PinnedHeaderListView) findViewById(R.id.friends_list);
		headerText = (TextView) findViewById(R.id.header_text);
		emptyView = findViewById(R.id.list_empty);
		changeButton = findViewById(R.id.change_area);
		changeButton.setOnClickListener(this);
		extraView = findViewById(R.id.extra_layout);
		friendListView.setOnItemClickListener(this);
		// The index view is inflated once and reused if initLayout runs again; the parent check
		// below keeps it from being added twice.
		if( letterIndex == null ) {
			letterIndex = (LetterIndexView) inflater.inflate(R.layout.view_letter_index, null);
			letterIndex.setListener(this);
		}
		contentLayout = findViewById(R.id.friends_layout);
		if( letterIndex.getParent() == null ) {
			// Beside the list, under the loading overlay (contentLayout), which hides once loaded.
			((ViewGroup) friendListView.getParent()).addView(letterIndex, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		}
		loadingView = findViewById(R.id.loading_layout);
		avatarView = (ImageView) findViewById(R.id.contacts_avatar);
		messageText = (TextView) findViewById(R.id.contacts_message);
	}
	
	@Override
	public final void applyTitle(ViewParam viewParam) {
		super.applyTitle(viewParam);
	}

	@Override
	protected final void refreshTitle(ViewParam viewParam)
	{
		super.refreshTitle(viewParam);
		StatsLogger.getInstance().logView("myzone.friend");
		titleHolder.title = "好友";
		titleHolder.iconRes = R.drawable.icons_48;
		titleHolder.listener = new FriendsRefreshAction(this);
		if( getContext() instanceof RMutiActivity) {
			Logger.log("FriendsView onSetTitle 1");
			((RMutiActivity) getContext()).handleViewEvent(titleHolder);
		}
	}

	@Override
	protected final void release() {
		super.release();
		EventBus.getInstance().unregister(refreshListener);
	}
	
	@Override
	public final void refresh(ViewParam viewParam) {
		// Reset first, so a refresh that finds contacts clears an earlier empty state.
		isEmptyState = false;
		this.refreshParam = viewParam;
		super.refresh(viewParam);
		PhoneUtils.getInstance();
		CarrierType type = PhoneUtils.getCarrierType();
		// CU and CT hide the area-change button and apply the title left margin from dimens. Other
		// carriers keep the button. All three branches show the same contact prompt.
		if( type == CarrierType.CU ) {
			changeButton.setVisibility(View.GONE);
		    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
			String content = SpConfig.getInstance().getContactPrompt();
			titleText.setText(content);
		    lp.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.scx_title_leftmargin);
		} else if( type == CarrierType.CT ){
			changeButton.setVisibility(View.GONE);
		    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
		    lp.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.scx_title_leftmargin);
		    titleText.setText(SpConfig.getInstance().getContactPrompt());
		} else { 
			titleText.setText(SpConfig.getInstance().getContactPrompt());
		} 
		// Until contacts are loaded, only the title is updated and the list and overlay are left
		// as they are.
		if( ContactManager.loaded ) {
			String defaultArea = ContactManager.getStoredNumber();
			// The stored number goes into the header only when it is non-empty; the same value is
			// passed on as the row filter.
			if( !StringUtils.isEmpty(defaultArea)) {
				headerText.setText(defaultArea);
			}
			List list = ContactManager.getContacts();
			if( list != null && list.size() > 0) {
				showContacts(list, defaultArea);
			} else {
				// An empty result shows a message instead of rows: a SIM prompt when no SIM is
				// ready, otherwise a could-not-read notice.
				isEmptyState = true;
				PhoneUtils.getInstance();
				if (!PhoneUtils.isSimReady(getContext())) {
					showMessage("请插入SIM卡");
				} else {
					showMessage("未能读取到联系人信息");
				}
			}
		}
	}
	
	/**
	 * Shows the overlay with its message part and loads R.raw.empty_default into avatarView as the
	 * default image.
	 */
	private void showMessage(String message) {
		this.contentLayout.setVisibility(View.VISIBLE);
		this.loadingView.setVisibility(View.VISIBLE);
		ImageRequest request = new ImageRequest("", 2, 3);
		request.setDefaultRes(R.raw.empty_default);
		getImageLoader().load(request, this.avatarView);
		messageText.setText(message);
	}
	
	/**
	 * Rebuilds friendList from scratch. The first call creates both adapters and later calls give
	 * them the new data. The list is re-attached only when it is not already using sectionAdapter;
	 * otherwise the data is invalidated in place. Both outcomes schedule the overlay to hide.
	 */
	public final void showContacts(List data, String defaultArea) {
		friendList = new ArrayList();
		sectionPositions[0] = 0;
		System.currentTimeMillis();
		friendList.addAll(buildRows(data, defaultArea));
		if( listAdapter == null ) {
			listAdapter = new ContactAdapter(friendList, getContext());
		} else {
			listAdapter.setData(friendList);
		}
		if( sectionAdapter == null){
			sectionAdapter = new PinnedHeaderAdapter(inflater, listAdapter);
		} else {
			sectionAdapter.setSource(listAdapter);
		}
		// The pinned header view is inflated only when the adapter is first attached, so later
		// loads reuse it.
		if( friendListView.getAdapter() == null || !friendListView.getAdapter().equals(sectionAdapter)) {
			friendListView.setHeaderView(inflater.inflate(R.layout.item_contact_head, friendListView, false));
			friendListView.setAdapter(sectionAdapter);
			friendListView.setOnScrollListener(sectionAdapter);
		} else {
			listAdapter.notifyDataSetInvalidated();
		}
		// The empty view follows the section adapter's row count; the overlay is hidden in either
		// case.
		if( friendListView.getAdapter().getCount() == 0 ) {
			scheduleRefresh();
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			scheduleRefresh();
		}
	}

	/**
	 * Walks R.array.letters in order. The first letter gathers the frequent contacts from
	 * ContactQuery.contactList. Each later letter scans data for contacts whose firstChar matches,
	 * and "#" also takes any contact not yet placed. Because of that catch-all, "#" must come
	 * after every letter whose contacts it should not take. For example, with Ann on "A", Bob on
	 * "B" and a third contact whose firstChar is no listed letter, the rows are Ann, Bob, then the
	 * third under "#".
	 */
	private ArrayList buildRows(List data, String selectedNumber) {
		boolean isLoaded = ContactManager.loaded;
		String[] letters = getResources().getStringArray(R.array.letters);
		ArrayList rows = new ArrayList();

		boolean hasMobile = false;
		if( !StringUtils.isEmpty(selectedNumber) ) {
			hasMobile = true;
		}
		ContactInfo info = null;
		int length = data.size();
		boolean isLast = false;
		boolean tab = false;
		for (String letter : letters) {
			if (letter.equals(letters[0])) {
				if (ContactQuery.contactList.size() > 0) {
					int frequentCount = ContactQuery.contactList.size();
					for (int x = 0; x < frequentCount; x++) {
						info = (ContactInfo) ContactQuery.contactList.get(x);
						Logger.log("FriendsView>often>>" + info.name);
						PhoneUtils.getInstance();
						// On CM only: once contacts are loaded, contacts that are not open are
						// skipped, and when a number is selected, contacts from another province
						// are skipped.
						if (PhoneUtils.getCarrierType() == CarrierType.CM) {
							if( isLoaded && !info.open ) {
								continue;
							}
							if( hasMobile && !selectedNumber.equals(info.province)) {
								continue;
							} 
						}
						// isLast is still false during this first pass, so each frequent contact
						// starts unmarked; one is marked as the group end after the loop.
						info.selected = isLast;
						info.firstChar = letters[0];
						tab = true;
						rows.add(new ContactItem(6, info, letter));
						// Marking it fetched keeps this contact out of the "#" catch-all, but it
						// can still appear again under its own letter.
						info.fetched = true;
					}
				}
				if (tab) {
					info.selected = true;
				}
			} else {
				ContactInfo lastMatch = null;
				for (int pos = 0; pos < length; pos++) {
					isLast = pos == length - 1;
					info = (ContactInfo)data.get(pos);
					PhoneUtils.getInstance();
					if (PhoneUtils.getCarrierType() == CarrierType.CM) {
						if (isLoaded && !info.open) {
							continue;
						}
						if (hasMobile && !selectedNumber.equals(info.province)) {
							continue;
						}
					} 
					if (letter.equals(info.firstChar) ) {
						lastMatch = info;
						rows.add(new ContactItem(6, info, letter));
						info.fetched = true;
					} else if (!info.fetched && letter.equals("#")) {
						lastMatch = info;
						rows.add(new ContactItem(6, info, letter));
						info.fetched = true;
					}
				}
				if (lastMatch != null) {
					// Marks the last contact placed under this letter, the end of its group.
					lastMatch.selected = true;
				}
			}
		}
		return rows;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	}
	
	/**
	 * Static, so it is created when the class loads and is shared by all instances; the view
	 * passed as obj selects which instance each message affects.
	 */
	private static Handler messageHandler = new FriendsMessageHandler();
	
	private void scheduleRefresh() {
		// what: 1 = showLoading, 2 = hideLoading (handled by FriendsMessageHandler)
		Message message = messageHandler.obtainMessage(2, this);
		// Drops any pending show message for this view only, then hides the overlay 200 ms later.
		// The queued message holds a reference to this view until it is delivered.
		messageHandler.removeMessages(1, this);
		messageHandler.sendMessageDelayed(message, 200);
	}
	
	
	/**
	 * Overlay on, message part off: the plain covering state used while contacts reload.
	 */
	protected final void showLoading() {
		contentLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}
	
	/**
	 * Hides the overlay, which uncovers both the list and the letter index beneath it.
	 */
	final void hideLoading() {
		contentLayout.setVisibility(View.GONE);
	}

	@Override
	public void onLetterSelected(int position) {
		// Maps the tapped letter to a list row through sectionAdapter, which exists only after
		// showContacts has run.
		friendListView.setSelection(sectionAdapter.getPositionForSection(position));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.change_area:
			// The picked province goes to ContactsLoadCallback, which updates the header and
			// rebuilds the rows for it.
			ContactsLoadCallback callback = new ContactsLoadCallback(this);
			RingOrderManager.getInstance().showProvincePicker(getContext(), callback);
			break;
		default:
			break;
		}
	}

}
