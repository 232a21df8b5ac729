/*
 * A list cell for one track that grows on tap to show a row of action buttons and collapses again.
 * bind stores the position, resets the cell through initData, then fills in text, counts, play URL
 * and log data from a TrackCellData. A shared ExpandManager, locked while it changes, records
 * which position and cell are expanded. unfold folds the previously current TrackCell, registers
 * this one and starts an ExpandTask on a 50 ms timer, while fold clears the manager, stops
 * playback and starts a FoldTask. onClick sends every tap through one static 500 ms debounce
 * before acting.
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

/**
 * 实现功能：
 * 点击之后弹出按钮
 */
public class TrackCell extends LinearLayout implements View.OnClickListener, BindableCell, CellPositionListener {
	protected RelativeLayout contentLayout;
	protected ProgressImageView playerImage;
	protected TextView titleView;
	protected TextView subtitleView;
	protected ImageView vipIcon;// vip图标
	protected TextView buyTextView; // 订阅量
	protected View divider;
	protected TextView detailButton;
	protected Button trialButton;
	protected RecomSong trackInfo;// cell对应的数据实体对象
	protected MenuButtonItem downloadItem;
	protected MenuButtonItem shareItem;
	protected MenuButtonItem favoriteItem;
	protected MenuButtonItem giftItem;

	/**
	 * Shared by the cells of one list: it holds the expanded position (-1 for none) and the
	 * current expanded cell, and fold and unfold change it only while holding its lock.
	 */
	protected ExpandManager expandManager;
	/** 点击展开 */
	protected Timer expandTimer;

	/** 动画实时位置timer */
	protected TimerTask expandTask = null; // handle to cancel animation
											// updates
	protected TimerTask foldTask = null;
	/**
	 * Each fold creates a fresh foldTimer and FoldTask, and each unfold a fresh expandTimer and
	 * ExpandTask, both firing every 50 ms with no initial delay.
	 */
	protected Timer foldTimer = null;

	/**
	 * These defaults are replaced by dimension resources in onFinishInflate, where heightStep and
	 * marginStep become one sixth of their ranges.
	 */
	protected int expandedHeight = 150;
	protected int foldedHeight = 100;
	protected int heightStep = 10;

	protected int expandState = 0; // 0为折叠，1为展开
	protected int foldedMargin = 0;
	protected int expandedMargin = 0;
	protected int marginStep = 10;

	/**
	 * Log fields for the current binding; they are recreated on every bind and passed to the
	 * player and to the trial order.
	 */
	private LogInfo logData;
	/**
	 * bind sets this before initData, which compares it with the manager's expanded position.
	 * -1 is also the value fold() stores in the manager for "none expanded".
	 */
	private int position = -1;
	/**
	 * Set in bind: the media URL when present, else the info URL, else empty.
	 */
	String playUrl = "";
	/**
	 * Taken from the current view in onFinishInflate and handed to the player image on each bind.
	 */
	ImageLoader coverImage = null;
	/**
	 * Static, so the 500 ms debounce in onClick spans every TrackCell: a tap on one cell right
	 * after a handled tap on another is dropped.
	 */
	public static long lastClickTime = 0L;
	
	Handler handler = new TrackHandler(this);

	public TrackCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Shows the detail row and sizes it from the screen width and the expanded title margin, then
	 * sets the favorite icon from whether TagHistoryManager holds the track id. Example:
	 * screenWidth 720, gridview_spacing 10 and expandedMargin 150 give a detail width of 560.
	 */
	public void layoutExpandedMenu(){
		LinearLayout detailContainer = (LinearLayout) findViewById(R.id.expanded_detail_layout);
		if(detailContainer != null) detailContainer.setVisibility(View.VISIBLE);
		
		if(getResources() != null){
			int detailWidth = AppConfig.screenWidth - getResources().getDimensionPixelSize(R.dimen.gridview_spacing)
					- expandedMargin;
			// The left offset adds spacing and cell padding and subtracts the player view and its
			// margin; expandedMargin is added on top below.
			int detailMargin = getResources().getDimensionPixelSize(R.dimen.gridview_spacing) + getResources().getDimensionPixelSize(R.dimen.ring_cell_padding)
					- getResources().getDimensionPixelSize(R.dimen.ring_cell_playerview)
					- getResources().getDimensionPixelSize(R.dimen.ring_cell_playerview_margin);
	
			if(detailContainer != null){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailContainer.getLayoutParams();
				if(params != null){
					params.width = detailWidth;
					params.leftMargin = detailMargin + expandedMargin;
				}
			}
			
			String id = "";
			if(trackInfo != null && trackInfo.info != null){
				id = trackInfo.info.id;
			}
			// Without an id, or with an id that has no tag, the plain collect icon is shown.
			if(!StringUtils.isEmpty(id) && TagHistoryManager.getInstance().hasTag(id)){
				
				favoriteItem.setItem("收藏", R.drawable.btn_collected);
			}else{
				favoriteItem.setItem("收藏", R.drawable.btn_collect);
			}

		}
	
	}

	@Override
	public final void setProgress(int pos) {
		ExpandManager current = expandManager;
	}

	@Override
	public void bind(Object data, final int position) {
		// position must be set before initData, which compares it with the expanded position.
		this.position = position;
		// initData runs before expandManager is replaced below, so it checks the manager from the
		// previous bind; on a first bind that is null and the cell is laid out folded. initData
		// also clears trackInfo, so data that is not a TrackCellData leaves the cell without a
		// track.
		initData();
		logData = new LogInfo();
		if (data instanceof TrackCellData) {
			this.trackInfo = ((TrackCellData) data).track;
			this.expandManager = ((TrackCellData) data).expandManager;
			String trackTitle = this.trackInfo.title;
			String trackSubTitle = "";
			if(this.trackInfo != null && this.trackInfo.subtitle != null)
				trackSubTitle = this.trackInfo.subtitle.getText();
			
			int buyCount = this.trackInfo.buyCount; // 订阅人数
			
			int resCount = this.trackInfo.resCount;

			titleView.setText(trackTitle);
			subtitleView.setText(trackSubTitle);

			this.logData.channel = this.trackInfo.getCategory();
			this.logData.source = this.trackInfo.getChannel();
			if(this.trackInfo.info != null){
				this.logData.songId = this.trackInfo.info.id;
			}
			// clickType starts at 1; a trial tap while a player item exists switches it to 5.
			this.logData.clickType = 1;
			this.logData.ringId = this.trackInfo.id;
			this.logData.extra = "";
			
			
			this.playUrl = "";
			// URL priority: media URL, then info URL, else the empty string set above.
			if (this.trackInfo.media != null&& !StringUtils.isEmpty(this.trackInfo.media.url)) {
				this.playUrl = this.trackInfo.media.url;
				Logger.log("MIKA",">>>>>>>>>dmTrack.meidas.url>>>>>>>>"+this.trackInfo.media.url);
			}else{
				if(this.trackInfo.info != null && !StringUtils.isEmpty(this.trackInfo.info.url)){
					this.playUrl = this.trackInfo.info.url;
				}
			}
			

			playerImage.setImageLoader(coverImage);
			// The player is bound with the same manager and position that the cell uses for
			// expansion.
			playerImage.bind(getClass().getName(), playUrl, this.trackInfo.pageId,this.logData, expandManager, position);
			
			int orange = Color.parseColor("#f24e4e");
			
			String countStr = PhoneUtils.getInstance().formatCount(buyCount);
			countStr = countStr.concat("人订购");
			// The suffix is three characters long, so the span colors only the formatted number.
			// Example: a two-character count gives a five-character string, and positions 0 to 2
			// are colored.
			SpannableString style = new SpannableString(countStr);
			// 字体颜色
			style.setSpan(new ForegroundColorSpan(orange), 0,
					countStr.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			buyTextView.setOnClickListener(this);
			buyTextView.setText(style);
			
			
			
			
			// A track without info shows its trial count instead, or hides the count when that is
			// zero; either way the count takes no taps, as there is nothing to order. The download
			// and share items get the drawables that onClick checks, which route both to a direct
			// download.
			if(this.trackInfo != null && this.trackInfo.info == null){
				Logger.print("TrackCell onGetData");
				if(trackInfo.trialCount != 0){
					String trialStr = PhoneUtils.getInstance().formatCount(trackInfo.trialCount);
					trialStr = trialStr.concat("人试听");
					SpannableString style1 = new SpannableString(trialStr);
					// 字体颜色
					style1.setSpan(new ForegroundColorSpan(orange), 0,
							trialStr.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					buyTextView.setOnClickListener(null);
					buyTextView.setText(style1);

				}else{
					buyTextView.setVisibility(View.GONE);
					buyTextView.setOnClickListener(null);
				}
				downloadItem.setItem("下载",R.drawable.btn_download_2);
				shareItem.setItem("分享",R.drawable.btn_share_2);
				shareItem.setWeightSum(0.5f);
				
				favoriteItem.setVisibility(View.GONE);
				if(trialButton.getVisibility() == View.VISIBLE){
					trialButton.setVisibility(View.INVISIBLE);
					buyTextView.setOnClickListener(null);
				}
				
				setVipVisible(false);
			}else{
				// Tracks with info show the trial button and make the count tappable; onClick
				// forwards a count tap to the trial button.
				showTrialButton();
				
				// With the CU carrier the share item also gets btn_share_2, the drawable id that
				// the share case in onClick compares with the item's tag, so share takes the same
				// download route as the no-info case.
				if(CarrierType.CU == PhoneUtils.getInstance().getCarrierType()){
					shareItem.setItem("分享", R.drawable.btn_share_2);
				}
				Logger.print("TrackCell onGetData>>"+trackInfo.info.id);
				setVipVisible(true);
			}			
		
			// Favorite is shown only when the track has info.
			updateFavoriteVisibility();
			
		}

	}
	
	/**
	 * Shows or hides the VIP icon and shifts the subtitle's left margin to match; with the CU
	 * carrier a different icon resource is used.
	 */
	public void setVipVisible(boolean visible){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) subtitleView.getLayoutParams();
		if(visible){
			vipIcon.setVisibility(View.VISIBLE);
			if(CarrierType.CU == PhoneUtils.getInstance().getCarrierType()){
				vipIcon.setImageResource(R.drawable.ch_vip);
			}
			
			params.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.contact_cell_vip_margin);
		}else{
			
			vipIcon.setVisibility(View.GONE);
			params.leftMargin = 0;
		}
		
	}

	/**
	 * Collapses this cell. It clears the manager to none expanded, drops the title marquee, hides
	 * the detail button, stops playback when a player item exists, releases the player and starts
	 * a FoldTask every 50 ms.
	 */
	public void fold() {
		Logger.log("TC", "fold>>>>>>" + position);
		if (expandManager != null) {
			// The lock is the shared manager; unfold calls fold on another cell while already
			// holding this same lock, which Java's reentrant monitors allow.
			synchronized (expandManager) {
				expandManager.setPosition(-1);
				expandManager.setCurrent(null);
				Logger.log("TC", "fold>>1>>>>");
			}
		}
		titleView.setEllipsize(null);
		setDetailVisible(false);
		if (playerImage.getPlayerItem() != null)
			stopPlayback();
		resetPlayer();
		// A new timer is created on each call; the animation frames themselves are done by
		// FoldTask.
		foldTimer = new Timer();
		foldTask = new FoldTask(this);

		foldTimer.scheduleAtFixedRate(foldTask, 0, 50);
	}
	
	public void setDetailVisible(boolean isVisible){
		if(isVisible){
			detailButton.setVisibility(View.VISIBLE);
		}else{
			detailButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Expands this cell: it folds whichever TrackCell the manager holds as current, registers this
	 * cell, then animates through ExpandTask every 50 ms.
	 */
	public void unfold() {
		Logger.log("TC", "unfold>>>>1>>>" + position);
		if (expandManager != null) {
			Logger.log("TC", "unfold>>>>>11>>");
			synchronized (expandManager) {
				// The old cell is folded first because fold resets the manager to -1 and null;
				// registering this cell afterwards leaves the manager pointing here.
				if (expandManager.getCurrent() != null && expandManager.getCurrent() instanceof TrackCell) {
					Logger.log("TC", "unfold>>>>>2>>" + position);
					((TrackCell) expandManager.getCurrent()).fold();
				}
				setExpandPosition();
			}
		}

		// The timer starts even without a manager, so such a cell still animates but no position
		// is tracked.
		expandTimer = new Timer();
		expandTask = new ExpandTask(this);

		expandTimer.scheduleAtFixedRate(expandTask, 0, 50);
	}

	/**
	 * Records this cell and its position as the expanded one; with a null manager it does nothing.
	 */
	public void setExpandPosition() {
		Logger.log("TC", "setExpand>>>>>>>");
		if (expandManager != null) {
			Logger.log("TC", "setExpand>>>1>>>>");
			expandManager.setPosition(position);
			expandManager.setCurrent(this);
		}
	}

	/**
	 * cell的初始化, 每次给cell赋新的数据时调用
	 */
	public void initData() {
		
		if(expandManager != null){
			Logger.print("TrackCell>>>initData>>>expandPosition>"+expandManager.getPosition()+",pos:"+position);
		}
		// Cleared here; bind sets it again only for a TrackCellData.
		trackInfo = null;
		// The no-info path in bind may have hidden the count.
		buyTextView.setVisibility(View.VISIBLE);
		// Restores the default menu items, which the no-info path in bind replaces.
		downloadItem.setItem("彩铃",R.drawable.btn_crbt);
		shareItem.setItem("赠送",R.drawable.btn_gift);
		giftItem.setItem("铃声",R.drawable.btn_set);
		setVipVisible(false);
		// 展开position，在绑定的时候，设置一次
		if(expandManager != null && expandManager.getPosition() == position){
			// A recycled cell whose position is the expanded one is laid out expanded at once,
			// without animation; every other cell is laid out folded with its detail row hidden.
			layoutExpandedMenu();
			setDetailVisible(true);
			titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			expandLayout();
		}else{
			titleView.setEllipsize(null);
			setDetailVisible(false);
			collapseLayout();
			LinearLayout detailContainer = (LinearLayout) findViewById(R.id.expanded_detail_layout);
			if(detailContainer != null) detailContainer.setVisibility(View.GONE);
		}
		// Syncs the player image state to the layout state just chosen.
		updatePlayerState();
	}
	
	
	public void updateFavoriteVisibility(){
		if(trackInfo != null && trackInfo.info != null){
			this.favoriteItem.setVisibility(View.VISIBLE);
		}else{
			this.favoriteItem.setVisibility(View.GONE);
		}
	}

	/**
	 * Jumps straight to the expanded geometry: title and divider at expandedMargin, content at
	 * expandedHeight, state 1. It also claims the manager's current slot but not its position.
	 */
	public void expandLayout() {
		ViewGroup.LayoutParams linearParams = contentLayout.getLayoutParams();
		RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
		nameParams.leftMargin = expandedMargin;
		dividerParams.leftMargin = expandedMargin;
		linearParams.height = expandedHeight;
		expandState = 1;
		if (expandManager != null) {
			expandManager.setCurrent(this);
		}
	}

	/**
	 * Only tracks with info get the trial button and a tappable count; this method never hides
	 * either one.
	 */
	public void showTrialButton() {
		if(this.trackInfo != null && this.trackInfo.info != null){
			trialButton.setVisibility(View.VISIBLE);
			buyTextView.setOnClickListener(this);
		}
	}

	/**
	 * Sets the player item's state to 4 before stopping it, then adds a track with info to
	 * TagHistoryManager's history; it needs a bound trackInfo.
	 */
	public void stopPlayback() {
		if (playerImage.getPlayerItem() != null) {
			playerImage.getPlayerItem().state = 4;
		}
		playerImage.stop();
		
		if(trackInfo.info != null){
			TagHistoryManager.getInstance().addToHistory(trackInfo);
		}
	}

	public void resetPlayer() {

		playerImage.release();
	}

	/**
	 * Mirror of expandLayout for the folded geometry; it does not touch the manager.
	 */
	public final void collapseLayout() {

		ViewGroup.LayoutParams linearParams = contentLayout.getLayoutParams();
		RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
		nameParams.leftMargin = foldedMargin;
		dividerParams.leftMargin = foldedMargin;
		linearParams.height = foldedHeight;
		expandState = 0;
	}

	/**
	 * expandState 0 maps to player state -1 and 1 maps to 0; any other value leaves the player as
	 * it is.
	 */
	public final void updatePlayerState() {
		if (expandState == 0)
			playerImage.setState(-1);
		else if (expandState == 1)
			playerImage.setState(0);
	}

	/**
	 * Handles taps on the content area, player image, count, trial button, detail button and the
	 * four menu items.
	 */
	@Override
	public void onClick(View view) {
		Logger.log("TrackCell", "TrackCell>>>>>onClick>>>");
		// The menu layout is refreshed on every tap, even one that the debounce then drops.
		layoutExpandedMenu();
		// Example: a tap 300 ms after the last handled one returns here. lastClickTime is set only
		// at the end, so dropped taps and menu taps on a folded cell do not extend the window.
		if((System.currentTimeMillis() - lastClickTime) < 500){
			return;
		}else{
			// 防止快速重复点击；折叠状态下不响应菜单按钮
			if((view.getId() == R.id.track_expand_collect || view.getId() == R.id.track_expand_gift || view.getId() == R.id.track_expand_share
					|| view.getId() == R.id.track_expand_download)
					&& expandState == 0){
				return;
			}
		}

		switch (view.getId()) {

		// Player tap: a folded cell expands; an expanded cell stops a playing item or else toggles
		// playback.
		case R.id.track_expand_player:
			if (expandState == 0) {
				unfold();
				// In this method's StatsLogger calls, the middle argument is the action code (0
				// expand, 1 detail, 2 order, 3 contact gift, 4 favorite, 5 ring download, 6
				// download prompt) and the last argument is 1 only for tracks without info.
				StatsLogger.getInstance().record(trackInfo.id, 0, (trackInfo.info == null ? 1 : 0));
				break;
			}
			if (playerImage.getPlayerItem() != null) {
				stopPlayback();
			} else if (expandState == 1) {
				playerImage.toggle();
			}
			break;

		case R.id.track_expand_buy_count:
			// performClick re-enters onClick for the trial button; that inner call passes the
			// debounce because lastClickTime has not been updated yet.
			this.trialButton.performClick();
			break;

		case R.id.track_expand_trial:
			if (playerImage.getPlayerItem() != null) {
				logData.clickType = 5;
			}
			// Ordering needs trackInfo.info and the subtitle; the log kind is 3 when folded and 31
			// when expanded, since the trial button is not blocked while folded.
			ClickLog trialLog = LogEntryFactory.create(trackInfo.getCategory(), trackInfo.getChannel(),
					expandState == 0 ? 3 : 31, "", trackInfo.id, position);
			RingOrderManager.getInstance()
					.showColorRingOrder(getContext(), null, playUrl, trackInfo.pageId, trackInfo.info.id, trackInfo.title,
							trackInfo.subtitle.getText(), trackInfo.info.type, trackInfo.info.artist, trialLog, logData);
			StatsLogger.getInstance().record(trackInfo.info.id, 2, (trackInfo.info == null ? 1 : 0));
			break;

		case R.id.track_expand_detail:
			// Folds, clears the manager a second time, then opens the detail view with the track
			// as its data.
			fold();
			if (expandManager != null) {
				expandManager.setCurrent(null);
				expandManager.setPosition(-1);
			}

			ViewParam ringDetailViewParam = new ViewParam("详情");
			ringDetailViewParam.data = trackInfo;
			ringDetailViewParam.visible = true;
			ringDetailViewParam.category = trackInfo.getCategory();
			ringDetailViewParam.channel = trackInfo.getChannel();
			if ((RMutiActivity) getContext() != null)
				Navigator.open(getContext(), ringDetailViewParam);
			StatsLogger.getInstance().record(trackInfo.id, 1, (trackInfo.info == null ? 1 : 0));
			break;
		case R.id.track_expand_share:
			fold();
			// Compares the tag with the btn_share_2 id that bind may assign. A match parks the
			// track in HotRingManager.pending with no ring and downloads it; anything else opens
			// the contact gift dialog.
			if (shareItem.getTag() != null && ((Integer) shareItem.getTag()) == R.drawable.btn_share_2) {
				final DownloadedRing ring = trackInfo.toDownloadedRing();
				HotRingManager.pending.track = trackInfo;
				HotRingManager.pending.ring = null;
				HotRingManager.getInstance().download(
						getContext(),
						ring, trackInfo.getCategory(),
						trackInfo.getChannel(),
						(trackInfo.info == null ? 1 : 0), 1, trackInfo.id);
				
				StatsLogger.getInstance().record(trackInfo.id, 5, (trackInfo.info == null ? 1 : 0));
				break;
			}
			ClickLog clickLog=LogEntryFactory.createWithSource(trackInfo.getCategory(),
					trackInfo.getChannel(), -1, 1,
					3, "", trackInfo.id);
			RingOrderManager.getInstance()
					.showContactDialog(getContext(),
							false, trackInfo.getRingDetail(),clickLog);
			StatsLogger.getInstance().record(trackInfo.getRingDetail().id, 3, (trackInfo.info == null ? 1 : 0));
			break;
		case R.id.track_expand_download: // 下载
			
			this.fold();
			// Same test with btn_download_2: a match asks for confirmation in a NoticeDialog whose
			// confirm button goes to ConfirmClickListener; otherwise the simple color ring order
			// opens.
			if(downloadItem.getTag() != null && ((Integer) downloadItem.getTag()) == R.drawable.btn_download_2){
				
				NoticeDialog dialog = new NoticeDialog(getContext());
				dialog.setTitleText("下载提示");
				dialog.setTipText("下载完成后可以在铃声管理里设置。确认下载此铃声？");
				dialog.setPositiveButton("确认", new ConfirmClickListener(this));
				
				dialog.setNegativeButton("取消", new DismissListener(this));
				
				dialog.setOnCancelListener(new DownloadDialogCancelListener(this));
				
				dialog.show();
				StatsLogger.getInstance().record(trackInfo.toDownloadedRing().ringId, 6, (trackInfo.info == null ? 1 : 0));
				break;
			}
				
			ClickLog orderLog=LogEntryFactory.create(trackInfo.getCategory(),
					trackInfo.getChannel(), 1, "", trackInfo.id,position);
			RingOrderManager.getInstance()
					.showColorRingOrderSimple(getContext(),
						trackInfo.info.id, trackInfo.title,trackInfo.subtitle.getText(),trackInfo.info.type,trackInfo.info.artist,orderLog);
			StatsLogger.getInstance().record(trackInfo.info.id, 2, 0);
			break;
		case R.id.track_expand_collect: // 收藏/取消收藏
			findViewById(R.id.expanded_detail_layout);
			// Toggles the favorite for tracks with info without folding the cell; on removal, the
			// icon and toast change only when removeFavorite returns true.
			if(trackInfo != null && trackInfo.info != null){
				if(TagHistoryManager.getInstance().hasTag(trackInfo.info.id)){
					if(TagHistoryManager.getInstance().removeFavorite(trackInfo)){
						// 取消收藏可以
						favoriteItem.setItem("收藏", R.drawable.btn_collect);
						ToastUtil.show("取消收藏");
					}
				}else{
					TagHistoryManager.getInstance().addFavorite(trackInfo);
					favoriteItem.setItem("收藏", R.drawable.btn_collected);
					ToastUtil.show("收藏成功");
				}
				
				StatsLogger.getInstance().record(trackInfo.info.id, 4, (trackInfo.info == null ? 1 : 0));
			}
			break;
		case R.id.track_expand_gift://铃声
			// Folds first, parks the track in HotRingManager.pending with no ring, then starts
			// downloadRingtone for the converted ring.
			fold();
			if (trackInfo != null) {
				final DownloadedRing ring = trackInfo.toDownloadedRing();
				HotRingManager.pending.track = trackInfo;
				HotRingManager.pending.ring = null;
				HotRingManager hotRingManager = HotRingManager.getInstance();
				Context context = getContext();
				trackInfo.getCategory();
				trackInfo.getChannel();
				String ringId = trackInfo.id;
				hotRingManager.downloadRingtone(context, ring, 0, 1);
				StatsLogger.getInstance().record(ring.ringId, 5, (trackInfo.info == null ? 1 : 0));
			}
			break;

		default:
			// Content taps toggle the cell: folded expands, expanded folds.
			if (expandState == 0) {
				unfold();
				StatsLogger.getInstance().record(trackInfo.id, 0, (trackInfo.info == null ? 1 : 0));
				break;
			}
			if (expandState == 1) {
				fold();
				
			}
			break;
		}
		// Reached only by taps that were handled.
		lastClickTime = System.currentTimeMillis();
	}

	@Override
	protected void onFinishInflate() {
		// Looks up the child views and wires them to onClick, then derives the animation constants
		// from the title's folded margin and dimension resources.
		contentLayout = (RelativeLayout) findViewById(R.id.track_content_layout);
		playerImage = (ProgressImageView) findViewById(R.id.track_expand_player);
		playerImage.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.track_expand_title);
		divider = findViewById(R.id.track_expand_divider);
		subtitleView = (TextView) findViewById(R.id.track_expand_subtitle);
		vipIcon = (ImageView) findViewById(R.id.track_expand_vip);
		buyTextView = (TextView) findViewById(R.id.track_expand_buy_count);
		detailButton = (TextView) findViewById(R.id.track_expand_detail);
		contentLayout.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		playerImage.setOnClickListener(this);
		downloadItem = (MenuButtonItem) findViewById(R.id.track_expand_download);
		shareItem = (MenuButtonItem) findViewById(R.id.track_expand_share);
		giftItem = (MenuButtonItem) findViewById(R.id.track_expand_gift);
		favoriteItem = (MenuButtonItem) findViewById(R.id.track_expand_collect);
		
		downloadItem.setOnClickListener(this);
		shareItem.setOnClickListener(this);
		giftItem.setOnClickListener(this);
		favoriteItem.setOnClickListener(this);

		// initialize animation constants
		RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		foldedMargin = nameParams.leftMargin;
		expandedMargin = nameParams.leftMargin + getResources().getDimensionPixelSize(R.dimen.cell_exp_foot_ring_bk_height10) + getResources().getDimensionPixelSize(R.dimen.ring_cell_playerview);
		// Integer division: a margin range of 100 px gives marginStep 16, and a range under 6 px
		// gives 0.
		marginStep = (expandedMargin - foldedMargin) / 6;

		expandedHeight = getResources().getDimensionPixelSize(R.dimen.cell_exp_total_height);
		foldedHeight = getResources().getDimensionPixelSize(R.dimen.cell_view_total_height);
		// Example: folded 100 px and expanded 150 px give heightStep 8, because the remainder of
		// 50 / 6 is dropped.
		heightStep = (expandedHeight - foldedHeight) / 6;
		
		trialButton = (Button) findViewById(R.id.track_expand_trial);
		trialButton.setOnClickListener(this);
		
		// The context must be an ActivityProvider; when there is no current view, coverImage stays
		// null.
		BaseView view = ((ActivityProvider)getContext()).getViewManager().getCurrentView();
		if(view != null){
			coverImage = view.getImageLoader();
		}
	}

	// 忽略测量时抛出的异常
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (Exception ex) {
		}
	}
}
