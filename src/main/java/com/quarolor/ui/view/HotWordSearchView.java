/*
 * Runs a search screen with a text box, a hot-word list and a recommendation list. loadData keeps
 * the incoming Config as sourceInfo and, when the timed "recommand" cache holds data, fills the
 * recommendation list from it. Tapping the search box switches to hot words, which come from the
 * app cache or from a request whose HotWordSearchCallback calls back into setHotWords. The search
 * button and a hot-word tap each open SearchResultView with a new Config whose title is the
 * keyword. initLayout must run first, because the other methods use the views it looks up.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.contacts.TimedCache;
import com.quarolor.data.adapter.CellItem;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.data.adapter.ExpandManager;
import com.quarolor.model.Config;
import com.quarolor.model.HotWord;
import com.quarolor.data.bean.RecomNode;
import com.quarolor.model.RecomSong;
import com.quarolor.log.Logger;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.util.DiyEditText;
import com.quarolor.pinyin.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotWordSearchView extends BaseContentView implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
	EditText searchInput;
	private NewPullRefreshListView recommendList;
	/**
	 * Holds the words last passed to setHotWords; onItemClick indexes into it by row position.
	 */
	private List hotWords;
	private ListView hotWordList;
	private View hotArea;
	HotWordSearchAdapter hotWordAdapter = null;
	ExpandManager resultAdapter; 
	ArrayList treeNames = new ArrayList(); 
	/**
	 * Rows for the recommendation adapter: a type-18 header entry followed by type-30 song
	 * entries, rebuilt from the "rec_new" package.
	 */
	ArrayList recommendItems = new ArrayList();
	private Button searchButton;
	/**
	 * Config passed to loadData; some of its fields are copied into each search's Config.
	 */
	Config sourceInfo;
	private ImageButton backButton;
	private ImageButton clearButton;
	private TextView hotLabel;
	private View loadingView;
	
	public HotWordSearchView(Context context) {
        super(context);
    }
	
	@Override
	public final void prepareParam(ViewParam param) {
		// Sets visible before super reads the param.
		if (param != null) {
			param.visible = true;
		}
		super.prepareParam(param);
	}
	
	/**
	 * Null is ignored. The adapter is built only on the first call and keeps that first list, so
	 * later calls replace hotWords and re-attach the same adapter.
	 */
	public final void setHotWords(List words) {
		if (words != null) {
			hotWords = words;
			if (hotWordAdapter == null) {
				hotWordAdapter = new HotWordSearchAdapter(this, words);
			}
			hotWordList.setAdapter(hotWordAdapter);
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public final void initLayout() {
		inflateLayout(R.layout.recom_hot_word_search);
		recommendList = (NewPullRefreshListView) findViewById(R.id.list_view);
		hotWordList = (ListView) findViewById(R.id.hot_word_list);
		loadingView = findViewById(R.id.loading_view);
		hotLabel = (TextView) findViewById(R.id.text_title);
		backButton = (ImageButton) findViewById(R.id.tab_right_button);
		backButton.setOnClickListener(this);
		
		SpannableString sp = new SpannableString("HOT");
		sp.setSpan(new StyleSpan(Typeface.ITALIC), 0, sp.length(), Spanned.SPAN_COMPOSING);
		hotLabel.setText(sp);
		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);
		searchInput = (EditText) findViewById(R.id.et_search);
		clearButton = (ImageButton) findViewById(R.id.et_clear);
		clearButton.setOnClickListener(this);
		
		searchInput.setOnClickListener(this);
		// As TextWatcher, this view shows the clear button only while the box has text, through
		// onTextChanged.
		searchInput.addTextChangedListener(this);
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		hotArea = findViewById(R.id.tag_cloud_scroll);
		hotArea.setOnClickListener(this);
		
		clearButton.setVisibility(View.GONE);
		hotWordList.setOnItemClickListener(this);
		// Both lists report taps to onItemClick, which tells them apart by the adapter view it
		// receives.
		recommendList.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		final RMutiActivity activityRef = (RMutiActivity) getContext();
		switch(v.getId()){
			case R.id.btn_search:
				if (activityRef.getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(activityRef.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}
				String keyword = searchInput.getText().toString();
				if (DiyEditText.isEmpty(keyword)) {
					ToastUtil.show("请输入搜索关键字");
				} else {
					ViewParam param = new ViewParam("搜索结果");
					Config info = new Config();
					// Without sourceInfo the Config keeps its defaults and gets only the title.
					// With sourceInfo, extra, path and maxRetries are copied and retryCount is set
					// to 1.
					if (sourceInfo != null) {
						info.extra = sourceInfo.extra;
						info.path = sourceInfo.path;
						info.maxRetries = sourceInfo.maxRetries;
						info.retryCount = 1;
					}
					info.title = keyword;
					param.data = info;
					param.pageName = "friend_search";
					param.pageTag = "friend_search";
					
					activityRef.openView(SearchResultView.class, param);
				}
				break;
			case R.id.et_search:
				// Switches to the hot-word view, then forces the keyboard up by hiding it and
				// showing it again for searchInput.
				refreshContent(true);
				searchInput.requestFocus();
				imm.hideSoftInputFromWindow(activityRef.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				imm.showSoftInput(searchInput, 0);
				break;
			case R.id.et_clear:
				searchInput.setSelectAllOnFocus(false);
				searchInput.setText("");
				searchInput.requestFocus();
				break;
		}
	}
	
	/**
	 * With true, shows the loading view in place of the recommendation list and fills the hot
	 * words from the app cache, requesting them when nothing is cached. With false, shows the
	 * recommendation list and rebuilds it from the cached "recommand" JSON; when that cache is
	 * empty it does nothing.
	 */
	private void refreshContent(boolean hotword) {
		if (hotword) {
			loadingView.setVisibility(View.VISIBLE);
			recommendList.setVisibility(View.GONE);
			final Object cachedObj = AppContext.getInstance().getCache().get("hotwordCache");
			if (cachedObj != null) {
				hotWords = (List) cachedObj;
				setHotWords(hotWords);
			} else {
				// The callback fills the list later and caches the result under the same key.
				RequestBuilder.requestRaw(new HotWordSearchCallback(this));
			}
		} else {
			loadingView.setVisibility(View.GONE);
			recommendList.setVisibility(View.VISIBLE);
			final Object cached = TimedCache.getCached("recommand");
			if (cached != null) { 
				JSONObject json = (JSONObject) cached;
				
				JSONArray items = json.optJSONArray("package");
				// "package" entries are matched to RequestBuilder.defaultItems by index, so they are
				// used only when both lengths agree.
				if (items.length() == RequestBuilder.defaultItems.length) {
					for(int idx=0;idx < RequestBuilder.defaultItems.length; idx++){
						JSONObject current;
						try {
							current = items.getJSONObject(idx);
						} catch (JSONException e) {
							e.printStackTrace();
							continue;
						}
						// Only the package matched to the "rec_new" default item becomes rows;
						// other packages are skipped.
						if (RequestBuilder.defaultItems[idx].id.equals("rec_new")) {
							 try {
								 // Clearing first makes a repeated refresh replace the previous
								 // rows instead of appending to them.
								 recommendItems.clear();
								
								 JSONObject selfObj = current.optJSONObject("self");
								 RecomNode self = new RecomNode(selfObj);
								 self.pageName = "Recom";
								 self.pageTag = "recom";
								 // A header row is added only when "self" contains a "treenode";
								 // its name becomes a type-18 entry.
								 if (selfObj != null) {
									 JSONObject treenode = selfObj.optJSONObject("treenode");
									 if (treenode != null) {
										 final String treeName = treenode.optString("name");
										 treeNames.add(treeName);
										 recommendItems.add(new CrbtListEntry(18, treeName));
									
									 }
								 }
	
								ArrayList offspringSongs = new ArrayList();
								 resultAdapter = new ExpandManager(offspringSongs,getContext());
								 // "childs" is read with getJSONArray, so a missing array throws,
								 // and the catch below ends this package's rows after the header.
								 JSONArray childs = current.getJSONArray("childs");
								 for (int i = 0; i < childs.length(); i++){
									 JSONObject childAt = childs.getJSONObject(i);
									 RecomSong recomSong = new RecomSong(childAt);
									// Children whose RecomSong has no info are dropped. Each kept
									// child is tagged with a key and a source, wrapped in a
									// CellItem that shares resultAdapter, and added as a type-30
									// entry.
									if (recomSong.info != null) {
										recomSong.setKey("find_friend_crbt");
										recomSong.setSource("find_friend_crbt");	 
									 CellItem cellItem = new CellItem(recomSong, resultAdapter);
									 cellItem.extra = sourceInfo.extra;
									 recommendItems.add(new CrbtListEntry(30, cellItem));
									}
								 }
							 } catch (Exception e) {
								e.printStackTrace();	
							 }
						}
					}
					resultAdapter.clearData();
					resultAdapter.addData(recommendItems);
					// The adapter is attached on the first refresh; later refreshes only notify it
					// of the new data.
					if (recommendList.getAdapter() == null) {
						recommendList.setListAdapter(resultAdapter);
					} else {
						resultAdapter.notifyDataSetChanged();
					}
				}
			} 
		}
	}
	
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// Only the hot-word list's rows are hot words; a recommendation row handles its own taps.
		if (adapterView != hotWordList) {
			return;
		}
		// Row positions map straight onto hotWords, so hotWords must hold the list that
		// hotWordList shows.
		HotWord info = (HotWord) hotWords.get(position);
	
		final RMutiActivity activityRef = (RMutiActivity) getContext();
	
		String keyword = info.word;
		if (DiyEditText.isEmpty(keyword)) {
			ToastUtil.show("请输入搜索关键字");
		} else {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (activityRef.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(activityRef.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			ViewParam param = new ViewParam("搜索结果");
			Config config = new Config();
			// Unlike the search button, this copies only extra and maxRetries, leaves path at its
			// default and sets retryCount to 0.
			if (sourceInfo != null) {
				Logger.debug("SendSearchView>>3");
				config.extra = sourceInfo.extra;
				config.maxRetries = sourceInfo.maxRetries;
				config.retryCount = 0;
			}
			config.title = keyword;
			param.data = config;
			param.pageName = "friend_search";
			param.pageTag = "friend_search";
			
			activityRef.openView(SearchResultView.class, param);
		}
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() == 0) {
			clearButton.setVisibility(View.GONE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public final void loadData(ViewParam param) {
		super.loadData(param);
		// sourceInfo is set before refreshContent runs because building song rows reads
		// sourceInfo.extra. A param without a Config keeps the previous sourceInfo.
		if (param != null && param.data instanceof Config) {
			sourceInfo = (Config) param.data;
		}

		refreshContent(false);
	}
}
