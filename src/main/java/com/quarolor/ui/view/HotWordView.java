/*
 * Search page view with a text box and search button, plus a list of hot words whose header holds
 * label chips and a sticky bar that shows once that header scrolls away. initLayout must run
 * before refresh, which puts the labels into a hidden measuring layout. LayoutListener then
 * records chip positions and posts message 0, so HotWordHandler can split the chips into a default
 * row layout and an expandable one that ToggleClickListener slides open and shut. The word list
 * comes from the app cache or, if it is absent, from HotWordCallback, which also fills the cache.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.model.Config;
import com.quarolor.model.HotWord;
import com.quarolor.event.bus.EventBus;
import com.quarolor.event.bus.EventDispatcher;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.crbt.SpConfig;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页：可展开的热门标签与热词列表
 */
public class HotWordView extends BaseView implements TextWatcher, View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	EditText searchInput;
	Button searchButton;
	private ListView listView;
	HotWordAdapter hotAdapter = null;
	private List hotWordList;
	private ImageButton clearIcon;
	/**
	 * Header bottom below which the sticky bar stays hidden; it is computed lazily in onScroll
	 * from the bar's measured height.
	 */
	private int scrollThreshold = 0;
	private View headerView, stickyBar, flowContainer;
	View toggleArea;
	ImageView toggleIcon;
	FlowLayout measureLayout,// 测量标签行分布
			hotWordLayout,// 展开后显示的HOT标签
			hotFlowLayout;// 默认显示的HOT标签
	/**
	 * Label texts and the chip background colours cycled over them, so chip i gets colour i mod
	 * the colour count; both are set in refresh.
	 */
	String[] hotWords;
	int[] hotColors;
	private int hotPadding;
	int hotPaddingH,
	hotPaddingV;
	private ImageButton clearButton;
	private View footerView;

	/**
	 * Left edge in pixels of each measured chip, by chip index, filled by LayoutListener and read
	 * by HotWordHandler.
	 */
	List hotPositions = new ArrayList();
	/**
	 * Set only while it is still zero; ToggleClickListener slides by this height minus the default
	 * row's height.
	 */
	int anchorHeight = 0;// 全部HOT标签的测量高度
	/**
	 * True while the expandable label rows are shown; ToggleClickListener flips it.
	 */
	boolean expanded = false;

	/**
	 * Keeps the given list for item clicks and attaches the adapter. The adapter is created on the
	 * first non-null call and reused after that, still holding the list it was built with.
	 */
	public final void showHotWords(List<HotWord> hotWords) {
		if (hotWords != null) {
			hotWordList = hotWords;
			// 显示所有热词
			if (hotAdapter == null) {
				hotAdapter = new HotWordAdapter(this, hotWords);
			}
			listView.setAdapter(hotAdapter);
		}
	}

	/**
	 * Shared with EventCallback and LayoutListener, which post messages 1 and 0 to it.
	 */
	Handler handler = new HotWordHandler(this);
	private EventDispatcher eventSubscriber = new EventDispatcher(new EventCallback(this));

	public HotWordView(Context context) {
		super(context);
	}

	private static void markHot(View view) {
		TextView tv = (TextView) view.findViewById(R.id.tv_hot);
		SpannableString hot = new SpannableString("HOT");
		hot.setSpan(new StyleSpan(Typeface.ITALIC), 0, hot.length(), Spanned.SPAN_INTERMEDIATE);
		tv.setText(hot); // 斜体
	}

	@Override
	public void onClick(final View v) {
		// Button and EditText are TextView subclasses and pass here, as do the listed image
		// buttons by id; ids with no case below do nothing.
		if (v.getId() == R.id.publish_button || v.getId() == R.id.publish_input || v.getId() == R.id.bt_footer
				|| v.getId() == R.id.theme_reset_button || v.getId() == R.id.search_clear_textview
				|| v instanceof TextView) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			RMutiActivity activity = (RMutiActivity) this.getContext();
			// Every action uses the focused view's window token, so clicks with nothing focused
			// are dropped.
			if (activity == null || activity.getCurrentFocus() == null) {
				return;
			}
			switch (v.getId()) {
			case R.id.publish_input:
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				imm.showSoftInput(searchInput, 0);// 显示软键盘
				searchInput.setSelectAllOnFocus(false);
				searchInput.setText("");
				searchInput.requestFocus();
				break;

			case R.id.publish_button: {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				String key = searchInput.getText().toString();
				if (StringUtils.isEmpty(key)) {
					ToastUtil.show("请输入搜索关键字");
				} else {
					// Opens the result page with the typed query as its title and retry count 1,
					// while a tap on a listed word uses retry count 0.
					ViewParam param = new ViewParam("搜索结果");
					Config config = new Config();
					config.title = key;
					config.retryCount = 1;
					param.data = config;
					param.type = "search";
					param.source = "search";
					activity.openView(SearchResultView.class, param);
				}
				break;
			}
			case R.id.search_clear_textview:
				searchInput.setSelectAllOnFocus(false);
				searchInput.setText("");
				searchInput.requestFocus();
				break;
			case R.id.theme_reset_button:
			case R.id.bt_footer:
			default:
				break;
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * The clear button shows only while the input has text.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// is show CleanIcon
		if (s.length() == 0) {
			clearButton.setVisibility(View.GONE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(final Editable s) {

	}

	@Override
	public final void initLayout() {
		inflateLayout(R.layout.fragment_search);
		stickyBar = findViewById(R.id.sticky_bar);
		clearIcon = (ImageButton) findViewById(R.id.theme_reset_button);
		searchInput = (EditText) findViewById(R.id.publish_input);
		clearButton = (ImageButton) findViewById(R.id.search_clear_textview);
		searchButton = (Button) findViewById(R.id.publish_button);
		listView = (ListView) findViewById(R.id.hot_listview);
		// load headerView
		headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_search_header, null);
		flowContainer = headerView.findViewById(R.id.flow_container);
		footerView = headerView.findViewById(R.id.bt_footer);

		hotFlowLayout = (FlowLayout) headerView.findViewById(R.id.hot_word_basic);// 默认显示标签行分布
		measureLayout = (FlowLayout) headerView.findViewById(R.id.hot_word_test);// 测量标签行分布
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		clearIcon.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchInput.setOnClickListener(this);
		searchInput.addTextChangedListener(this);
		// onTextChanged shows the button again once text is present.
		clearButton.setVisibility(View.GONE);// hide clear_icon
		footerView.setOnClickListener(this);
		markHot(stickyBar);
		markHot(headerView);
		// Added as a list header, so the chip area scrolls with the words and list positions shift
		// by one.
		listView.addHeaderView(headerView);
		
		hotPadding = getContext().getResources().getDimensionPixelSize(
				R.dimen.ring_search_keywords_padding_h);
		hotPaddingH = getContext().getResources().getDimensionPixelSize(
				R.dimen.ring_search_hot_padding_h);
		hotPaddingV = getContext().getResources().getDimensionPixelSize(
				R.dimen.ring_search_hot_padding_v);
		
		// Registers for bus event 15, which EventCallback turns into handler message 1.
		EventBus.getInstance().register(15, eventSubscriber);
	}

	@Override
	public final void refresh(ViewParam para) {
		super.refresh(para);
		// Without label names the whole chip area is hidden and no measuring is done.
		if (AppContext.getLabelNames() == null) {
			flowContainer.setVisibility(View.GONE);
		} else {
			flowContainer.setVisibility(View.VISIBLE);
			toggleArea = flowContainer.findViewById(R.id.search_toggle_container);
			toggleIcon = (ImageView) toggleArea.findViewById(R.id.search_toggle);
			toggleArea.setVisibility(View.VISIBLE);
			toggleIcon.setImageResource(R.drawable.ic120);
			hotWordLayout = (FlowLayout) flowContainer.findViewById(R.id.hot_word_extend);
			// 展开/收起标签
			toggleArea.setOnClickListener(new ToggleClickListener(this));
			hotWords = AppContext.getLabelNames();
			Paint paint = new Paint();
			paint.setTextSize(hotPadding);// 注意是px而非sp
			if (hotWords != null) {
				hotColors = getContext().getResources().getIntArray(R.array.hot_floor_colors);
				final TextView[] hotViews = new TextView[hotWords.length];
				for (int i = 0; i < hotViews.length; i++) {
					hotViews[i] = new TextView(getContext());
					hotViews[i].setText(hotWords[i]);
					hotViews[i].setPadding(hotPaddingH, hotPaddingV, hotPaddingH, hotPaddingV);
					// These chips only let the hidden measuring layout find its row breaks;
					// HotWordHandler builds fresh chips for display.
					measureLayout.addView(hotViews[i]);// measure
				}
				// INVISIBLE keeps the layout in the layout pass so it still gets measured, unlike
				// GONE.
				measureLayout.setVisibility(View.INVISIBLE);
				measureLayout.invalidate();
				// LayoutListener fires after the next layout pass and removes itself after its
				// first call.
				measureLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, hotViews));
			}
		}

		// A list cached by an earlier HotWordCallback success is shown directly; otherwise the
		// request runs, and its callback shows the result and caches it.
		Object cacheList = AppContext.getInstance().getCache().get("hotwordCache");
		if (cacheList != null) {
			hotWordList = (List<HotWord>) cacheList;
			showHotWords(hotWordList); // 显示缓存
		} else {
			RequestBuilder.requestRaw(new HotWordCallback(this));
		}

		searchInput.setText(SpConfig.getInstance().getSearchPrompt());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// nothing to do
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		if (headerView == null || stickyBar == null || headerView.findViewById(R.id.sticky_bar).getMeasuredHeight() <= 0) {
			return;
		}
		// Threshold is the bar height plus 16 dp and is recomputed while it is not above 16 dp;
		// e.g. a 48 px bar at density 2 gives 48 + 32 = 80 px.
		if (scrollThreshold <= 16 * getResources().getDisplayMetrics().density) {
			scrollThreshold = (int) (headerView.findViewById(R.id.sticky_bar).getMeasuredHeight() + 16
					* getResources().getDisplayMetrics().density);
		}
		// The sticky bar hides only while the header is the first visible item and its bottom is
		// still below the threshold, that is, while the header's own bar is in view.
		boolean flag = (firstVisibleItem == 0 && headerView.getBottom() > scrollThreshold);
		if (flag) {
			stickyBar.setVisibility(View.GONE);
		} else {
			stickyBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// List positions count the header, so subtracting the header count gives the index into
		// hotWordList; with one header, position 3 maps to word 2.
		position = position - listView.getHeaderViewsCount();
		// 点击头部视图时不处理
		if (position < 0) {
			return;
		}
		HotWord hotWord = (HotWord) hotWordList.get(position);
		RMutiActivity activity = (RMutiActivity) getContext();
		String key = hotWord.word;
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		ViewParam param = new ViewParam("搜索结果");
		Config config = new Config();
		config.title = key;
		config.retryCount = 0;
		param.data = config;
		param.type = "search";
		param.source = "search";
		activity.openView(SearchResultView.class, param);
	}
}
