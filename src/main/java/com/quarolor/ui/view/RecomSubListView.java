/*
 * One pager page showing a subject header (cover, title, indicators) above a paged track list.
 * refresh records the ViewParam and, for a type-2 TabItem, starts a LoadTask. Its SubjectLoader
 * sets subject, posts header updates through uiHandler, and either reuses a cached adapter or
 * requests the first page through trackListCallback. TrackListCallback appends tracks and a
 * load-more row, then showTracks binds the adapter and restores scroll. Scrolling recomputes the
 * floating header and action-bar theme. The scroll position is saved to and restored from a bundle
 * under the keys p and y.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.JsonCallback;
import com.quarolor.contacts.LoadTask;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.data.adapter.ExpandManager;
import com.quarolor.model.CellItem;
import com.quarolor.model.TabItem;
import com.quarolor.log.Logger;
import com.quarolor.ui.cell.ActionBarCompatRingTone;
import com.quarolor.ui.cell.GetMoreCell;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.widget.DMSlidingIndicator;
import com.quarolor.pinyin.DeviceUtils;

import java.util.ArrayList;

public final class RecomSubListView extends BaseContentView
        implements AbsListView.OnScrollListener, android.widget.AdapterView.OnItemClickListener {
    /**
     * Static, so the remembered first-visible position is shared by every instance, and showTracks
     * reapplies it after any page loads.
     */
    static int lastFirstVisible = 0; //上一个显示的item
    /**
     * Pixel top of that item, paired with lastFirstVisible.
     */
    static int lastTop = 0;
    // 加载更多的cell
    GetMoreCell loadMoreCell;
    ImageView coverImage;
    TextView titleText;
    DMSlidingIndicator sideIndicator;
    DMSlidingIndicator floatingIndicator;
    ExpandManager adapter;
    LinearLayout headerView;
    /**
     * Position and top offset for this page's own scroll restore; they reset to 0 when a different
     * ViewParam object is refreshed in.
     */
    protected int savedPosition;
    protected int savedTop;
    ActionBarCompatRingTone actionBar;
    private RelativeLayout floatingHeader;

    /**
     * Also the start offset for the next load-more request; refresh resets it to 0.
     */
    int loadedCount = 0; //加载的track计数
    ArrayList tracks = new ArrayList();
    /**
     * The trailing load-more entry, kept so TrackListCallback can remove it before appending the
     * next page.
     */
    CrbtListEntry moreItem = null;
    ViewParam currentParam = null;
    CellItem subject = null;

    int startOffset = 0;
    int pageNumber = 1;
    int indicatorPos = 0;
    int indicatorOffset = 0;

    Handler uiHandler = new SubListHandler(this);
    JsonCallback trackListCallback = new TrackListCallback(this);
    /**
     * Set to 141dp in pixels on the first header update. For example, at density 3.0 it becomes
     * 423 px.
     */
    int floatingThreshold = 0;

    public RecomSubListView(Context context) {
        super(context);
    }

    /**
     * Stored as given; message 3 in SubListHandler later copies both values into the header and
     * floating indicators.
     */
    public final void setIndicatorPosition(int position, int offset) {
        indicatorPos = position;
        indicatorOffset = offset;
    }

    /**
     * Drops the load-more cell reference, so the next TrackListCallback.onStart shows the full
     * loading state again.
     */
    static GetMoreCell clearLoadMoreCell(RecomSubListView owner) {
        owner.loadMoreCell = null;
        return null;
    }

    @Override
    public final void onRestoreState(Bundle bundle) {
        super.onRestoreState(bundle);
        // Restores only once the list exists; the bundle must then be non-null.
        if (listView != null) {
            savedPosition = bundle.getInt("p");
            savedTop = bundle.getInt("y");
            Logger.log("mingyu", (new StringBuilder("onSaveInstanceState>>>>")).append(savedPosition).append(",").append(savedTop).toString());
            listView.setSelectionFromTop(savedPosition, savedTop);
        }
    }


    public final void setFloatingViews(RelativeLayout layout, DMSlidingIndicator indicator) {
        floatingHeader = layout;
        floatingIndicator = indicator;
    }

    public final void setActionBar(ActionBarCompatRingTone actionbarcompatringtone) {
        actionBar = actionbarcompatringtone;
    }

    @Override
    public final void prepareParam(ViewParam vp) {
        // Every param passing through here is marked forceRefresh before the base class sees it.
        if (vp != null)
            vp.forceRefresh = true;
        super.prepareParam(vp);
    }

    @Override
    public final void saveState(Bundle outState) {
        super.saveState(outState);
        if (listView == null) {
            return;
        }
        //找到当前位置置顶的item和他的position
        if (listView.getChildAt(0) == null) {
            return;
        }

        View view = listView.getChildAt(0);
        int currentPosition = listView.getPositionForView(view);
        int currentTop = view.getTop();
        savedPosition = currentPosition;
        savedTop = currentTop;

        outState.putInt("p", currentPosition);
        outState.putInt("y", currentTop);
        Logger.log("mingyu", "onSaveInstanceState>>>>" + currentPosition + "," + currentTop);

        //Update last location
        if (currentPosition > 0) {
            lastFirstVisible = currentPosition;
        }
        if (currentPosition > 0) {
            lastTop = currentTop;
        }
    }

    @Override
    public final void initLayout() {
        super.initLayout();

        try {
            // Any exception is ignored, leaving the default mode.
            if (DeviceUtils.supportsOverScroll())
                setOverScrollMode(OVER_SCROLL_NEVER);
        } catch (Exception exception1) {
        }
        // 加载列表头
        headerView = (LinearLayout) inflater.inflate(R.layout.vg_recommend_header, null);
        // The header is added here, before showTracks or SubjectLoader sets an adapter, which
        // older ListView versions require for header views.
        listView.addHeaderView(headerView);
        coverImage = (ImageView) headerView.findViewById(R.id.im_rec_header_image);
        titleText = (TextView) headerView.findViewById(R.id.title);
        sideIndicator = (DMSlidingIndicator) headerView.findViewById(R.id.slidingIndicator);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected final void onRelease() {
        super.onRelease();
        // Clears the adapter's data and sets its selection to -1, but keeps the adapter object.
        if (adapter != null) {
            adapter.setData(null);
            adapter.setSelectedIndex(-1);
        }
    }

    @Override
    public final void refresh(ViewParam vp) {
        super.refresh(vp);
        // A different ViewParam object resets the saved scroll to the top; refreshing with the
        // same object keeps it.
        if (currentParam != vp) {
            savedPosition = savedTop = 0;
        }
        currentParam = vp;
        // Each refresh counts tracks from 0, matching the start offset of 0 used for the first
        // request.
        loadedCount = 0;

        if (vp.payload != null && vp.payload instanceof TabItem) {
            TabItem ti = (TabItem) vp.payload;
            // Only tab type 2, as built by RecomPlaylistView.selectPage, starts the subject load.
            if (ti.type == 2) {
                LoadTask lt = new LoadTask();
                lt.setCallback(new SubjectLoader(this, ti));
                lt.start();
            }
        }
    }

    public final void showTracks() {
        // Binds tracks into the adapter and reattaches it, then applies the page's saved scroll; a
        // non-zero shared lastFirstVisible then overrides that scroll.
        adapter.notifyDataChanged();
        adapter.setItems(tracks);
        listView.setAdapter(adapter);
        restoreScrollPosition();
        Logger.log("RecomSubListView>>>>" + lastFirstVisible + "," + lastTop);
        if (lastFirstVisible != 0) {
            listView.setSelectionFromTop(lastFirstVisible, lastTop);
        }
        hideLoading();
    }

    @Override
    public final void restoreScrollPosition() {
            listView.setSelectionFromTop(savedPosition, savedTop);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        if (AppContext.listAtTop) {
            AppContext.listAtTop = false;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
            // Only a view of type 10 that is a GetMoreCell starts a load; 10 is also the entry
            // type TrackListCallback gives its load-more row.
            int index = adapterview.getAdapter().getItemViewType(position);
            if (index == 10 && (view instanceof GetMoreCell)) {
                if (listView != null) {
                    // Remembers the last visible row and its top, so restoreScrollPosition returns
                    // there after the next page is bound.
                    savedPosition = listView.getLastVisiblePosition();
                    savedTop = view.getTop();
                }
                loadMoreCell = (GetMoreCell) view;
                loadMoreCell.showLoading();
                AppContext.getLoader().showLoading();
                // Requests the next page starting at loadedCount. For example, after 20 tracks the
                // request starts at 20.
                RequestBuilder.requestTypedPage(subject.id, loadedCount, subject.extra, trackListCallback);
            }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int headerCount = listView.getHeaderViewsCount();
        // The list counts as at the top only when the first visible item is 0 and exactly two
        // headers are present.
        if (firstVisibleItem == 0 && headerCount == 2) {
            AppContext.listAtTop = true;
        } else {
            AppContext.listAtTop = false;
        }
        updateFloatingHeader();
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus && AppContext.listAtTop) {
            AppContext.listAtTop = false;
        }
    }

    /**
     * Three states keyed on the header's top. At 0: light theme, floating header hidden. At or
     * above floatingThreshold scrolled: default theme, floating header shown. In between:
     * translucent theme with the computed alpha.
     */
    public final void updateFloatingHeader() {
            // 标题栏透明度随列表头滚动距离的一半变化，限制在 67..178
            int alpha = Math.abs(headerView.getTop()) / 2;
            //Actionbar上移过
            if (actionBar != null && actionBar.getTop() <= 0)
                alpha = 178;
            // For example, a header top of -300 gives 150, which is kept; -100 gives 50, which is
            // raised to 67; an action bar at or above the top forces 178.
            if (alpha > 178)
                alpha = 178;
            if (alpha < 67)
                alpha = 67;
            if (floatingThreshold == 0) {
                float f = getResources().getDisplayMetrics().density;
                floatingThreshold = (int) (141F * f);
            }
            if (headerView.getTop() == 0) {
                actionBar.setLightTheme();
                floatingHeader.setVisibility(GONE);
            } else {
                if (headerView.getTop() <= -floatingThreshold) {
                    actionBar.setDefaultTheme();
                    floatingHeader.setVisibility(VISIBLE);
                } else {
                    actionBar.setTranslucentTheme(alpha);
                    floatingHeader.setVisibility(GONE);
                }
            }
            // Hides the floating header again across the in-between range, including top 0, after
            // the branches above.
            if (headerView.getTop() <= 0 && headerView.getTop() > -floatingThreshold)
                floatingHeader.setVisibility(GONE);
    }
}
