/*
 * Draws one ring row in a list that can expand into a menu of actions, and sends taps on that menu
 * to ordering, download, share, gift, favorite, delete and set-as-default flows. bind accepts a
 * CellItem wrapping a RingInfo or a DownloadedRing, or a CrbtListEntry whose data is a CellItem
 * (DownloadedRing or Track) or a CrbtItem, and tests these cases in that order so one of song,
 * ringtone, crbtOrder or defaultRing drives the row. Each bind resets the item fields and calls
 * initData, which restores the default menu and draws the row open if the shared expand manager's
 * position equals this row's position; bind then fills the views for the item kind. fold and
 * unfold keep that manager's current cell and position in step, and opening a row first folds the
 * cell the manager had recorded.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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
import com.quarolor.crbt.CarrierType;
import com.quarolor.crbt.PhoneUtils;
import com.quarolor.crbt.RingOrderManager;
import com.quarolor.data.adapter.CellItem;
import com.quarolor.data.adapter.CrbtItem;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.model.CrbtInfo;
import com.quarolor.model.DownloadedRing;
import com.quarolor.model.RingInfo;
import com.quarolor.model.Track;
import com.quarolor.diy.DiyRingManager;
import com.quarolor.log.ClickLog;
import com.quarolor.log.LogEntryFactory;
import com.quarolor.log.LogInfo;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.dialog.NoticeDialog;
import com.quarolor.ui.util.ActivityProvider;
import com.quarolor.ui.util.Navigator;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.view.BaseView;
import com.quarolor.ui.widget.MenuButtonItem;
import com.quarolor.ui.widget.ProgressImageView;

import java.util.Timer;

/**
 * Listens for clicks on its own menu buttons and player view; expandState, expandManager and the
 * shared views come from TrackCell.
 */
public class CrbtResultCell extends TrackCell {
    private MenuButtonItem shareButton;
    private MenuButtonItem deleteButton;
    private MenuButtonItem collectButton;
    private TextView hintView;
    private ImageView operatorIcon;
    /**
     * Set only by the RingInfo branch of bind; most tap handlers test it first, and setVipVisible,
     * updateFavoriteVisibility and stopPlayback key on it.
     */
    private RingInfo song;
    private CellItem cellItem;
    /**
     * Set by both DownloadedRing branches of bind; tap handlers test it after song.
     */
    DownloadedRing ringtone;
    /**
     * Set by the Track branch of bind; its id is logged as a string and its save path is what the
     * player plays.
     */
    Track crbtOrder;
    /**
     * Replaced only when bind receives a CrbtListEntry; the ringtone delete callback is also
     * handed this entry.
     */
    CrbtListEntry listItem;
    CrbtItem crbtItem;
    /**
     * Taken from crbtItem.crbtInfo in the CrbtItem branch; its id, code and title feed the
     * set-default and delete dialogs.
     */
    CrbtInfo defaultRing;
    /**
     * Rebuilt on every bind and handed to the player and the trial order; its logSource follows
     * the item kind (0 for song or default ring, 1 for ringtone, 2 for track).
     */
    private LogInfo logData;
    ProgressImageView progressImage;
    /**
     * List position from the last bind; initData compares it with the manager's position to decide
     * whether this row is drawn open.
     */
    public int boundPosition;
    private MenuButtonItem primaryButton;
    /**
     * Stays null when the view manager has no current view at inflate time, and the player is then
     * given a null loader.
     */
    ImageLoader artwork = null;
    /**
     * Cleared for every row built from a CrbtListEntry; it narrows the margins in expandLayout and
     * layoutExpandedMenu and keeps the detail button hidden.
     */
    boolean showActions = true;
    /**
     * Static, so the 500 ms guard in onClick spans every instance: a tap at 1000 ms in one row
     * blocks a tap at 1300 ms in any other row.
     */
    public static long lastResultClickTime = 0;

    public CrbtResultCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hides the hint and favorite views and switches the row to the narrow layout that
     * expandLayout, layoutExpandedMenu and setDetailVisible read.
     */
    private void hideActions() {
        hintView.setVisibility(GONE);
        collectButton.setVisibility(GONE);
        showActions = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The four menu buttons and the player image all report to this cell's onClick, which
        // tells them apart by view id.
        primaryButton = (MenuButtonItem) findViewById(R.id.track_expand_download);
        shareButton = (MenuButtonItem) findViewById(R.id.track_expand_share);
        deleteButton = (MenuButtonItem) findViewById(R.id.track_expand_gift);
        collectButton = (MenuButtonItem) findViewById(R.id.track_expand_collect);

        primaryButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);

        hintView = (TextView) findViewById(R.id.hintView);
        operatorIcon = (ImageView) findViewById(R.id.track_expand_vip);
        progressImage = (ProgressImageView) findViewById(R.id.track_expand_player);
        playerImage.setOnClickListener(this);

        // The cast requires the hosting context to implement ActivityProvider; the loader captured
        // here is reused by every later bind.
        BaseView base = ((ActivityProvider) getContext()).getViewManager().getCurrentView();
        if (base != null) {
            artwork = base.getImageLoader();
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before the guard, so the expanded strip's width, margin and favorite icon are
        // refreshed even for a click that is then ignored.
        layoutExpandedMenu();
        // Ignore clicks within 500 ms of the previous one, and menu buttons while the cell is folded
        if (System.currentTimeMillis() - lastResultClickTime < 500
                || (v.getId() == R.id.track_expand_download
                        || v.getId() == R.id.track_expand_share
                        || v.getId() == R.id.track_expand_gift
                        || v.getId() == R.id.track_expand_collect) && expandState == 0) {
            return;
        }
        // bind sets at most one of song, ringtone and crbtOrder, so each case's chain of null
        // checks picks the one item the row shows.
        switch (v.getId()) {
            case R.id.track_expand_player:
                // On the player view: a folded row opens, an open row that is playing stops, and
                // an open idle row starts playback.
                if (expandState == 0) {
                    unfold();
                    if (song != null) {
                        // The last logClick argument follows the item kind with the same numbering
                        // as logData.logSource.
                        StatsLogger.getInstance().logClick(song.id, 0, 0);
                    } else if (ringtone != null) {
                        StatsLogger.getInstance().logClick(ringtone.ringName, 0, 1);
                    } else if (crbtOrder != null) {
                        StatsLogger.getInstance().logClick(String.valueOf(crbtOrder.id), 0, 2);
                    }
                } else if (playerImage.getPlayerItem() != null) {
                    stopPlayback();
                } else if (expandState == 1) {
                    playerImage.play();
                }
                break;
            case R.id.track_expand_detail:
            case R.id.hintView:
                // Clearing the manager before navigating leaves no row recorded as open when the
                // list is shown again.
                if (expandManager != null) {
                    expandManager.setCurrent(null);
                    expandManager.setPosition(-1);
                }
                String title = "详情";
                ViewParam page = new ViewParam(title);
                // Only a song or a ringtone fills the page; for a track or default ring the page
                // carries just its title.
                if (song != null) {
                    page.data = song;
                    page.id = song.ringId;
                    page.type = song.ringType;
                    StatsLogger.getInstance().logClick(song.ringName, 1, 0);
                } else if (ringtone != null) {
                    page.data = ringtone;
                    page.id = ringtone.ringId;
                    page.type = ringtone.ringType;
                    StatsLogger.getInstance().logClick(ringtone.ringName, 1, 1);
                }
                if ((RMutiActivity) getContext() != null) {
                    Navigator.open(getContext(), page);
                }
                break;
            case R.id.track_expand_buy_count:
                // Taps on the buyer-count line are passed on to the trial button's own click
                // handling.
                trialButton.performClick();
                break;
            case R.id.track_expand_trial:
                // The log type depends on whether the row was folded (3) or open (31) at the time
                // of the tap.
                int type = expandState == 0 ? 3 : 31;
                ClickLog trialLog = LogEntryFactory.create(song.ringId, song.ringType, type, song.channel, "", boundPosition);
                RingOrderManager.getInstance().showColorRingOrder(getContext(), null,
                        song.previewUrl, song.coverUrl, song.id, song.title, song.artist, song.productCode, song.ownerId, trialLog, logData);
                StatsLogger.getInstance().logClick(song.id, 2, 0);
                break;
            case R.id.track_expand_share:
                fold();
                // The share button's tag picks the action: with grid_search the song or ringtone
                // is shared, otherwise a song opens the contact dialog as a gift.
                if (shareButton.getTag() != null && R.drawable.grid_search == (Integer) shareButton.getTag()) {
                    if (song != null) {
                        // A song is turned into a DownloadedRing so that both item kinds go
                        // through the same shareRing call.
                        DownloadedRing downloadedRing = song.toDownloadedRing();
                        String ringname = song.ringName;
                        StatsLogger.getInstance().logClick(song.id, 5, 0);
                        HotRingManager.getInstance().shareRing(getContext(), downloadedRing, downloadedRing.ringId, downloadedRing.ringType, 1, 1, ringname);
                    }
                    if (ringtone != null) {
                        String ringname = ringtone.ringName;
                        StatsLogger.getInstance().logClick(ringtone.ringName, 5, 1);
                        HotRingManager.getInstance().shareRing(getContext(), ringtone, ringtone.ringId, ringtone.ringType, 1, 1, ringname);
                    }
                } else {
                    if (song != null) {
                        ClickLog giftLog = LogEntryFactory.create(song.ringId, song.ringType, -1, 1, -1, song.channel, "");
                        RingOrderManager.getInstance().showContactDialog(getContext(), false, song, giftLog);
                        StatsLogger.getInstance().logClick(song.id, 3, 0);
                    }
                }
                break;
            case R.id.track_expand_download: {
                fold();
                // The primary button's tag selects one of four flows: download confirm for a
                // ringtone, delete for a ringtone or track, set as default for a CrbtItem row, and
                // for any other tag a plain order of the song.
                if (primaryButton.getTag() != null && R.drawable.grid_download == (Integer) primaryButton.getTag()) {
                    // This returns before the dialog and before lastResultClickTime is updated, so the
                    // next click is not debounced against this one.
                    if (ringtone != null && StringUtils.isBlank(ringtone.playUrl)) {
                        ToastUtil.show("这一首暂时不能下载哦~");
                        return;
                    }
                    // The download starts from ConfirmClickListener; the negative button and the
                    // dialog's cancel path each have their own listener.
                    NoticeDialog dialog = new NoticeDialog(getContext());
                    dialog.setTitleText("下载提示");
                    dialog.setTipText("下载完成后可以在铃声管理里设置。确认下载此铃声？");
                    dialog.setPositiveButton("确认", new ConfirmClickListener(this));
                    dialog.setNegativeButton("取消", new DismissListener(this));
                    dialog.setOnCancelListener(new DownloadDialogCancelListener(this));
                    dialog.show();
                    StatsLogger.getInstance().logClick(ringtone.ringName, 2, 1);
                } else if (primaryButton.getTag() != null && R.drawable.grid_delete == (Integer) primaryButton.getTag()) {
                    if (ringtone != null) {
                        // A ringtone delete gets a callback holding the ring, the manager and the
                        // list entry; a track delete hands the cell itself to DeleteTrackListener.
                        RingOrderManager.getInstance().confirmDeleteRing(getContext(), new DeleteRingCallback(ringtone, expandManager, listItem));
                        StatsLogger.getInstance().logClick(ringtone.ringName, 8, 1);
                    } else if (crbtOrder != null) {
                        RingOrderManager.getInstance().confirmDeleteRing(getContext(), new DeleteTrackListener(this));
                        StatsLogger.getInstance().logClick(String.valueOf(crbtOrder.id), 8, 2);
                    }
                } else if (primaryButton.getTag() != null && R.drawable.grid_default == (Integer) primaryButton.getTag()) {
                    // This branch reads defaultRing, which only the CrbtItem branch of bind
                    // assigns.
                    StatsLogger.getInstance().logClick(defaultRing.id, 8, 0);
                    final NoticeDialog noticeDialog = new NoticeDialog(getContext());
                    noticeDialog.setTitleText("提示");
                    // The prompt quotes the ring title and ends with PhoneUtils' coin label.
                    String tip = "确认将\"".concat(defaultRing.title).concat("\"设为默认");
                    noticeDialog.setTipText(tip.concat(PhoneUtils.getInstance().getCoinLabel()).concat("?"));
                    // SetConfirmListener receives crbtItem, which bind assigns together with
                    // defaultRing.
                    noticeDialog.setPositiveButton("确认", new SetConfirmListener(this, crbtItem));
                    noticeDialog.setNegativeButton("取消", new DismissListener(this));
                    noticeDialog.show();
                } else {
                    // The fallback order logs type 1 with the bound position, unlike the trial
                    // path's 3 or 31.
                    ClickLog orderLog = LogEntryFactory.create(song.ringId, song.ringType, 1, song.channel, "", boundPosition);
                    RingOrderManager.getInstance().showColorRingOrderSimple(getContext(), song.id, song.title, song.artist,
                            song.productCode, song.ownerId, orderLog);
                    StatsLogger.getInstance().logClick(song.id, 2, 0);
                }
                break;
            }
            case R.id.track_expand_collect:
                if (song != null) {
                    // Toggles the favorite: a removal changes the icon only when removeFavorite
                    // reports success, while an add updates it unconditionally.
                    if (TagHistoryManager.getInstance().hasTag(song.id)) {
                        if (TagHistoryManager.getInstance().removeFavorite(song)) {
                            collectButton.setItem("收藏", R.drawable.grid_collect);
                            ToastUtil.show("取消收藏");
                        }
                    } else {
                        TagHistoryManager.getInstance().addFavorite(song);
                        collectButton.setItem("收藏", R.drawable.grid_collect2);
                        ToastUtil.show("收藏成功");
                    }
                    StatsLogger.getInstance().logClick(song.id, 4, 0);
                }
                break;
            case R.id.track_expand_gift: {
                // With the grid_delete tag it asks to delete defaultRing; with grid_ring it sets
                // the song, ringtone or track as a ring.
                if (deleteButton.getTag() != null && R.drawable.grid_delete == (Integer) deleteButton.getTag()) {
                    StatsLogger.getInstance().logClick(defaultRing.code, 5, 0);
                    final NoticeDialog noticeDialog = new NoticeDialog(getContext());
                    noticeDialog.setTitleText("提示");
                    noticeDialog.setTipText("确认将".concat(PhoneUtils.getInstance().getCoinLabel()).concat("\"").concat(defaultRing.title)
                            .concat("\"删除？"));
                    noticeDialog.setPositiveButton("确认", new CancelConfirmListener(this, crbtItem));
                    noticeDialog.setNegativeButton("取消", new DismissListener(this));
                    noticeDialog.show();
                } else if (deleteButton.getTag() != null && R.drawable.grid_ring == (Integer) deleteButton.getTag()) {
                    if (song != null) {
                        DownloadedRing downloadedRing = song.toDownloadedRing();
                        // The song is parked in the static HotRingManager.pendingOrder, with no
                        // contact, before setRingtone runs.
                        HotRingManager.pendingOrder.ring = song;
                        HotRingManager.pendingOrder.contact = null;
                        HotRingManager.getInstance().setRingtone(getContext(), downloadedRing, 0, 1);
                    } else if (ringtone != null) {
                        // The early return also skips the fold below and the lastResultClickTime
                        // update.
                        if (StringUtils.isBlank(ringtone.playUrl)) {
                            ToastUtil.show("这一首暂时不能下载和设置铃声哦~");
                            return;
                        }
                        HotRingManager.getInstance().setRingtone(getContext(), ringtone, 1, 1);
                        StatsLogger.getInstance().logClick(ringtone.ringName, 5, 1);
                    } else if (crbtOrder != null) {
                        // A track goes to the DIY ring options instead of the ringtone setter.
                        DiyRingManager.getInstance().showRingOptions(getContext(), crbtOrder);
                        StatsLogger.getInstance().logClick(String.valueOf(crbtOrder.id), 5, 2);
                    }
                }
                // Every path that reaches this point folds the row, the delete-confirm dialog path
                // included.
                fold();
                break;
            }
            default:
                // Taps anywhere else on the row toggle it between folded and open, and only
                // opening is logged.
                if (expandState == 0) {
                    unfold();
                    if (song != null) {
                        StatsLogger.getInstance().logClick(song.id, 0, 0);
                    } else if (ringtone != null) {
                        StatsLogger.getInstance().logClick(ringtone.ringName, 0, 1);
                    } else if (crbtOrder != null) {
                        StatsLogger.getInstance().logClick(String.valueOf(crbtOrder.id), 0, 2);
                    }
                } else if (expandState == 1) {
                    fold();
                }
                break;
        }
        // Stamping the time after the switch makes the 500 ms guard count from the end of handling
        // this tap.
        lastResultClickTime = System.currentTimeMillis();
    }

    @Override
    public final void layoutExpandedMenu() {
        // Sizes the expanded action strip: its width is the screen width minus the capsule width,
        // and its left margin adds expandedMargin only on action rows.
        LinearLayout layout = (LinearLayout) findViewById(R.id.expanded_detail_layout);
        layout.setVisibility(VISIBLE);
        int width = AppConfig.screenWidth - getResources().getDimensionPixelSize(R.dimen.cell_folded_listview_capsule_bgb_width);
        // This sum is used as a left margin, not a height: with 60, 630, 16 and 16 px it is 658,
        // and 658 plus expandedMargin on action rows.
        int height = getResources().getDimensionPixelSize(R.dimen.cell_folded_listview_capsule_bgb_width) + getResources().getDimensionPixelSize(R.dimen.d630) - getResources().getDimensionPixelSize(R.dimen.cell_expanded_trackcell_title_margin_left) - getResources().getDimensionPixelSize(R.dimen.cell_expanded_trackcell_title_margin_right);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.width = width;
        if (showActions) {
            params.leftMargin = expandedMargin + height;
        } else {
            params.leftMargin = height;
        }
        // An empty id skips the favorite lookup, so rows without a song always show the plain
        // favorite icon.
        String id = "";
        if (song != null) {
            id = song.id;
        }
        if (!StringUtils.isBlank(id) && TagHistoryManager.getInstance().hasTag(id)) {
            collectButton.setItem("收藏", R.drawable.grid_collect2);
        } else {
            collectButton.setItem("收藏", R.drawable.grid_collect);
        }
    }

    @Override
    public final void bind(Object object, int position) {
        // Stored before initData, which compares it with the manager's position.
        boundPosition = position;
        logData = new LogInfo();
        // A recycled cell drops the last row's item and narrow layout; the branches below set them.
        song = null;
        ringtone = null;
        crbtOrder = null;
        showActions = true;
        if (object instanceof CrbtListEntry) {
            listItem = (CrbtListEntry) object;
        }
        // Cleared here, before initData, so a row that initData draws open already uses the narrow
        // margins for a downloaded ringtone in a list entry.
        if (listItem != null && listItem.data instanceof CellItem && ((CellItem) listItem.data).data instanceof DownloadedRing) {
            showActions = false;
        }
        // Resets the labels, hides the VIP icon and trial button (song is still null here) and
        // draws the row open or closed; the branches below then override labels for their item
        // kind.
        initData();

        // Tags start at the default drawables, so onClick's tag tests fall to their default cases
        // unless a branch changes them.
        deleteButton.setTag(R.drawable.grid_ring);
        primaryButton.setTag(R.drawable.grid_crbt);
        shareButton.setTag(R.drawable.grid_send);

        // The first two branches read the object directly; the later ones read listItem.
        if (object instanceof CellItem && ((CellItem) object).data instanceof RingInfo) {
            song = (RingInfo) ((CellItem) object).data;
            expandManager = ((CellItem) object).expandManager;

            String title = song.title;
            String subtitle = song.artist;
            int buyCount = song.buyerCount;
            String price = song.price;
            // When the carrier type is CarrierType.CU, the share button becomes a plain share
            // instead of a gift.
            if (CarrierType.CU == PhoneUtils.getInstance().getCarrierType()) {
                shareButton.setItem("分享", R.drawable.grid_search);
            }
            titleView.setText(title);
            subtitleView.setText(subtitle);

            // Shows the VIP icon, shifts the subtitle, and shows the trial button because song is
            // now set.
            this.setVipVisible(true);

            logData.logType = 1;
            logData.logId = song.ringId;
            logData.logOwner = song.ringType;
            logData.logName = song.ringName;
            logData.logSource = 0;
            logData.logExtra = song.channel;

            playerImage.setImageLoader(artwork);
            playerImage.setPlayerData(getClass().getName(), song.previewUrl, song.coverUrl, logData, expandManager, position);

            int buyAlertColor = Color.parseColor("#f24e4e");
            String countLabel = PhoneUtils.getInstance().formatCount(buyCount);
            String countText = countLabel.concat("人订购");
            SpannableString subtitleSst = new SpannableString(countText);
            ForegroundColorSpan fcs = new ForegroundColorSpan(buyAlertColor);
            // Only the formatted count is colored: a three-character label colors characters 0 to
            // 3 and leaves the suffix plain.
            subtitleSst.setSpan(fcs, 0, countLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Song rows keep the buyer line tappable, with taps going to this cell's onClick.
            buyTextView.setOnClickListener(this);
            buyTextView.setText(subtitleSst);

        } else if (object instanceof CellItem && ((CellItem) object).data instanceof DownloadedRing) {
            cellItem = (CellItem) object;
            ringtone = (DownloadedRing) ((CellItem) object).data;
            expandManager = ((CellItem) object).expandManager;

            primaryButton.setItem("下载", R.drawable.grid_download);
            shareButton.setItem("分享", R.drawable.grid_search);

            String title = ringtone.title;
            String subtitle = ringtone.artist;
            int buyCount = ringtone.duration;

            logData.logType = 1;
            logData.logId = ringtone.ringId;
            logData.logOwner = ringtone.ringType;
            logData.logName = ringtone.ringName;
            logData.logSource = 1;
            logData.logExtra = ringtone.channel;

            playerImage.setImageLoader(artwork);
            playerImage.setPlayerData(getClass().getName(), ringtone.playUrl, ringtone.picUrl, logData, expandManager, position);

            titleView.setText(title);
            subtitleView.setText(subtitle);

            // The line takes no taps: its case orders a song, and a ringtone has none. With no
            // buyers it is hidden as well.
            if (ringtone.buyerCount != 0) {
                int buyAlertColor = Color.parseColor("#f24e4e");
                String countLabel = PhoneUtils.getInstance().formatCount(ringtone.buyerCount);
                String countText = countLabel.concat("人试听");
                SpannableString subtitleSst = new SpannableString(countText);
                ForegroundColorSpan fcs = new ForegroundColorSpan(buyAlertColor);
                subtitleSst.setSpan(fcs, 0, countLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                buyTextView.setOnClickListener(null);
                buyTextView.setText(subtitleSst);
            } else {
                buyTextView.setVisibility(View.GONE);
                buyTextView.setOnClickListener(null);
            }

            Logger.log("Ring picurl>>" + ringtone.picUrl);
        } else if (listItem != null && listItem.data instanceof CellItem &&
                ((CellItem) listItem.data).data instanceof DownloadedRing) {
            // showActions was already cleared above for this case; hideActions also hides the hint
            // and favorite views.
            hideActions();
            cellItem = (CellItem) listItem.data;
            expandManager = cellItem.expandManager;

            ringtone = (DownloadedRing) ((CellItem) listItem.data).data;

            primaryButton.setItem("下载", R.drawable.grid_download);

            // A status of 1 swaps the download action for delete on the primary button.
            if (ringtone.status == 1) {
                primaryButton.setItem("删除", R.drawable.grid_delete);
            }

            shareButton.setItem("分享", R.drawable.grid_search);
            buyTextView.setVisibility(View.GONE);
            buyTextView.setOnClickListener(null);

            Logger.log("CrbtResultCell************************" + ringtone.json);

            logData.logType = 1;
            logData.logId = ringtone.ringId;
            logData.logOwner = ringtone.ringType;
            logData.logName = ringtone.ringName;
            logData.logSource = 1;
            logData.logExtra = ringtone.channel;

            playerImage.setImageLoader(artwork);
            String title = ringtone.title;
            String subtitle = ringtone.artist;

            playerImage.setPlayerData(getClass().getName(), ringtone.playUrl, ringtone.picUrl, logData, expandManager, position);
            int buyCount = ringtone.duration;

            titleView.setText(title);
            subtitleView.setText(subtitle);

        } else if (listItem != null && listItem.data instanceof CellItem &&
                ((CellItem) listItem.data).data instanceof Track) {
            hideActions();
            cellItem = (CellItem) listItem.data;
            expandManager = cellItem.expandManager;

            crbtOrder = (Track) ((CellItem) listItem.data).data;

            primaryButton.setItem("删除", R.drawable.grid_delete);
            shareButton.setItem("分享", R.drawable.grid_search);
            // Sharing is turned off for tracks even though the button keeps its label.
            shareButton.setEnabled(false);
            buyTextView.setVisibility(View.GONE);
            buyTextView.setOnClickListener(null);

            String title = crbtOrder.getTitle();
            String subtitle = crbtOrder.getArtist();
            crbtOrder.getDuration();

            logData.logType = 1;
            logData.logId = crbtOrder.label;
            logData.logOwner = crbtOrder.tag;
            logData.logName = String.valueOf(crbtOrder.id);
            logData.logSource = 2;

            playerImage.setImageLoader(artwork);
            // This seven-argument setPlayerData overload takes the track's save path with a true
            // flag and no cover.
            playerImage.setPlayerData(getClass().getName(), crbtOrder.getSavePath(), true, null, logData, expandManager, position);

            titleView.setText(title);
            subtitleView.setText(subtitle);

        } else if (listItem != null && listItem.data instanceof CrbtItem) {
            crbtItem = (CrbtItem) listItem.data;
            defaultRing = crbtItem.crbtInfo;
            hideActions();

            logData.logType = 1;
            // A default ring is logged under a fixed id and owner, with its own id as the name.
            logData.logId = "myCrbts";
            logData.logOwner = "myCrbts";
            logData.logName = defaultRing.id;
            logData.logSource = 0;

            primaryButton.setItem("默认", R.drawable.grid_default);
            shareButton.setItem("分享", R.drawable.grid_search);
            deleteButton.setItem("删除", R.drawable.grid_delete);
            buyTextView.setVisibility(GONE);

            expandManager = ((CrbtItem) listItem.data).expandManager;

            String title = defaultRing.title;
            String subtitle = defaultRing.artist;

            playerImage.setImageLoader(artwork);
            // No cover image is passed for a default ring.
            playerImage.setPlayerData(getClass().getName(), defaultRing.url, null, logData, expandManager, position);

            titleView.setText(title);
            subtitleView.setText(subtitle);
        }
    }

    @Override
    public final void setVipVisible(boolean visible) {
        // Shifts the subtitle by the VIP-icon margin when the icon shows and by zero otherwise; on
        // carrier CarrierType.CU the icon drawable is replaced.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) subtitleView.getLayoutParams();
        if (visible) {
            operatorIcon.setVisibility(View.VISIBLE);
            if (CarrierType.CU == PhoneUtils.getInstance().getCarrierType()) {
                operatorIcon.setImageResource(R.drawable.icon_cmcc);
            }
            p.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.cell_card_trackcell_title_margin_vipicon);
        } else {
            operatorIcon.setVisibility(View.GONE);
            p.leftMargin = 0;
        }
        if (song != null) {
            trialButton.setVisibility(View.VISIBLE);
        } else {
            trialButton.setVisibility(View.GONE);
        }
        this.updateFavoriteVisibility();
    }

    @Override
    public final void fold() {
        // Position is reset before the lock and again inside it. Callers that skip the lock still
        // see -1, so no row is drawn expanded after a fold.
        if (expandManager != null) {
            expandManager.setPosition(-1);
        }
        if (expandManager != null) {
            synchronized (expandManager) {
                expandManager.setPosition(-1);
                expandManager.setCurrent(null);
            }
        }

        // Clears the title ellipsis, hides the detail button, stops and records playback, and
        // resets the player before the fold animation starts.
        titleView.setEllipsize(null);
        this.setDetailVisible(false);
        if (playerImage.getPlayerItem() != null)
            stopPlayback();
        playerImage.reset();
        // A new Timer runs FoldTask at once and every 50 ms on its own thread; foldTimer and
        // foldTask are replaced on each fold.
        foldTimer = new Timer();
        foldTask = new FoldTask(this);
        foldTimer.scheduleAtFixedRate(foldTask, 0, 50);
    }

    @Override
    public final void setDetailVisible(boolean visible) {
        // The detail button shows only on open action rows.
        if (visible && showActions) {
            detailButton.setVisibility(View.VISIBLE);
        } else {
            detailButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void unfold() {
        // Under the manager's lock the previously open cell is folded and this cell recorded, so
        // other code holding the same lock sees both changes together.
        if (expandManager != null) {
            synchronized (expandManager) {
                if (expandManager.getCurrent() != null && expandManager.getCurrent() instanceof TrackCell) {
                    TrackCell cell = (TrackCell) expandManager.getCurrent();
                    cell.fold();
                }
                setExpandPosition();
            }
        }

        // ExpandTask runs at once and every 50 ms from a fresh Timer, as FoldTask does in fold.
        expandTimer = new Timer();
        expandTask = new ExpandTask(this);
        expandTimer.scheduleAtFixedRate(expandTask, 0, 50);
    }

    @Override
    public final void setExpandPosition() {
        if (expandManager != null) {
            // Recorded so that initData can draw this position open again when the row is rebound.
            expandManager.setCurrent(this);
            expandManager.setPosition(boundPosition);
        }
    }

    @Override
    public final void initData() {
        // Restores the visible buyer line and the three default button labels that a song row
        // uses.
        buyTextView.setVisibility(View.VISIBLE);
        primaryButton.setItem("彩铃", R.drawable.grid_crbt);
        shareButton.setItem("赠送", R.drawable.grid_send);
        deleteButton.setItem("铃声", R.drawable.grid_ring);

        setVipVisible(false);
        // bind calls this before it assigns expandManager, so this still uses the manager from
        // the previous bind, checked against the new boundPosition.
        if (expandManager != null && expandManager.getPosition() == boundPosition) {
            Logger.log("initData>>>>>>>" + boundPosition + "," + expandManager.getPosition());
            expandLayout();
            Logger.log("TrackCell>>>initData>>>>" + expandManager.getProgress());
            detailButton.setVisibility(View.VISIBLE);
            layoutExpandedMenu();
        } else {
            detailButton.setVisibility(View.GONE);
            // The expanded strip is looked up and hidden only when the layout contains it.
            collapseLayout();
            LinearLayout layout = (LinearLayout) findViewById(R.id.expanded_detail_layout);
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }

        updatePlayerState();
    }

    @Override
    public final void updateFavoriteVisibility() {
        // The favorite button exists only for songs.
        if (song != null) {
            collectButton.setVisibility(View.VISIBLE);
        } else {
            collectButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void expandLayout() {
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        RelativeLayout.LayoutParams dlp = (RelativeLayout.LayoutParams) divider.getLayoutParams();

        // Action rows indent the title and divider by expandedMargin, list-entry rows by
        // foldedMargin.
        if (showActions) {
            lp.leftMargin = expandedMargin;
            dlp.leftMargin = expandedMargin;
        } else {
            lp.leftMargin = foldedMargin;
            dlp.leftMargin = foldedMargin;
        }
        params.height = expandedHeight;
        // onClick treats expandState 1 as open; the height change alone does not set it.
        expandState = 1;
        if (expandManager != null) {
            expandManager.setCurrent(this);
        }
    }


    @Override
    public final void showTrialButton() {
        // Makes the buyer line tappable again, and only for songs.
        if (song != null && song != null) {
            trialButton.setVisibility(View.VISIBLE);
            buyTextView.setOnClickListener(this);
        }
    }

    @Override
    public final void stopPlayback() {
        playerImage.stop();
        if (song != null) {
            // Each stop of a song, whether from a tap or a fold, adds it to the play history.
            TagHistoryManager.getInstance().addToHistory(song);
        }
    }

    @Override
    public final void resetPlayer() {
        playerImage.reset();
    }
}
