/*
 * Expandable row for the user's own colour rings. bind resets the three menu buttons and sizes the
 * row expanded or collapsed, depending on whether the shared ExpandManager points at this
 * position. For a CrbtListEntry that wraps a CrbtItem, it relabels the buttons and binds the
 * ProgressImageView for playback. onClick debounces through a static click time, then expands or
 * collapses through timer tasks firing every 50 ms, or runs a menu action chosen by the Integer
 * drawable tag on each button. expand first collapses the cell the manager records as current and
 * then registers itself, which keeps to one expanded CrbtSetCell at a time.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarolor.R;
import com.garvolio.util.dmimage.ImageLoader;
import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.HotRingManager;
import com.quarolor.data.adapter.CrbtItem;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.data.adapter.ExpandManager;
import com.quarolor.model.CrbtInfo;
import com.quarolor.model.DownloadedRing;
import com.quarolor.model.RingInfo;
import com.quarolor.log.ClickLog;
import com.quarolor.log.LogInfo;
import com.quarolor.log.Logger;
import com.quarolor.crbt.PhoneUtils;
import com.quarolor.crbt.RingOrderManager;
import com.quarolor.ui.dialog.NoticeDialog;
import com.quarolor.ui.util.ActivityProvider;
import com.quarolor.ui.view.BaseView;
import com.quarolor.ui.widget.MenuButtonItem;
import com.quarolor.ui.widget.ProgressImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 彩铃设置列表CELL
 */
public class CrbtSetCell extends LinearLayout implements OnClickListener, BindableCell ,CellPositionListener{
    /**
     * Shared state recording which cell and position is expanded. Only bind replaces it, and
     * only for CrbtItem rows.
     */
    protected ExpandManager playState;
    private boolean flag = false;
    Handler handler = new Handler();
    Timer timer = null;
    TimerTask timerTask = null;

    TimerTask expandTask = null;
    TimerTask collapseTask = null;
    Timer expandTimer;
    Timer collapseTimer = null;

    /**
     * These are initial values only. onFinishInflate replaces both heights with dimension
     * resources and sets heightStep to one sixth of their difference.
     */
    int expandedHeight = 150;
    int collapsedHeight = 100;
    int heightStep = 10;

    /**
     * 0 means collapsed and 1 means expanded. bind sets it from whether playState points at
     * this position.
     */
    protected int state = 0;

    protected TextView nameView;
    protected TextView artistView;
    protected TextView durationView;
    protected ProgressImageView progressView;
    protected RelativeLayout root;
    View contentView;
    private RingInfo ringInfo;
    DownloadedRing musicInfo;
    CrbtItem crbtItem;
    CrbtInfo crbtInfo;
    CrbtListEntry playerItem;

    /**
     * These also get real values in onFinishInflate: baseMargin is the content view's left margin,
     * expandedMargin adds the footer and player widths to it, and marginStep is one sixth of the
     * gap.
     */
    int baseMargin = 0;
    int expandedMargin = 0;
    int marginStep = 10;

    private int position;
    private LogInfo logInfo;

    /**
     * Shows the menu row and sizes it to the screen width minus the grid spacing. Its left margin
     * is the spacing plus the cell padding, minus the player width and the player margin. When
     * rightAligned is true, expandedMargin is added on top. The layout params are edited in place.
     */
    private void layoutContent(){
        LinearLayout llinearLayout = (LinearLayout)findViewById(R.id.menu_layout);
        llinearLayout.setVisibility(View.VISIBLE);
        int width = AppConfig.screenWidth - getResources().getDimensionPixelSize(R.dimen.gridview_spacing);
        int margin = getResources().getDimensionPixelSize(R.dimen.gridview_spacing) + getResources().getDimensionPixelSize(R.dimen.ring_cell_padding) - getResources().getDimensionPixelSize(R.dimen.ring_cell_playerview) - getResources().getDimensionPixelSize(R.dimen.ring_cell_playerview_margin);

        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) llinearLayout.getLayoutParams();
        mLayoutParams.width = width;
        if(rightAligned) {
            mLayoutParams.leftMargin = expandedMargin + margin;
        } else {
            mLayoutParams.leftMargin = margin;
        }
    }


	/**
	 * If the manager's current cell is a CrbtSetCell, that cell is collapsed first. Then this cell
	 * and its position are recorded as current, and the ExpandTimerTask starts at once and repeats
	 * every 50 ms on the Timer's thread.
	 */
	private void expand() {
        if(playState!=null && playState.getCurrent()!=null && playState.getCurrent() instanceof CrbtSetCell) {
            ((CrbtSetCell) playState.getCurrent()).collapse();
        }

        if (playState != null) {
            playState.setCurrent(this);
            playState.setPosition(position);
        }

        expandTimer = new Timer();
        expandTask = new ExpandTimerTask(this);
        expandTimer.scheduleAtFixedRate(expandTask, 0, 50);

	}

    /**
     * Clears the shared state under a lock on ExpandManager.class: progress goes to 0, current to
     * null and position to -1, so no later bind finds a matching position. It then resets the
     * progress image and starts CollapseTimerTask every 50 ms.
     */
    private void collapse() {
        synchronized (ExpandManager.class) {
            if (playState != null) {
                playState.setProgress(0);
                playState.setCurrent(null);
                playState.setPosition(-1);
            }
        }
        progressView.reset();
        collapseTimer = new Timer();
        collapseTask = new CollapseTimerTask(this);
        collapseTimer.scheduleAtFixedRate(collapseTask, 0, 50);
    }

    /**
     * This field is static, so the 500 ms debounce applies across all CrbtSetCell instances. For
     * example, a click handled at t=1000 blocks any cell's click at t=1300, and one at t=1600 goes
     * through. Clicks that return early do not update this time.
     */
    public static long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // layoutContent runs before the debounce and the state checks, so clicks that are then
        // ignored still lay out the menu row.
        layoutContent();
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        // the menu buttons only react while the cell is expanded
        if (state == 0 && (v.getId() == R.id.menu_primary || v.getId() == R.id.action_share || v.getId() == R.id.menu_delete)  ) {
            return;
        }

		switch (v.getId()) {
            // The first tap on the cover expands the row. Later taps, while expanded, toggle
            // playback.
            case R.id.progress_cover:
                if (state == 0) {
                    expand();
                } else if (state == 1) {
                    progressView.togglePlay();
                }
                break;

            // Collapses before acting. The confirm dialog names crbtInfo, so it relies on an
            // earlier bind of a CrbtItem row.
            case R.id.menu_delete:
                collapse();
                // The branch follows the button's Integer tag, which bind sets.
                if(menuDelete.getTag()!= null && (Integer) menuDelete.getTag() == R.drawable.menu_delete ){
                    NoticeDialog tip = new NoticeDialog(getContext());
                    tip.setTitleText("提示");
                    PhoneUtils phoneUtils = PhoneUtils.getInstance();
                    tip.setTipText("确认将".concat(phoneUtils.getCoinLabel()).concat("\"").concat(crbtInfo.name)
                            .concat("\"删除？"));
                    tip.setPositiveButton("确认", new CancelConfirmListener(this, crbtItem));
                    tip.setNegativeButton("取消", new DismissListener(this));
                    tip.show();
                }else if(menuDelete.getTag()!= null && (Integer) menuDelete.getTag() == R.drawable.btn_set){
                    // A bound RingInfo is converted to a DownloadedRing before it is set as the
                    // ringtone. A DownloadedRing is used directly. If neither is present, nothing
                    // is set.
                    if(ringInfo !=null) {
                        DownloadedRing info = ringInfo.toDownloadedRing();
                        HotRingManager.getInstance().setRingtone(getContext(), info, 1, 1);
                    } else if(musicInfo!=null) {
                        HotRingManager.getInstance().setRingtone(getContext(), musicInfo, 1, 1);
                    }
                }

                break;

            case R.id.menu_primary:
                collapse();
                if(menuPrimary.getTag() != null && (Integer) menuPrimary.getTag() == R.drawable.menu_delete){
                    // The delete confirmation gets the downloaded ring, the shared expand state
                    // and the list entry, so its callback can act on them after the dialog.
                    RingOrderManager.getInstance().confirmDeleteRing(getContext(), new DeleteRingCallback(musicInfo, playState, playerItem));
                }else if(menuPrimary.getTag() != null && (Integer)menuPrimary.getTag() == R.drawable.menu_default) {
                    NoticeDialog tip = new NoticeDialog(getContext());
                    tip.setTitleText("提示");
                    String tipText = "确认将\"".concat(crbtInfo.name).concat("\"设为默认");
                    PhoneUtils phoneUtils = PhoneUtils.getInstance();
                    tip.setTipText(tipText.concat(phoneUtils.getCoinLabel()).concat("?"));
                    // SetConfirmListener and CancelConfirmListener receive the bound CrbtItem.
                    // DismissListener only gets the cell.
                    tip.setPositiveButton("确认", new SetConfirmListener(this, crbtItem));
                    tip.setNegativeButton("取消", new DismissListener(this));
                    tip.show();
                } else if (ringInfo != null) {
                    // Only a bound RingInfo is ordered; the rows bind sets up have none.
                    RingOrderManager.getInstance().showColorRingOrderSimple(
                            getContext(), ringInfo.id, ringInfo.name, ringInfo.singer, ringInfo.orderInfo,
                            ringInfo.orderType, new ClickLog());
                }
                break;

			case R.id.action_share:
                collapse();
                // The share path reads both musicInfo and ringInfo. Any other tag opens the gift
                // page for ringInfo.
                if(menuShare.getTag() != null && (Integer)menuShare.getTag() == R.drawable.menu_share){
                    HotRingManager.getInstance().shareRing(getContext(), musicInfo, musicInfo.sourcePage,
                            musicInfo.sourceModule, 1, 1, ringInfo.shareInfo);
                }else {
                    RingOrderManager.getInstance().openGiftPage(ringInfo, null,new ClickLog());
                }
				break;
			// Clicks on the root layout, or any other view not named above, toggle between
			// expanding and collapsing.
			default:
                if (state == 0) {
                    expand();
                } else if (state == 1) {
                    collapse();
                }
				break;
		}
		lastClickTime = System.currentTimeMillis();
	}

    /**
     * false by default and never changed in this class. When true, the content view's left margin
     * moves between baseMargin and expandedMargin, and the menu row is shifted.
     */
    boolean rightAligned = false;

    private MenuButtonItem menuPrimary;
    private MenuButtonItem menuShare;
    private MenuButtonItem menuDelete;
    private MenuButtonItem menuExtra;
    private ImageView badgeView;

    /**
     * Wires this cell as the click listener for the root, the cover and the menu buttons, hides
     * the extra menu button, and derives the animation sizes from resources.
     */
    @Override
    protected void onFinishInflate() {
        root = (RelativeLayout) findViewById(R.id.root_layout);
        contentView = findViewById(R.id.content);
        nameView = (TextView) findViewById(R.id.title);
        artistView = (TextView) findViewById(R.id.artist);
        durationView = (TextView) findViewById(R.id.extra_text);
        root.setOnClickListener(this);
        menuPrimary = (MenuButtonItem) findViewById(R.id.menu_primary);
        menuShare = (MenuButtonItem) findViewById(R.id.action_share);
        menuDelete = (MenuButtonItem) findViewById(R.id.menu_delete);
        menuExtra = (MenuButtonItem) findViewById(R.id.menu_extra);
        menuExtra.setVisibility(View.GONE);
        menuPrimary.setOnClickListener(this);
        menuShare.setOnClickListener(this);
        menuDelete.setOnClickListener(this);
        progressView = (ProgressImageView) findViewById(R.id.progress_cover);
        progressView.setOnClickListener(this);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView
                .getLayoutParams();
        // Worked example: base 10 px plus 60 px of footer and player width gives expandedMargin 70
        // and marginStep 10. Integer division drops remainders, so heights of 150 and 100 give
        // heightStep 8.
        baseMargin = params.leftMargin;
        expandedMargin = params.leftMargin + getResources().getDimensionPixelSize(R.dimen.cell_exp_foot_ring_bk_height10) + getResources().getDimensionPixelSize(R.dimen.ring_cell_playerview);
        marginStep = (expandedMargin - baseMargin) / 6;
        expandedHeight = getResources().getDimensionPixelSize(R.dimen.cell_exp_total_height);
        collapsedHeight = getResources().getDimensionPixelSize(R.dimen.cell_view_total_height);
        heightStep = (expandedHeight - collapsedHeight) / 6;

        menuPrimary = (MenuButtonItem) findViewById(R.id.menu_primary);
        menuShare = (MenuButtonItem) findViewById(R.id.action_share);
        menuDelete = (MenuButtonItem) findViewById(R.id.menu_delete);
        badgeView = (ImageView) findViewById(R.id.badge);

        menuPrimary.setOnClickListener(this);
        menuShare.setOnClickListener(this);
        menuDelete.setOnClickListener(this);
    }

    @Override
    public final void bind(Object data, int position) {
        ImageLoader imageLoader = null;
        this.position = position;
        ringInfo = null;
        musicInfo = null;

        // Every row starts with the generic ring, gift and set buttons. Only CrbtItem rows replace
        // them further down.
        menuPrimary.setItem("彩铃", R.drawable.btn_crbt);
        menuShare.setItem("赠送", R.drawable.btn_gift);
        menuDelete.setItem("铃声", R.drawable.btn_set);

        // Uses the ExpandManager from the previous bind, compared with the new position. The row
        // is drawn expanded only if that manager still names this position.
        if (playState != null && playState.getPosition() == this.position) {
            ViewGroup.LayoutParams paraLayout = root.getLayoutParams();
            if(rightAligned) {
                ((RelativeLayout.LayoutParams) contentView.getLayoutParams()).leftMargin = expandedMargin;
            }
            paraLayout.height = expandedHeight;
            state = 1;
            Logger.debug("TrackCell>>>initData>>>>" + playState.getProgress());
            layoutContent();
        } else {
            ViewGroup.LayoutParams paraLayout = root.getLayoutParams();
            if(rightAligned) {
                ((RelativeLayout.LayoutParams) contentView.getLayoutParams()).leftMargin = baseMargin;
            }
            paraLayout.height = collapsedHeight;
            state = 0;
        }

        // initial status
        if (state == 0) {
            progressView.setState(-1);
        } else if (state == 1) {
            progressView.setState(0);

        }
        logInfo = new LogInfo();
        // The context must be an ActivityProvider. The image loader stays null when there is no
        // current view.
        BaseView baseView = ((ActivityProvider)getContext()).getViewManager().getCurrentView();
        if(baseView != null) {
            imageLoader = baseView.getImageLoader();
        }

        // If data is not a CrbtListEntry, the playerItem from the previous bind is kept.
        if(data instanceof CrbtListEntry) {
            playerItem = ((CrbtListEntry)data);
        }

        // The tags are reset to the btn_* drawables on every bind. onClick compares against these
        // values to pick an action.
        menuDelete.setTag(R.drawable.btn_set);
        menuPrimary.setTag(R.drawable.btn_crbt);
        menuShare.setTag(R.drawable.btn_gift);


        if (playerItem != null && playerItem.data instanceof CrbtItem) {
            crbtItem = (CrbtItem)playerItem.data;
            crbtInfo = crbtItem.crbtInfo;
            logInfo.contentId = crbtInfo.id;
            logInfo.page = "myCrbts";
            logInfo.module = "myCrbts";
            logInfo.contentType = 1;
            logInfo.actionType = 0;

            menuPrimary.setItem("默认", R.drawable.menu_default);
            menuShare.setItem("分享", R.drawable.menu_share);
            // Relabels the menu as default, share and delete. Sharing is turned off for the user's
            // own rings.
            menuShare.setEnabled(false);
            menuDelete.setItem("删除", R.drawable.menu_delete);


            if(crbtInfo != null && crbtInfo.showBadge) {
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }

            // Only here is the shared manager replaced. It is switched out of ring mode, so a
            // CrbtItem row plays as a colour ring.
            playState = ((CrbtItem) playerItem.data).expandManager;
            playState.setRingMode(false);

            String name = crbtInfo.name;
            String des = crbtInfo.singer;
            String duration = crbtInfo.duration;
            nameView.setText(name);
            artistView.setText(des);
            // The raw duration string is formatted through PhoneUtils before it is shown.
            durationView.setText(PhoneUtils.getInstance().formatDate(duration));

            progressView.setImageLoader(imageLoader);
            progressView.setContentId(crbtInfo.id);
            // prepare runs before bind on the progress image, which then receives the class name,
            // play URL, play parameters, log, shared state and position.
            progressView.prepare();
            progressView.bind(getClass().getName(), crbtInfo.url, crbtInfo.playParam, logInfo, playState,position);
        }
    }

    public CrbtSetCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
    public final void setProgress(int progress) {
        if(playState!=null) {
            playState.setProgress(progress);
        }
    }

    public final void stopProgress(){
        progressView.stop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
