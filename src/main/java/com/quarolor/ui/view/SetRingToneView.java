/*
 * Shows a two-tab screen. refresh builds a RecomTrackListView and a MyRingListView, wires them
 * into the pager and tab indicator, and loads tab 0. Later tabs load when PageChangeListener
 * reports a selection, and loadedTabs stops a tab from loading twice. The first tab gets a rank
 * param built from tabKey and the second gets tabTitle. shouldShowTitle clears the loaded sets, so
 * later loadTab calls load again.
 */
package com.quarolor.ui.view;

import android.content.Context;

import com.quarolor.R;
import com.quarolor.data.adapter.TabPagerAdapter;
import com.quarolor.model.CellItem;
import com.quarolor.model.TabItem;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.widget.MyViewPager;
import com.quarolor.ui.widget.pageindicator.OnTabReselectedListener;
import com.quarolor.ui.widget.pageindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SetRingToneView extends BaseView
    implements OnTabReselectedListener
{

    public SetRingToneView(Context context)
    {
        super(context);
        fragments = null;
        loadedTabs = new ArrayList();
        tabKey = "";
        tabTitle = "";
    }

    // Each tab's content is loaded only the first time it is shown
    void loadTab(int i)
    {
        // Positions other than 0 and 1 load nothing but are still recorded as loaded.
        if(loadedTabs.contains(Integer.valueOf(i)))
            return;
        switch(i)
        {
        case 0:
        {
            CellItem rankCell = new CellItem();
            rankCell.code = tabKey;
            rankCell.type = "mp";
            TabItem tabitem = new TabItem();
            tabitem.cell = rankCell;
            tabitem.type = 2;
            ViewParam rankParam = new ViewParam();
            rankParam.type = "rank";
            rankParam.data = tabitem;
            // The cast relies on the order in refresh: position 0 is a RecomTrackListView and
            // position 1 is a MyRingListView.
            RecomTrackListView tracklistview = (RecomTrackListView)fragments.get(i);
            // Each fragment gets initView before loadData.
            tracklistview.initView();
            tracklistview.loadData(rankParam);
            break;
        }
        case 1:
        {
            ViewParam viewparam = new ViewParam();
            viewparam.data = tabTitle;
            MyRingListView myringview = (MyRingListView)fragments.get(i);
            myringview.initView();
            myringview.loadData(viewparam);
            break;
        }
        default:
            break;
        }
        // Recorded only after loading, so a loadData that throws leaves the tab unmarked and a
        // later selection tries it again.
        loadedTabs.add(Integer.valueOf(i));
    }

    public final void applyTitle(ViewParam viewparam)
    {
        // Sets visible before the base class handles the param. A null param is passed through
        // unchanged.
        if(viewparam != null)
            viewparam.visible = true;
        super.applyTitle(viewparam);
    }

    /**
     * A tap on the current tab passes its index to MyViewPager.reselectItem.
     */
    public final void onTabReselected(int i)
    {
        Logger.debug((new StringBuilder("SetRingToneView onTabReselected:")).append(i).toString());
        viewPager.reselectItem(i);
    }

    /**
     * Must run before refresh, which uses tabIndicator and viewPager.
     */
    public final void initLayout()
    {
        super.initLayout();
        inflateLayout(R.layout.set_ringtone);
        tabIndicator = (TabPageIndicator)findViewById(R.id.indicator);
        viewPager = (MyViewPager)findViewById(R.id.pager);
    }

    public final void refresh(ViewParam viewparam)
    {
        super.refresh(viewparam);
        // url carries the billboard's rank id; an empty one keeps the previous tabKey, which
        // starts as "".
        if(!StringUtils.isEmpty(viewparam.url))
            tabKey = viewparam.url;
        // type is the ring type (ringtone, notification or alarm) handed on to the local tab.
        tabTitle = viewparam.type;
        // Each refresh creates new fragments and a new adapter. loadedTabs is not reset here, so
        // the loadTab(0) below returns at once when tab 0 is already in the set.
        fragments = new ArrayList();
        fragments.add(new RecomTrackListView(getContext()));
        fragments.add(new MyRingListView(getContext()));
        ArrayList arraylist = new ArrayList();
        // Labels follow the fragment order: the param's title first, then a fixed second label.
        arraylist.add(viewparam.title);
        arraylist.add("\u672C\u5730\u94C3\u58F0");
        tabAdapter = new TabPagerAdapter(fragments);
        viewPager.setAdapter(tabAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        tabIndicator.setViewPager(viewPager, arraylist);
        tabIndicator.setOnTabReselectedListener(this);
        viewPager.setCurrentItem(0);
        // Tab 0 is loaded by this direct call, not by a selection event.
        loadTab(0);
    }

    /**
     * Side effect: clears both the static MyRingView.loadedTabs and this view's set before
     * delegating.
     */
    public final boolean shouldShowTitle()
    {
        MyRingView.loadedTabs.clear();
        loadedTabs.clear();
        return super.shouldShowTitle();
    }

    private TabPagerAdapter tabAdapter;
    protected TabPageIndicator tabIndicator;
    /**
     * Null until refresh; loadTab casts its entries by position.
     */
    ArrayList fragments;
    private List loadedTabs;
    private String tabKey;
    private String tabTitle;
    private MyViewPager viewPager;
}
