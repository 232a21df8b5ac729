/*
 * Hosts the recommended-ringtone screen: a title bar, a sliding tab indicator and a pager with one
 * RecomSubListView per cell of the given playlist. refresh turns each playlist cell into a title
 * and a CrbtListEntry, builds the page views and adapter, then selects the starting page.
 * selectPage loads a page the first time it is shown and records its index in loadedPages; on
 * later visits it only updates that page's floating header. The selected tab is shared through
 * AppContext.selectedTab, which saveState writes.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garvolio.jni.DmPlayer;
import com.garvolio.ring.R;
import com.garvolio.ring.RMainActivity;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.AppState;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.model.CellItem;
import com.quarolor.model.Playlist;
import com.quarolor.model.TabItem;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.cell.ActionBarCompatRingTone;
import com.quarolor.ui.dialog.GuideDialog;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.widget.DMSlidingIndicator;
import com.quarolor.ui.widget.MyViewPager;
import com.quarolor.ui.widget.pageindicator.PageIndicatorListener;

import java.util.ArrayList;
import java.util.List;

public class RecomPlaylistView extends BaseView implements View.OnClickListener, PageIndicatorListener {
    DMSlidingIndicator indicator;
    String subjectDesc;
    Playlist rankData;
    /**
     * Page titles, index-aligned with items and pageViews; refresh rebuilds them.
     */
    ArrayList titles = new ArrayList();
    /**
     * Indices of pages that selectPage has already loaded. The values are boxed Integers, so
     * contains and add match by value.
     */
    public List loadedPages = new ArrayList();
    /**
     * CrbtListEntry wrappers of type 32 around each playlist cell, in the same order as titles.
     */
    ArrayList items = new ArrayList();
    ArrayList cells = new ArrayList();
    private RecomPagerAdapter pagerAdapter;
    private List pageViews;
    private TabItem playInfo;

    private RelativeLayout headerLayout;
    ActionBarCompatRingTone actionBar;
    private MyViewPager viewPager;
    private ImageView backButton;


    public RecomPlaylistView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.nav_back:
                RMainActivity mainActivity = RMainActivity.getInstance();
                if (mainActivity != null)
                    mainActivity.onBackPressed();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    void selectPage(int position) {
        // Switching to a different tab stops the shared player before the new index is recorded;
        // reselecting the same tab leaves playback alone.
        if (AppContext.selectedTab != position)
            DmPlayer.ins().stopSelf();
        AppContext.selectedTab = position;
        RecomSubListView ol = (RecomSubListView) pageViews
                .get(position);
        // An already-loaded page keeps its data; only its floating header is re-evaluated for the
        // current scroll.
        if (loadedPages.contains(position)) {
            if (ol != null)
                ol.updateFloatingHeader();
        } else {
            // On the first visit, the page's layout is built, then described by a ViewParam whose
            // payload is a type-2 TabItem, the only type RecomSubListView.refresh starts loading
            // for.
            ol.initView();
            CellItem cell = (CellItem) ((CrbtListEntry) items.get(position)).data;
            ViewParam vp = new ViewParam();
            vp.source = "rank";
            vp.title = cell.title;
            playInfo = new TabItem();
            playInfo.cell = cell;
            playInfo.type = 2;
            cell.kind = "ringtone";
            vp.payload = playInfo;
            StatsLogger.getInstance().logEvent("ringtone." + cell.id);
            actionBar.setTitle( (CharSequence) titles.get(position));
            indicator.setOffset(position);

            // Passes the tab count as position and this index as offset; the page's handler later
            // applies both to its two indicators.
            ol.setIndicatorPosition(titles.size(), position);
            ol.refresh(vp);
            // Recorded after the refresh starts, so the next selection of this index takes the
            // header-only branch above.
            loadedPages.add(position);
        }
    }

    @Override
    public final void onRestoreState(Bundle bundle) {
        super.onRestoreState(bundle);
        Logger.log("mingyu", this.toString() + "---restore");
        if (null != bundle) {
            // Defaults to tab 0 when the bundle has no saved selection; the index used must exist
            // in titles.
            final int selected = bundle.getInt("selected", 0);

            viewPager.setCurrentItem(selected);
            actionBar.setTitle((CharSequence)titles.get(selected));
            indicator.setOffset(selected);
        }
    }

    @Override
    public final void onTabSelected(int position) {
        viewPager.setCurrentItemSmooth(position);
    }

    @Override
    public final void saveState(Bundle bundle) {
        super.saveState(bundle);
        Logger.log("haoran", this.toString() + "---save");
        if (null != bundle) {
            // Saves the shared selected-tab index, which matches what selectPage last recorded.
            bundle.putInt("selected", AppContext.selectedTab);
        }
    }

    @Override
    public final void initLayout() {
        inflateLayout(R.layout.vg_recom_home);
        actionBar = (ActionBarCompatRingTone) findViewById(R.id.titlebar);
        headerLayout = (RelativeLayout) findViewById(R.id.layout_titlebar);
        indicator = (DMSlidingIndicator) findViewById(R.id.slidingIndicator);
        backButton = (ImageView)findViewById(R.id.nav_back);
        backButton.setOnClickListener(this);

        // Each layout starts with no loaded pages, so every page is loaded again on its first
        // selection.
        loadedPages = new ArrayList();
        // The guide dialog shows only while launchCount is at most 1; raising it to 2 makes later
        // layouts skip it while the value stays there.
        if (AppState.launchCount <= 1) {
            AppState.launchCount = 2;
            (new GuideDialog(getContext())).show();
        }
    }

    @Override
    public final void refresh(ViewParam object) {
        super.refresh(object);
        actionBar.setBackgroundResource(R.drawable.navtitle_up_bg);
        int selected = 0;
        rankData = object.playlist;
        Playlist playlist = rankData;
        // The starting page is taken from the viewParam field and falls back to page 0 when that
        // field is null.
        if (viewParam != null) selected = viewParam.position;
        // Any failure while reading the playlist, such as a null playlist or cells list, is
        // printed, and the pager is still built from whatever titles were collected.
        try {
            subjectDesc = playlist.description;
            List cellItems = playlist.cells;
            items.clear();
            if (titles != null)
                titles.clear();
            int size = cellItems.size();
            for (int j = 0; j < cellItems.size(); j++) {
                CellItem cell = (CellItem)cellItems.get(j);
                titles.add(cell.title);
                Log.e("InitViewPager", "InitViewPager>>>" + cell.title);
                boolean lastItem = false;
                // Only the final cell is marked as last. For example, with 3 cells only j == 2
                // gets isLast true.
                if (j == size - 1)
                    lastItem = true;
                cell.isLast = lastItem;
                cell.kind = "ringtone";
                cell.group = "ringtone";
                CrbtListEntry entry = new CrbtListEntry(32, cell);
                items.add(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager = (MyViewPager) findViewById(R.id.view_home_locate);

        pageViews = new ArrayList();
        Log.e("InitViewPager", "InitViewPager>>>" + (titles == null ? "null" : Integer.valueOf(titles.size())));
        if (titles != null && titles.size() > 0)
            for (int k = 0; k < titles.size(); k++) {
                RecomSubListView ol = new RecomSubListView(getContext());
                ol.setActionBar(this.actionBar);
                ol.setFloatingViews(this.headerLayout, this.indicator);
                pageViews.add(ol);
            }

        Log.e("InitViewPager", "InitViewPager>>>" + pageViews + " = " + pageViews.size() + " " + viewPager);
        pagerAdapter = new RecomPagerAdapter(this, pageViews);
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.setOnPageChangeListener(new RecomPageChangeListener(this));

        // setCurrentItem need not fire onPageSelected when the index is unchanged, so selectPage
        // is called directly, unless there is no page. loadedPages prevents a double load if both
        // run. selected must be a valid index into pageViews.
        this.viewPager.setCurrentItem(selected);
        if (!pageViews.isEmpty())
            selectPage(selected);
    }
}
