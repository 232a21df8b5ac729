/*
 * Builds the recommend home screen. refresh lays down a loading layout, then binds the cached
 * recommend response or requests it through RecomDataCallback. That callback either caches the
 * JSON and calls bindViewDatas, or shows an error layer with a retry. bindViewDatas parses the
 * response into a recommended list, rank entries, tab names, search data and special ids.
 * initPager then makes one track list page per tab name, and loadTab initialises each page the
 * first time it is selected. The static handler carries the loading messages, and saveState and
 * onRestoreState keep the selected tab and the adapter state.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvolio.jni.DmPlayer;
import com.quarolor.R;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.JsonCallback;
import com.quarolor.contacts.RecCategory;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.contacts.TimedCache;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.data.adapter.TabPagerAdapter;
import com.quarolor.model.CellItem;
import com.quarolor.data.model.TabContent;
import com.quarolor.model.TabItem;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.widget.MyViewPager;
import com.quarolor.ui.widget.pageindicator.TabPageIndicator;
import com.quarolor.ui.widget.pageindicator.TabReselectListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 铃声首页推荐内容
 */
public class RecomHomeView extends BaseTitledView implements OnClickListener,
		TabReselectListener {

	ViewParam pendingParam;
	/**
	 * Static and set only by RecomDataCallback, so its first-load work is shared by all instances.
	 */
	static boolean dataLoaded = false;
	/**
	 * Looked up from the loading layout in refresh; the error paths toggle them and hang a retry
	 * listener on contentView.
	 */
	View contentView, errorView;
	ProgressBar progressBar;
	ImageView errorImage;
	TextView errorText;
	Button retryButton;
	protected TextView titleText;
	String newName;
	String rankName;
	JSONArray newChilds;
	/**
	 * Tab titles in the order found in the response; initPager makes one page per entry.
	 */
	private ArrayList newNames = new ArrayList();
	/**
	 * Ids of the rec_sp children, handed to AppContext.setSpecialIds.
	 */
	private ArrayList spNames = new ArrayList();
	/**
	 * Indices of initialised pages, kept per instance and cleared when initPager builds new pages.
	 */
	public List loadedTabs = new ArrayList();
	private TabPagerAdapter adapter;
	/**
	 * Rank entries; tab n, for n of 1 or more, shows rankItems[n - 1].
	 */
	ArrayList rankItems = new ArrayList();
	ArrayList playItems = new ArrayList();
	/**
	 * rankParam is replaced each time a rank tab loads; recomData is created once and refilled by
	 * binds.
	 */
	private TabItem rankParam, recomData = new TabItem();
	MyViewPager viewPager;
	protected TabPageIndicator tabIndicator;
	List pages;
	/**
	 * One static handler for every instance; messages carry the target view as obj, so
	 * removeMessages can target one view.
	 */
	static Handler handler = new RecomHandler();

	public RecomHomeView(Context context) {
		super(context);
	}

	// Tab 0 shows the recommended list, the other tabs one rank each.
	void loadTab(int selected) {
		// Moving to another tab stops the player; reselecting the current one keeps it playing.
		if (AppContext.currentTab != selected) {
			DmPlayer.ins().stopSelf();
		}
		// Page ids start at 1001, so tab 0 logs home.1001 and tab 2 logs home.1003.
		StatsLogger.getInstance().logPage("home." + (1001 + selected));
		// This global current tab is also what saveState stores.
		AppContext.currentTab = selected;
		if (!loadedTabs.contains(selected)) {
			if (selected == 0) {
				RecomTrackListView lastView = (RecomTrackListView) pages
						.get(selected);
				lastView.initView();
				ViewParam param = new ViewParam();
				param.pageType = "rank";
				param.title = "";
				param.data = recomData;
				lastView.loadData(param);
			} else {
				RecomTrackListView lastView = (RecomTrackListView) pages
						.get(selected);
				lastView.initView();
				// Tab 0 holds the recommended list, so tab n reads rank n - 1; for example, tab 2
				// uses rankItems[1]. This mapping holds when newNames starts with the rec_new
				// name.
				CellItem item = (CellItem) ((CrbtListEntry) rankItems
						.get(selected - 1)).data;
				ViewParam param = new ViewParam();
				param.pageType = "rank";
				param.title = item.name;
				rankParam = new TabItem();
				rankParam.cell = item;
				// Rank tabs carry type 2, while the recommended list carries type 1.
				rankParam.type = 2;
				item.kind = "Recom";
				param.data = rankParam;
				StatsLogger.getInstance().logEvent("rank." + item.id);
				lastView.loadData(param);
			}
			loadedTabs.add(selected);
		}

	}

	/**
	 * Parses the "package" array, then always builds the pager, even when the array is missing or
	 * the wrong length, and loads tab 0 when there is one.
	 */
	void bindViewDatas(JSONObject jsonObj) {
		Logger.debug("RecomHomeView setViewDatas");
		// The indicator must be found here because initPager uses it.
		inflateLayout(R.layout.recom_home);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		JSONArray jsonArray = jsonObj.optJSONArray("package");
		// Entries are read by position against RequestBuilder.defaultItems, so the counts must
		// match. With 5 defaults and a 4-entry array nothing is parsed, and the pager is built
		// from the names of the previous bind, or from none.
		if (jsonArray != null
				&& jsonArray.length() == RequestBuilder.defaultItems.length) {
			// recomData and the tab and special names are rebuilt on every bind, dropping entries
			// from an earlier response.
			newNames.clear();
			spNames.clear();
			recomData.content = new TabContent();
			recomData.content.items.clear();
			recomData.type = 1;
			for (int i = 0; i < RequestBuilder.defaultItems.length; i++) {
				JSONObject jsonNode;
				try {
					jsonNode = jsonArray.getJSONObject(i);

				} catch (JSONException ex) {
					ex.printStackTrace();
					continue;
				}
				if (RequestBuilder.defaultItems[i].id
						.equals(RecCategory.rec_search.name())) {
					Logger.debug("RecomHomeView>>rec_search>>>>>");
					try {
						JSONArray childArray = jsonNode.getJSONArray("childs");
						AppContext.setSearchData(childArray);
						Logger.debug("rs", "RecomHomeView>>rec_search>>>>>"
								+ childArray.toString());
					} catch (Exception ex) {

					}
				} else if (RequestBuilder.defaultItems[i].id.equals("rec_tk")) {
					try {
						JSONArray childArray = jsonNode.getJSONArray("childs");
						JSONObject listDir;
						for (int inx = 0; inx < childArray.length(); inx++) {
							listDir = childArray.getJSONObject(inx);
							CellItem child = new CellItem(listDir);
							// A child is kept when its type is a substring of the comma-joined
							// codes, such as mp or rc; other children are dropped.
							if ("mp,mc,rl,rc".contains(child.type)) {
								CrbtListEntry entry = new CrbtListEntry(
										7, child);
								recomData.content.items.add(entry);
							}
						}

					} catch (Exception ex) {

					}

				} else if (RequestBuilder.defaultItems[i].id.equals("rec_new")) {
					// rec_new supplies the header and tracks for tab 0, and its tree-node name is
					// added to newNames.
					try {
						JSONObject selfNode = jsonNode.optJSONObject("self");
						CellItem selfCell = new CellItem(selfNode);
						selfCell.kind = "Recom";
						selfCell.group = "recom";
						if (null != selfNode) {
							JSONObject selfTreeNode = selfNode
									.optJSONObject("treenode");
							if (null != selfTreeNode) {
								newName = selfTreeNode.optString("name");
								newNames.add(newName);
							}
						}
						// A missing childs array throws before the header is set, leaving the
						// header as it was.
						newChilds = jsonNode.getJSONArray("childs");
						recomData.content.tracks = newChilds;
						recomData.header = selfCell;
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				} else if (RequestBuilder.defaultItems[i].id.equals("rec_rk")) {
					try {
						JSONObject selfNode = jsonNode.optJSONObject("self");
						if (null != selfNode) {
							JSONObject selfTreeNode = selfNode
									.optJSONObject("treenode");
							if (null != selfTreeNode) {
								rankName = selfTreeNode.optString("name");

							}
						}
						JSONArray rankArray = jsonNode.getJSONArray("childs");
						// Cleared only after the childs array is read, so a failed read keeps the
						// previous ranks.
						rankItems.clear();
						for (int rk = 0; rk < rankArray.length(); rk++) {
							JSONObject rankNode = rankArray.getJSONObject(rk);
							CellItem rankCell = new CellItem(rankNode);
							// Each rank name becomes a tab title.
							newNames.add(rankCell.name);
							// Only the final rank is flagged; with 3 ranks, index 2 is the last.
							boolean hasMore = !(rk == rankArray.length() - 1);
							rankCell.isLast = !hasMore;
							rankCell.kind = "Recom";
							rankCell.group = "recom";
							CrbtListEntry rankEntry = new CrbtListEntry(
									7, rankCell);
							rankItems.add(rankEntry);
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				} else if (RequestBuilder.defaultItems[i].id.equals("rec_sp")) {
					try {
						JSONArray spArray = jsonNode.getJSONArray("childs");
						for (int sp = 0; sp < spArray.length(); sp++) {
							JSONObject spNode = spArray.getJSONObject(sp);
							CellItem spCell = new CellItem(spNode);
							spNames.add(spCell.id);
						}
						// Published only when every child has parsed.
						AppContext.setSpecialIds(spNames);
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				}

			}

		}

		initPager();
		// loadTab reads pages.get(0), so it runs only when there is at least one page.
		if (!pages.isEmpty())
			loadTab(0);

	}

	private void initPager() {
		viewPager = (MyViewPager) findViewById(R.id.pager);

		pages = new ArrayList();
		// New pages need initialising, so the previous record is dropped; otherwise loadTab would
		// skip them.
		loadedTabs.clear();
		if (newNames != null && newNames.size() > 0) {

			for (int i = 0; i < newNames.size(); ++i) {
				pages.add(new RecomTrackListView(getContext()));
			}
		}
		adapter = new TabPagerAdapter(pages);
		if (adapter != null) {
			Log.e("sample_dev", "mAdapter不為空");
		}
		viewPager.setAdapter(adapter);

		viewPager.setTouchInterceptor(new TopTouchFilter(this));

		viewPager.setOnPageChangeListener(new RecomPageListener(this));
		// Titles and pages come from the same list, so their counts match.
		tabIndicator.setViewPager(viewPager, newNames);
		tabIndicator.setOnTabReselectedListener(this);
		viewPager.setCurrentItem(0);
	}

	@Override
	public final void onRestoreState(Bundle state) {
		Logger.debug("RecomHomeView onRestoreInstanceState");
		super.onRestoreState(state);
		Logger.debug("sample_qa", toString() + "---restore");
		if (state != null) {
			// Defaults to tab 0 when nothing was saved; viewPager and tabIndicator must already
			// exist from a bind.
			int position = state.getInt("selected", 0);
			viewPager.setCurrentItem(position);
			tabIndicator.setCurrentItem(position);
			if (adapter != null)
				adapter.restoreState(state);
		}
	}

	@Override
	public final void onTabReselected(int position) {
		Logger.debug("RecomHomeView onTabReselected:" + position);
		viewPager.reselectPage(position);
	}

	@Override
	public final void saveState(Bundle state) {
		Logger.debug("RecomHomeView onSaveInstanceState");
		super.saveState(state);
		Logger.debug("sample_qa", toString() + "---save");
		if (state != null) {
			// Stores the global current tab set by loadTab, not the pager's own position.
			state.putInt("selected", AppContext.currentTab);
			if (adapter != null) {
				adapter.saveState(state);
			}
		}
	}

	@Override
	protected final void refreshTitle(ViewParam param) {
		super.refreshTitle(param);

		// Shows the favourites icon; a tap runs FavoriteClickCallback.
		titleHolder.iconRes = R.drawable.icon_favor_selector;

		titleHolder.enabled = true;
		titleHolder.listener = new FavoriteClickCallback(this);

		// The title holder reaches the activity only when the context is an RMutiActivity.
		if (getContext() instanceof RMutiActivity) {
			Logger.debug("RecomHomeView actionBarInfo 1");
			((RMutiActivity) getContext()).handleViewEvent(titleHolder);
		}
	}

	@Override
	public final void initLayout() {
		super.initLayout();
	}

	@Override
	public final void refresh(ViewParam param) {
		Logger.debug("RecomHomeView refresh");

		StatsLogger.getInstance().logEnter("home");

		super.refresh(param);
		Logger.debug("RecomHomeView refreshView");
		// The data callbacks use the views found here, so they must be looked up before any
		// request. The layers of an earlier refresh go first, so that these are found and shown.
		removeAllViews();
		inflateLayout(R.layout.loadingview);
		contentView = findViewById(R.id.content);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		titleText = (TextView) findViewById(R.id.title);
		errorView = findViewById(R.id.error);
		errorImage = (ImageView) findViewById(R.id.image);
		errorText = (TextView) findViewById(R.id.text);
		retryButton = (Button) findViewById(R.id.retry);
		// The error paths later replace this listener with a RefreshClickListener.
		contentView.setOnClickListener(this);

		// Use the cached response if there is one, otherwise request it.
		Object obj = TimedCache.getCached("recommand");
		// A cache hit binds at once; on a miss, RecomDataCallback binds later.
		if (obj != null) {
			bindViewDatas((JSONObject) obj);
		} else {
			RequestBuilder.requestDefaultItems(dataCallback);
		}

	}

	/**
	 * One callback per view, shared by refresh and every retry.
	 */
	JsonCallback dataCallback = new RecomDataCallback(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
}
