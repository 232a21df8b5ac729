/*
 * Renders one ringtone track row in a list that folds and expands on tap. The row has a play
 * control, title and singer text, and a bottom menu of download, share, ring and favorite buttons.
 * bind fills the row from a TrackCellData and restores the folded or expanded layout by comparing
 * its position with the position held by a shared ExpandManager. expand and fold update that
 * manager, so opening one row folds the row the manager names, and then start a 50 ms timer task.
 * onClick routes every tap by view id to playback, ordering, sharing, downloading, favoriting or
 * the detail screen, behind a 500 ms debounce shared by all rows.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolio.util.dmimage.ImageLoader;
import com.quarolor.R;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.HotRingManager;
import com.quarolor.contacts.TagHistoryManager;
import com.quarolor.data.adapter.ExpandManager;
import com.quarolor.data.adapter.TrackCellData;
import com.quarolor.model.DownloadedRing;
import com.quarolor.model.RecomSong;
import com.quarolor.log.ClickLog;
import com.quarolor.log.LogEntryFactory;
import com.quarolor.log.LogInfo;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.crbt.CarrierType;
import com.quarolor.crbt.PhoneUtils;
import com.quarolor.crbt.RingOrderManager;
import com.quarolor.ui.dialog.NoticeDialog;
import com.quarolor.ui.util.ActivityProvider;
import com.quarolor.ui.util.Navigator;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.view.BaseView;
import com.quarolor.ui.widget.MenuButtonItem;
import com.quarolor.ui.widget.ProgressImageView;

import java.util.Timer;
import java.util.TimerTask;

public class RingToneTrackCell extends LinearLayout implements View.OnClickListener, BindableCell, CellPositionListener {
	protected ProgressImageView playProgressView;
	protected TextView titleView;
	protected TextView infoView;
	protected View dividerView;
	protected ImageView iconView;
	protected TextView detailView;
	/**
	 * Static, so one 500 ms debounce window covers taps on every row, not only this one.
	 */
	public static long lastClickTime = 0;
	protected RecomSong trackItem;
	protected MenuButtonItem downloadItem;
	protected MenuButtonItem shareItem;
	protected MenuButtonItem ringItem;
	protected MenuButtonItem favoriteItem;
	protected Button actionButton;
	/**
	 * Each expand or fold call creates a fresh task, and its timer fires the task at a fixed 50 ms
	 * rate starting at once.
	 */
	protected TimerTask expandTask = null, foldTask = null;
	/**
	 * These pixel defaults hold only until onFinishInflate replaces them with dimension resources.
	 * heightStep is then a sixth of the gap between the two heights.
	 */
	protected int expandedHeight = 150, collapsedHeight = 100, heightStep = 10;
	/**
	 * 0 means folded and 1 means expanded. bind sets it, and every menu-button click is
	 * ignored while it is 0.
	 */
	protected int expandState = 0;

	protected RelativeLayout rootLayout;
	protected Timer expandTimer, foldTimer;

	/**
	 * normalLeftMargin is the title's inflated margin, and expandedLeftMargin adds the play frame
	 * and the icon margin to it. marginStep is a sixth of the difference.
	 */
	protected int normalLeftMargin = 0, expandedLeftMargin = 0, marginStep = 10;
	/**
	 * Shared among rows to record which row and position are expanded. Each bind replaces it with
	 * the manager from the bound TrackCellData.
	 */
	protected ExpandManager expandManager;
	/**
	 * Adapter position from the last bind. It stays -1 until the first bind.
	 */
	private int expandPosition = -1;
	/**
	 * Click-statistics record that each bind rebuilds; it is passed to the progress view and the
	 * order dialog.
	 */
	private LogInfo statInfo;
	/**
	 * Playback address that bind chooses. It stays empty when the track has neither a media url
	 * nor a crbt listen url.
	 */
	String mediaUrl = "";

	/**
	 * Taken in onFinishInflate from the current view of the hosting activity. It stays null when
	 * that activity has no current view.
	 */
	ImageLoader coverImage = null;

	public RingToneTrackCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	Handler handler = new TrackCellHandler(this);

	/**
	 * Shows the member icon and shifts the singer text right by the VIP margin, or hides the icon
	 * and clears that margin. The member drawable is set only on the CU carrier; on other carriers
	 * the icon keeps whatever image it already has.
	 */
	private void setIconVisible(boolean visible) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) infoView.getLayoutParams();
		if (visible) {
			iconView.setVisibility(VISIBLE);
			CarrierType carrier = CarrierType.CU;
			PhoneUtils.getInstance();
			if (carrier == PhoneUtils.getCarrierType()) {
				iconView.setImageResource(R.drawable.pic_member);
			}
			lp.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.contact_cell_vip_margin);
		} else {
			iconView.setVisibility(GONE);
			lp.leftMargin = 0;
		}
	}

	/**
	 * Under the manager's lock, folds whichever track row the manager currently holds, then
	 * records this row and its position as current, so a later bind of that position comes back
	 * expanded. The timer starts at once and repeats every 50 ms. expandState is not changed here.
	 */
	private void expand() {
		Logger.log("TC", "unfold>>>>1>>>" + expandPosition);
		if (expandManager != null) {
			Logger.log("TC", "unfold>>>>>11>>");
			synchronized (expandManager) {
				if (expandManager.getCurrent() != null
						&& expandManager.getCurrent() instanceof RingToneTrackCell) {
					Logger.log("TC", "unfold>>>>>2>>" + expandPosition);
					((RingToneTrackCell) (expandManager.getCurrent())).fold();
				}
				Logger.log("TC", "setExpand>>>>>>>");
				if (expandManager != null) {
					Logger.log("TC", "setExpand>>>1>>>>");
					expandManager.setPosition(expandPosition);
					expandManager.setCurrent(this);
				}
			}
		}
		expandTimer = new Timer();
		expandTask = new ExpandTask(this);
		expandTimer.scheduleAtFixedRate(expandTask, 0, 50);
	}

	/**
	 * Clears the manager first, so no position binds as expanded. It then drops the marquee, hides
	 * the detail link and stops any attached playback, which also records history for crbt tracks.
	 * Finally it resets the progress icon and starts the 50 ms fold timer.
	 */
	private void fold() {
		Logger.log("TC", "fold>>>>>>" + expandPosition);
		if (expandManager != null) {
			synchronized (expandManager) {
				expandManager.setPosition(-1);
				expandManager.setCurrent(null);
				Logger.log("TC", "fold>>1>>>>");
			}
		}
		titleView.setEllipsize(null);
		setDetailVisible(false);

		if (playProgressView.getPlayer() != null)
			stopPlayback();
		playProgressView.reset();
		foldTimer = new Timer();
		foldTask = new FoldTask(this);
		foldTimer.scheduleAtFixedRate(foldTask, 0, 50);
	}

	/**
	 * Positions the bottom menu bar and sets the favorite icon from the tag history. The bar width
	 * is the screen width minus the vertical spacing and the expanded margin, e.g. 720 − 16 − 100
	 * = 604 px. Its left margin adds the play icon size less the icon and description margins. A
	 * track without a crbt, or with an empty tone id, gets the unfavorited icon.
	 */
	void updateFavoriteState() {
		LinearLayout detailBottomLayout = (LinearLayout) findViewById(R.id.detailBottomLayout);
		if (detailBottomLayout != null) {
			detailBottomLayout.setVisibility(VISIBLE);
		}

		if (getResources() != null) {
			int fw = AppConfig.screenWidth - getResources().getDimensionPixelSize(R.dimen.linear_vertical_spacing)
					- expandedLeftMargin;
			int margin2 = getResources().getDimensionPixelSize(R.dimen.linear_vertical_spacing)
					+ getResources().getDimensionPixelSize(R.dimen.ic_play_size)
					- getResources().getDimensionPixelSize(R.dimen.frame_icon_margin)
					- getResources().getDimensionPixelSize(R.dimen.frame_desc_margin);

			if (detailBottomLayout != null) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) detailBottomLayout.getLayoutParams();
				if (lp != null) {
					lp.width = fw;
					lp.leftMargin = expandedLeftMargin + margin2;
				}
			}
			String trackId = "";
			if (trackItem != null && trackItem.crbt != null) {
				trackId = trackItem.crbt.toneId;
			}
			if (!StringUtils.isEmpty(trackId) && TagHistoryManager.getInstance().hasTag(trackId)) {
				favoriteItem.setItem("\u6536\u85cf", R.drawable.selected);
			} else {
				favoriteItem.setItem("\u6536\u85cf", R.drawable.ic_unfavorite);
			}
		}
	}

	/**
	 * Needs trackItem set by bind. Only tracks with a crbt are added to the tag history.
	 */
	public final void stopPlayback() {
		// The state is written on the attached player, if there is one, before the view is
		// stopped.
		if (playProgressView.getPlayer() != null) {
			playProgressView.getPlayer().state = 4;
		}
		playProgressView.stop();
		if (trackItem.crbt != null) {
			TagHistoryManager.getInstance().addToHistory(trackItem);
		}
	}

	@Override
	public final void setProgress(int progress) {
		ExpandManager current = expandManager;
	}

	@Override
	public final void bind(Object data, int position) {
		expandPosition = position;
		if (expandManager != null) {
			Logger.log("TrackCell>>>initData>>>expandPosition>" + expandManager.getPosition() + ",pos:"
					+ expandPosition);
		}
		trackItem = null;
		downloadItem.setItem("\u5f69\u94c3", R.drawable.ic_cell_downloaded_button);
		shareItem.setItem("\u8d60\u9001", R.drawable.ic_share);
		ringItem.setItem("\u94c3\u58f0", R.drawable.song_set_ring);
		setIconVisible(false);
		if (expandManager != null && expandManager.getPosition() == expandPosition) {
			updateFavoriteState();
			setDetailVisible(true);
			titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			ViewGroup.LayoutParams rootLayoutParams = rootLayout.getLayoutParams();
			RelativeLayout.LayoutParams titleViewLayoutParams = (RelativeLayout.LayoutParams) titleView
					.getLayoutParams();
			RelativeLayout.LayoutParams dividerLayoutParams = (RelativeLayout.LayoutParams) dividerView
					.getLayoutParams();

			titleViewLayoutParams.leftMargin = expandedLeftMargin;
			dividerLayoutParams.leftMargin = expandedLeftMargin;
			rootLayoutParams.height = expandedHeight;

			// Marks the row expanded directly, with no animation, and makes it the manager's
			// current row again so a later expand elsewhere can fold it.
			expandState = 1;
			if (expandManager != null) {
				expandManager.setCurrent(this);
			}
		} else {
			titleView.setEllipsize(null);
			setDetailVisible(false);
			ViewGroup.LayoutParams rootLayoutParams = rootLayout.getLayoutParams();
			RelativeLayout.LayoutParams titleViewLayoutParams = (RelativeLayout.LayoutParams) titleView
					.getLayoutParams();
			RelativeLayout.LayoutParams dividerLayoutParams = (RelativeLayout.LayoutParams) dividerView
					.getLayoutParams();

			titleViewLayoutParams.leftMargin = normalLeftMargin;
			dividerLayoutParams.leftMargin = normalLeftMargin;
			rootLayoutParams.height = collapsedHeight;

			expandState = 0;
			LinearLayout detailBottomLayout = (LinearLayout) findViewById(R.id.detailBottomLayout);
			if (detailBottomLayout != null) {
				detailBottomLayout.setVisibility(GONE);
			}
		}
		// Mirrors expandState into the progress view: a folded row passes -1 and an expanded row
		// passes 0.
		if (expandState == 0) {
			playProgressView.setPlayState(-1);
		} else if (expandState == 1) {
			playProgressView.setPlayState(0);
		}

		statInfo = new LogInfo();
		// Only TrackCellData fills the row. Any other data leaves trackItem null and keeps the
		// texts from the previous item.
		if (data instanceof TrackCellData) {
			trackItem = ((TrackCellData) data).track;
			expandManager = ((TrackCellData) data).expandManager;
			String name = trackItem.name;
			String singer = trackItem != null && trackItem.singer != null ? trackItem.singer.getName() : "";
			int orderCount = trackItem.orderCount;
			titleView.setText(name);
			infoView.setText(singer);
			statInfo.fee = trackItem.getFee();
			statInfo.duration = trackItem.getDuration();
			if (trackItem.crbt != null) {
				statInfo.toneId = trackItem.crbt.toneId;
			}
			statInfo.clickType = 1;
			statInfo.trackId = trackItem.id;
			statInfo.extra = "";
			mediaUrl = "";
			// A media url wins over the crbt listen url. If neither is set, the progress view is
			// bound with an empty url.
			if (trackItem.media != null && !StringUtils.isEmpty(trackItem.media.url)) {
				mediaUrl = trackItem.media.url;
				Logger.log("MEDIA", ">>>>>>>>>dmTrack.meidas.url>>>>>>>>" + trackItem.media.url);
			} else if (trackItem.crbt != null && !StringUtils.isEmpty(trackItem.crbt.listenUrl)) {
				mediaUrl = trackItem.crbt.listenUrl;
			}
			playProgressView.setImageLoader(coverImage);
			playProgressView.bindTrack(getClass().getName(), mediaUrl, trackItem.imageUrl, statInfo, expandManager,
					position);
			int highlightColor = Color.parseColor("#f24e4e");
			PhoneUtils.getInstance();
			String countText = PhoneUtils.formatCount(orderCount);
			String orderText = countText.concat("\u4eba\u8ba2\u8d2d");
			new SpannableString(orderText).setSpan(new ForegroundColorSpan(highlightColor), 0, countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// A track without a crbt gets the download and share drawables that onClick checks
			// for, and its favorite item is hidden. A crbt track shows the order button and the
			// member icon. Only on CU is its share item switched to the same drawable that
			// non-crbt tracks get.
			if (trackItem != null && trackItem.crbt == null) {
				Logger.log("TrackCell onGetData");
				downloadItem.setItem("\u4e0b\u8f7d", R.drawable.btn_down);
				shareItem.setItem("\u5206\u4eab", R.drawable.cancel);
				shareItem.setWeightSum(0.5F);
				favoriteItem.setVisibility(GONE);
				setIconVisible(false);
			} else {
				showActionButton();
				CarrierType carrier = CarrierType.CU;
				PhoneUtils.getInstance();
				if (carrier == PhoneUtils.getCarrierType()) {
					shareItem.setItem("\u5206\u4eab", R.drawable.cancel);
				}
				Logger.log("TrackCell onGetData>>" + trackItem.crbt.toneId);
				setIconVisible(true);
			}
			// Favorite is offered only for crbt tracks, because favorite state is looked up by the
			// crbt tone id.
			if (trackItem != null && trackItem.crbt != null) {
				favoriteItem.setVisibility(VISIBLE);
			} else {
				favoriteItem.setVisibility(GONE);
			}
		}
	}

	public final void setDetailVisible(boolean visible) {
		if (visible) {
			detailView.setVisibility(VISIBLE);
		} else {
			detailView.setVisibility(GONE);
		}
	}

	public final void showActionButton() {
		if (trackItem != null && trackItem.crbt != null) {
			actionButton.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		Logger.log("TrackCell", "TrackCell>>>>>onClick>>>");
		updateFavoriteState();
		if (System.currentTimeMillis() - lastClickTime >= 500) {
			// menu buttons are ignored while the cell is folded
			if ((view.getId() == R.id.downloadButton || view.getId() == R.id.shareButton
					|| view.getId() == R.id.ringButton || view.getId() == R.id.favoriteButton)
					&& expandState == 0) {
				return;
			}
			switch (view.getId()) {
			// On the play icon, a folded row expands. An expanded row stops if a player is
			// attached and otherwise starts playing.
			case R.id.track_progress_icon:
				if (expandState == 0) {
					StatsLogger.getInstance().log(trackItem.id, 0, trackItem.crbt != null ? 0 : 1);
					expand();
				} else if (playProgressView.getPlayer() != null) {
					stopPlayback();
				} else if (expandState == 1) {
					playProgressView.play();
				}
				break;
			case R.id.track_progress_icon_bottom:
				// The lower play icon acts as a tap on the order button, so it runs the btnOrder
				// case.
				actionButton.performClick();
				break;
			// A crbt track opens the ring order dialog and needs a non-null singer. The click log
			// source differs for folded and expanded rows, and the stats click type changes while
			// a player is attached. Any other track is handed to HotRingManager to play as a ring,
			// with the track stored as pending first.
			case R.id.btnOrder: {
				if (trackItem != null && trackItem.crbt != null) {
					if (playProgressView.getPlayer() != null) {
						statInfo.clickType = 5;
					}
					ClickLog log = LogEntryFactory.create(trackItem.getFee(), trackItem.getDuration(),
							expandState == 0 ? 3 : 31, "", trackItem.id, expandPosition);
					RingOrderManager.getInstance().showColorRingOrder(getContext(), null, mediaUrl, trackItem.imageUrl,
							trackItem.crbt.toneId, trackItem.name, trackItem.singer.getName(), trackItem.crbt.validDate,
							trackItem.crbt.price, log, statInfo);
				} else {
					if (trackItem != null) {
						DownloadedRing target = trackItem.toDownloadedRing();
						HotRingManager.pending.track = trackItem;
						HotRingManager.pending.ring = null;
						HotRingManager manager = HotRingManager.getInstance();
						Context context = getContext();
						trackItem.getFee();
						trackItem.getDuration();
						manager.playRing(context, target, 0, 1);
						StatsLogger.getInstance().log(target.id, 5, trackItem.crbt != null ? 0 : 1);
					}
				}
				break;
			}
			case R.id.detailView: {
				// Folds the row, opens the detail screen for this track through Navigator and logs
				// the visit. The cast requires the context to be RMutiActivity. fold has already
				// cleared the manager, so the reset below repeats it.
				fold();
				if (expandManager != null) {
					expandManager.setCurrent(null);
					expandManager.setPosition(-1);
				}
				ViewParam param = new ViewParam("\u8be6\u60c5");
				param.data = trackItem;
				param.visible = true;
				param.fee = trackItem.getFee();
				param.duration = trackItem.getDuration();
				RMutiActivity controller = (RMutiActivity) getContext();

				if (controller != null) {
					Navigator.open(getContext(), param);
				}
				StatsLogger.getInstance().log(trackItem.id, 1, trackItem.crbt == null ? 1 : 0);
				break;
			}
			// The branch depends on the tag compared with R.drawable.cancel. bind passes that
			// drawable for tracks without a crbt and on the CU carrier.
			case R.id.shareButton: {
				fold();
				if (shareItem.getTag() != null && ((Integer) shareItem.getTag()).intValue() == R.drawable.cancel) {
					DownloadedRing ring = trackItem.toDownloadedRing();
					HotRingManager.pending.track = trackItem;
					HotRingManager.pending.ring = null;
					HotRingManager.getInstance().shareRing(getContext(), ring, trackItem.getFee(),
							trackItem.getDuration(), trackItem.crbt == null ? 1 : 0, 1, trackItem.id);
					StatsLogger.getInstance().log(ring.id, 5, trackItem.crbt != null ? 0 : 1);
				} else {
					ClickLog log = LogEntryFactory.createGiftLog(trackItem.getFee(), trackItem.getDuration(), -1, 1, 3,
							"", trackItem.id);
					RingOrderManager.getInstance();
					// When the share item does not carry that drawable, a contact picker opens to
					// gift the ring, using the track's ring info.
					RingOrderManager.showContactDialog(getContext(), false, trackItem.getRingInfo(), log);
					StatsLogger.getInstance().log(trackItem.getRingInfo().ringId, 3, trackItem.crbt != null ? 0 : 1);
				}
				break;
			}
			// btn_down is the drawable bind passes for tracks without a crbt. The other branch
			// reads crbt fields.
			case R.id.downloadButton: {
				fold();
				if (downloadItem.getTag() != null
						&& ((Integer) downloadItem.getTag()).intValue() == R.drawable.btn_down) {
					// Downloading asks for confirmation first, and the dialog's confirm, dismiss
					// and cancel listeners each receive this cell.
					NoticeDialog dlg = new NoticeDialog(getContext());
					dlg.setTitleText("\u4e0b\u8f7d\u63d0\u793a");
					dlg.setTipText(
							"\u4e0b\u8f7d\u5b8c\u6210\u540e\u53ef\u4ee5\u5728\u94c3\u58f0\u7ba1\u7406\u91cc\u8bbe\u7f6e\u3002\u786e\u8ba4\u4e0b\u8f7d\u6b64\u94c3\u58f0\uff1f");
					dlg.setPositiveButton("\u786e\u8ba4", new ConfirmClickListener(this));
					dlg.setNegativeButton("\u53d6\u6d88", new DismissListener(this));
					dlg.setOnCancelListener(new DownloadDialogCancelListener(this));
					dlg.show();
					DownloadedRing target = trackItem.toDownloadedRing();
					StatsLogger.getInstance().log(target.id, 6, trackItem.crbt != null ? 0 : 1);
				} else {
					// A crbt track opens the simple order flow instead, and the stats entry is
					// logged by tone id.
					ClickLog log = LogEntryFactory.create(trackItem.getFee(), trackItem.getDuration(), 1, "",
							trackItem.id, expandPosition);
					RingOrderManager.getInstance().showColorRingOrderSimple(getContext(), trackItem.crbt.toneId,
							trackItem.name, trackItem.singer.getName(), trackItem.crbt.validDate, trackItem.crbt.price,
							log);

					StatsLogger.getInstance().log(trackItem.crbt.toneId, 2, 0);
				}
				break;
			}
			case R.id.favoriteButton:
				// Favorite toggles without folding the row. Removal updates the icon and shows a
				// toast only when removeFavorite returns true, while adding updates both every
				// time.
				findViewById(R.id.detailBottomLayout);
				if (trackItem != null && trackItem.crbt != null) {
					if (TagHistoryManager.getInstance().hasTag(trackItem.crbt.toneId)) {
						if (TagHistoryManager.getInstance().removeFavorite(trackItem)) {
							favoriteItem.setItem("\u6536\u85cf", R.drawable.ic_unfavorite);
							ToastUtil.show("\u53d6\u6d88\u6536\u85cf");
						}
					} else {
						TagHistoryManager.getInstance().addFavorite(trackItem);
						favoriteItem.setItem("\u6536\u85cf", R.drawable.selected);
						ToastUtil.show("\u6536\u85cf\u6210\u529f");
					}
					StatsLogger.getInstance().log(trackItem.crbt.toneId, 4, trackItem.crbt != null ? 0 : 1);
				}
				break;
			case R.id.ringButton: {
				// Runs the same ring flow as the non-crbt btnOrder path, after folding the row.
				fold();
				if (trackItem != null) {
					DownloadedRing target = trackItem.toDownloadedRing();
					HotRingManager.pending.track = trackItem;
					HotRingManager.pending.ring = null;
					HotRingManager manager = HotRingManager.getInstance();
					Context context = getContext();
					trackItem.getFee();
					trackItem.getDuration();
					manager.playRing(context, target, 0, 1);
					StatsLogger.getInstance().log(target.id, 5, trackItem.crbt != null ? 0 : 1);
				}
				break;
			}
			default:
				// Of the views this cell listens to, only the root layout reaches here. A tap on
				// it toggles the row between folded and expanded.
				if (expandState == 0) {
					expand();
					StatsLogger.getInstance().log(trackItem.id, 0, trackItem.crbt != null ? 0 : 1);
				} else if (expandState == 1) {
					fold();
				}
				break;
			}
			// Stamped only after a tap is handled, which starts the shared 500 ms window.
			lastClickTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onFinishInflate() {
		if (isInEditMode()) {
			return;
		}
		rootLayout = (RelativeLayout) findViewById(R.id.rootContainer);

		playProgressView = (ProgressImageView) findViewById(R.id.track_progress_icon);
		playProgressView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		dividerView = findViewById(R.id.dashline);
		infoView = (TextView) findViewById(R.id.info);
		iconView = (ImageView) findViewById(R.id.icon);
		detailView = (TextView) findViewById(R.id.detailView);

		rootLayout.setOnClickListener(this);
		detailView.setOnClickListener(this);
		playProgressView.setOnClickListener(this);

		downloadItem = (MenuButtonItem) findViewById(R.id.downloadButton);
		shareItem = (MenuButtonItem) findViewById(R.id.shareButton);
		ringItem = (MenuButtonItem) findViewById(R.id.ringButton);
		favoriteItem = (MenuButtonItem) findViewById(R.id.favoriteButton);

		downloadItem.setOnClickListener(this);
		shareItem.setOnClickListener(this);
		ringItem.setOnClickListener(this);
		favoriteItem.setOnClickListener(this);

		RelativeLayout.LayoutParams titleViewLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		normalLeftMargin = titleViewLayoutParams.leftMargin;
		expandedLeftMargin = titleViewLayoutParams.leftMargin + getResources().getDimensionPixelSize(R.dimen.frame_play)
				+ getResources().getDimensionPixelSize(R.dimen.frame_icon_margin);
		marginStep = (expandedLeftMargin - normalLeftMargin) / 6;

		expandedHeight = getResources().getDimensionPixelSize(R.dimen.item_expand_height);
		collapsedHeight = getResources().getDimensionPixelSize(R.dimen.item_collapse_height);
		heightStep = (expandedHeight - collapsedHeight) / 6;

		actionButton = (Button) findViewById(R.id.btnOrder);
		actionButton.setOnClickListener(this);

		if (!isInEditMode()) {
			BaseView v = ((ActivityProvider) getContext()).getViewManager().getCurrentView();
			if (v != null) {
				coverImage = v.getImageLoader();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (Exception e) {
		}
	}
}
