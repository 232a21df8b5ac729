/*
 * Hosts three pages in a pager with a tab strip. initLayout finds the strip and the pager; refresh
 * then builds the three pages and their titles, wires the adapter, page listener and reselect
 * listener, and shows and initialises tab 0. Later pages are initialised on first selection:
 * MyRingPageListener calls loadTab, which records each initialised index in a static list.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.util.Log;

import com.quarolor.R;
import com.quarolor.data.adapter.TabPagerAdapter;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.widget.MyViewPager;
import com.quarolor.ui.widget.pageindicator.TabPageIndicator;
import com.quarolor.ui.widget.pageindicator.TabReselectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs with the current, downloaded and local ringtones.
 */
public class MyRingView extends BaseTitledView implements TabReselectListener {
	/**
	 * Pages in tab order; loadTab casts by index, so index 0 must be a HotRingView, 1 a
	 * MyDownloadView and 2 a LocalMusicView.
	 */
	ArrayList tabPages = null;

	protected TabPageIndicator tabIndicator;
	private MyViewPager viewPager;
	private TabPagerAdapter adapter;
	/**
	 * Static, so one record of initialised indices is shared by every MyRingView; ints are boxed
	 * to Integer, so contains and add compare by value.
	 */
	static public List loadedTabs = new ArrayList();

	public MyRingView(Context context) {
		super(context);
	}

	// Each tab page is initialised only the first time it is selected.
	void loadTab(int selected) {
		// An index outside 0 to 2 matches no case but is still recorded below.
		if (!loadedTabs.contains(selected)) {
			switch (selected) {
			case 0:
				HotRingView hrView = (HotRingView) tabPages.get(selected);
				hrView.initView();
				ViewParam hrParam = new ViewParam();
				hrView.refresh(hrParam);
				break;
			case 1:
				MyDownloadView mdView = (MyDownloadView) tabPages.get(selected);
				mdView.initView();
				ViewParam mdParam = new ViewParam();
				mdView.loadData(mdParam);
				break;
			case 2:
				LocalMusicView lmView = (LocalMusicView) tabPages.get(selected);
				lmView.initView();
				ViewParam lmParam = new ViewParam();
				lmView.loadData(lmParam);
				break;
			}
			loadedTabs.add(selected);
		}
	}

	@Override
	public final void onShow(ViewParam param) {
		if (param != null) {
			// A null parameter goes to the base class unchanged; otherwise it is marked embedded
			// first.
			param.embedded = true;
		}
		super.onShow(param);
	}

	@Override
	public final boolean shouldShowTitle() {
		// Each call empties the loaded-tab record, so every page is initialised again when next
		// selected.
		loadedTabs.clear();
		return super.shouldShowTitle();
	}

	@Override
	public final void refresh(ViewParam param) {
		super.refresh(param);
		StatsLogger.getInstance().logPage("myzone.ring");
		// Pages, titles and adapter are rebuilt on every refresh; the three titles must stay in
		// the same order as the pages.
		tabPages = new ArrayList();
		tabPages.add(new HotRingView(getContext()));
		tabPages.add(new MyDownloadView(getContext()));
		tabPages.add(new LocalMusicView(getContext()));
		ArrayList titles = new ArrayList();
		titles.add("当前铃声");
		titles.add("下载的铃声");
		titles.add("本地铃声");
		adapter = new TabPagerAdapter(tabPages);
		if (adapter != null) {
			Log.e("sample_dev", "mAdapter不為空");

		}
		// viewPager and tabIndicator come from initLayout, which must have run before refresh.
		viewPager.setAdapter(adapter);

		viewPager.setOnPageChangeListener(new MyRingPageListener(this));
		tabIndicator.setViewPager(viewPager, titles);
		tabIndicator.setOnTabReselectedListener(this);
		viewPager.setCurrentItem(0);
		// Tab 0 is initialised directly instead of relying on a page-selected callback from
		// setCurrentItem.
		loadTab(0);

	}

	@Override
	public final void onTabReselected(int position) {
		Logger.debug("MyRingView onTabReselected:" + position);
		viewPager.reselectPage(position);
	}

	@Override
	public final void initLayout() {
		super.initLayout();
		this.inflateLayout(R.layout.my_ringview);
		this.tabIndicator = (TabPageIndicator) this
				.findViewById(R.id.indicator);
		this.viewPager = (MyViewPager) this.findViewById(R.id.pager);
	}

}
