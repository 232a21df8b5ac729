/*
 * Shows search results for a query held in a Config passed through ViewParam.data, with a search
 * box to start a new query. refresh reads the query and the Config's maxRetries value, which picks
 * the request shape (1: crbts only, 2: rings only, 3: both) and whether a cached adapter for the
 * query can be reused; otherwise it shows the loading overlay and calls search.
 * SearchResponseCallback fills the package-visible items list and calls refreshResults, which
 * loads the adapter, caches it for plain searches and restores the saved scroll position. Get-more
 * rows re-run search with larger counts, recording the tapped cell in getMoreCell. The overlay
 * doubles as the error screen set by showState.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarolor.R;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.CrbtListRequest;
import com.quarolor.contacts.JsonCallback;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.contacts.RequestTask;
import com.quarolor.data.adapter.ExpandManager;
import com.quarolor.model.Config;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.DeviceUtils;
import com.quarolor.pinyin.DigestUtils;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.cell.GetMoreCell;
import com.quarolor.ui.util.Navigator;
import com.quarolor.ui.util.ViewParam;

import java.util.ArrayList;

public class SearchResultView extends BaseContentView implements
    TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

  /**
   * Entries built by SearchResponseCallback; refreshResults copies them into resultAdapter.
   */
  ArrayList items = new ArrayList();

  ExpandManager resultAdapter;

  NewPullRefreshListView listView;

  /**
   * Set by onItemClick when a get-more row is tapped and cleared by the callback's success or
   * non-network failure path.
   */
  GetMoreCell getMoreCell;

  /**
   * List position and top offset reapplied by restoreScrollPosition; reset to 0 when refresh gets
   * a different ViewParam.
   */
  protected int scrollPosition;

  protected int scrollOffset;

  private EditText searchInput;

  private Button searchButton;

  private ImageButton clearButton;

  private View focusView;

  View loadingView;

  ImageView errorIcon;

  TextView errorText;

  Button retryButton;

  ProgressBar progressBar;

  View errorView;

  private String query;

  private RequestTask searchTask;

  /**
   * Current search parameters; maxRetries is used throughout as the search kind (1, 2 or 3).
   */
  Config searchParam;

  /**
   * Sizes of the last received rings and crbts arrays, the base for get-more counts.
   */
  int ringCount;

  int crbtCount;

  /**
   * Bound to the looper of the thread that constructs the view; ShowErrorRunnable is posted here.
   */
  Handler handler = new Handler();

  private JsonCallback searchCallback = new SearchResponseCallback(this);

  public SearchResultView(Context context) {
    super(context);
  }

  @Override
  protected final void refreshTitle(ViewParam paramViewParam) {
    super.refreshTitle(paramViewParam);
    // Puts the favorite icon and a FavoriteListener in the title holder and hands it to the host
    // activity when that is an RMutiActivity.
    this.titleHolder.title = paramViewParam.title;
    this.titleHolder.iconRes = R.drawable.icon_favor_selector;
    this.titleHolder.listener = new FavoriteListener(this);
    if ((getContext() instanceof RMutiActivity)) {
      ((RMutiActivity) getContext()).handleViewEvent(this.titleHolder);
    }
  }

  @Override
  public final void initLayout() {
    // A thrown Error here is swallowed so the layout still inflates; the last call leaves the mode
    // at OVER_SCROLL_IF_CONTENT_SCROLLS.
    try {
      if (DeviceUtils.supportsOverScroll()) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);
      }
    } catch (Error localError) {
    }
    inflateLayout(R.layout.search_result);
    this.listView = ((NewPullRefreshListView) findViewById(R.id.listView));
    this.loadingView = findViewById(R.id.loading_overlay);
    this.progressBar = ((ProgressBar) findViewById(R.id.loading_progress));
    this.hintText = ((TextView) findViewById(R.id.loading_msg));
    this.errorView = findViewById(R.id.error_layout);
    this.errorIcon = ((ImageView) findViewById(R.id.error_icon));
    this.errorText = ((TextView) findViewById(R.id.error_text));
    this.retryButton = ((Button) findViewById(R.id.retry_button));
    // showState replaces this listener with a retry listener.
    this.loadingView.setOnClickListener(this);
    this.focusView = findViewById(R.id.focus_view);
    this.searchInput = ((EditText) findViewById(R.id.search_input));
    this.searchButton = ((Button) findViewById(R.id.search_button));
    this.listView.setOnItemClickListener(this);
    this.searchButton.setOnClickListener(this);
    this.clearButton = ((ImageButton) findViewById(R.id.clear_button));
    this.clearButton.setOnClickListener(this);
    this.clearButton.setVisibility(View.GONE);
    this.searchInput.addTextChangedListener(this);
    this.searchInput.setFocusable(true);
    this.searchInput.setFocusableInTouchMode(true);
  }

  @Override
  protected final void release() {
    super.release();
    // Cancels the last started search task, if any.
    if (this.searchTask != null) {
      this.searchTask.cancel(true);
    }
  }

  @Override
  public final void refresh(ViewParam paramViewParam) {
    super.refresh(paramViewParam);
    // Reference comparison: only a different ViewParam object resets the scroll, so refreshing
    // again with the same one keeps the position.
    if (this.viewParam != paramViewParam) {
      this.scrollPosition = 0;
      this.scrollOffset = 0;
    }
    this.viewParam = paramViewParam;
    // Query stays null when data is not a Config, which skips the input update and the cache
    // lookup.
    this.query = null;
    if ((paramViewParam != null) && ((paramViewParam.data instanceof Config))) {
      this.searchParam = ((Config) paramViewParam.data);
      this.query = this.searchParam.title;
    }
    Logger.log(">>>>" + this.searchParam.retryCount);
    ArrayList localArrayList = new ArrayList();
    Object cached = null;
    if (this.query != null) {
      this.searchInput.setText(this.query);
      this.searchInput.setSelection(this.query.length());
      this.focusView.requestFocus();
      // Cache key is "searchResult:" plus the digest of the query's bytes, the same key
      // refreshResults writes.
      String queryDigest = DigestUtils.digest(this.query.getBytes());
      cached = AppContext.getInstance().getCache()
          .get("searchResult:" + queryDigest);
    }
    // Only the plain search (type 3) is served from the result cache.
    if ((cached != null) && (this.searchParam != null)
        && (this.searchParam.maxRetries == 3)) {
      this.resultAdapter = ((ExpandManager) cached);
      this.listView.setManager(this.resultAdapter);
      dismissLoading();
    } else {
      this.resultAdapter = new ExpandManager(localArrayList, getContext());
      String str = this.searchParam.title;
      showLoading();
      // Limits per kind: maxRetries 1 asks for 30 crbts, 2 for 30 rings, any other value for 4 of
      // each.
      if (this.searchParam.maxRetries == 1) {
        search(str, 30, 0);
      } else if (this.searchParam.maxRetries == 2) {
        search(str, 0, 30);
      } else {
        search(str, 4, 4);
      }
    }
  }

  /**
   * Label for statistics: "search" for maxRetries 3, "friend_search" for 1 and 2, empty when there
   * is no param or another value.
   */
  public final String getLogType() {
    String str = "";
    if (this.searchParam != null) {
      if (this.searchParam.maxRetries == 3) {
        str = "search";
      } else if (this.searchParam.maxRetries == 1) {
        str = "friend_search";
      } else if (this.searchParam.maxRetries == 2) {
        str = "friend_search";
      }
    }
    return str;
  }

  @Override
  public final void applyTitle(ViewParam viewParam) {
    if (viewParam != null) {
      // Set before super so the base class sees the visible flag.
      viewParam.visible = true;
    }
    super.applyTitle(viewParam);
  }

  @Override
  public final void restoreScrollPosition() {
    this.listView.setSelectionFromTop(this.scrollPosition, this.scrollOffset);
  }

  @Override
  public final boolean shouldShowTitle() {
    // Hides the soft keyboard from whatever view has focus before the base class decides.
    RMutiActivity localActRing = (RMutiActivity) getContext();
    InputMethodManager localInputMethodManager = (InputMethodManager) getContext()
        .getSystemService("input_method");
    if ((localActRing != null) && (localActRing.getCurrentFocus() != null)) {
      localInputMethodManager.hideSoftInputFromWindow(localActRing
          .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    return super.shouldShowTitle();
  }

  @Override
  public final void saveState(Bundle paramBundle) {
    super.saveState(paramBundle);
    // Records the first visible child's adapter position and top offset under keys "p" and "y";
    // nothing is saved when the list has no children.
    if ((this.listView != null) && (this.listView.getChildAt(0) != null)) {
      View localView = this.listView.getChildAt(0);
      this.scrollPosition = this.listView.getPositionForView(localView);
      this.scrollOffset = localView.getTop();
      paramBundle.putInt("p", this.scrollPosition);
      paramBundle.putInt("y", this.scrollOffset);
    }
  }

  @Override
  public final void onRestoreState(Bundle paramBundle) {
    super.onRestoreState(paramBundle);
    if (this.listView != null) {
      // Missing keys read as 0, so the list returns to the top.
      this.scrollPosition = paramBundle.getInt("p");
      this.scrollOffset = paramBundle.getInt("y");
      this.listView.setSelectionFromTop(this.scrollPosition, this.scrollOffset);
    }
  }

  @Override
  protected final void showLoading() {
    // The overlay shows loading; errorView inside it stays hidden until showState shows it.
    this.loadingView.setVisibility(View.VISIBLE);
    this.errorView.setVisibility(View.GONE);
  }

  @Override
  protected final void hideLoading() {
    this.loadingView.setVisibility(View.GONE);
  }

  @Override
  public final void showState(int code, String message,
      ViewParam param) {
    // Removes pending messages with what 1 and 2 and object this from mainHandler before the error
    // screen is shown.
    mainHandler.removeMessages(2, this);
    mainHandler.removeMessages(1, this);
    this.loadingView.setVisibility(View.VISIBLE);
    this.errorView.setVisibility(View.VISIBLE);
    this.viewParam = param;
    ImageRequest localImageRequest = new ImageRequest("", 2, 3);
    // Code 1 gets the no-network image, 2, 3 and 6 the load-error image; other codes keep the
    // request's own default.
    switch (code) {
      case 1: {
        localImageRequest.setDefaultRes(R.raw.no_network);
        break;
      }
      case 2: {
        localImageRequest.setDefaultRes(R.raw.load_error);
        break;
      }
      case 3: {
        localImageRequest.setDefaultRes(R.raw.load_error);
        break;
      }
      case 6: {
        localImageRequest.setDefaultRes(R.raw.load_error);
        break;
      }
      default:
        break;
    }
    getImageLoader().display(localImageRequest, this.errorIcon);
    this.errorText.setText(message);
    // Tapping the overlay now goes to SearchRetryClickListener with this code and param instead of
    // this view's onClick.
    this.loadingView.setOnClickListener(new SearchRetryClickListener(this,
        code, param));
  }

  @Override
  public void beforeTextChanged(CharSequence paramCharSequence,
      int paramInt1, int paramInt2, int paramInt3) {
  }

  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
      int paramInt2, int paramInt3) {
    // The clear button is shown only while the input has text.
    if (paramCharSequence.length() == 0) {
      this.clearButton.setVisibility(View.GONE);
      return;
    }
    this.clearButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void afterTextChanged(Editable paramEditable) {
  }

  @Override
  public void onClick(View view) {
    RMutiActivity localActRing = (RMutiActivity) getContext();
    InputMethodManager localInputMethodManager = (InputMethodManager) getContext()
        .getSystemService("input_method");
    switch (view.getId()) {
    case R.id.icon_view: {
      // Opens a detail view when the context cast to RMutiActivity is non-null.
      ViewParam detailParam = new ViewParam("详情");
      if (localActRing != null)
        Navigator.open(getContext(), detailParam);
      break;
    }
    case R.id.clear_button: {
      // Empties the input and focuses it; onTextChanged then hides the clear button.
      this.searchInput.setSelectAllOnFocus(false);
      this.searchInput.setText("");
      this.searchInput.requestFocus();
      break;
    }
    case R.id.search_button: {
      if ((localActRing != null) && (localActRing.getCurrentFocus() != null))
        localInputMethodManager.hideSoftInputFromWindow(localActRing
            .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      ViewParam resultParam = new ViewParam("搜索结果");
      // The new Config carries over kind, extra and path from the current one, takes the typed
      // query and starts retryCount at 1.
      Config newSearch = new Config();
      if (this.searchParam != null) {
        newSearch.maxRetries = this.searchParam.maxRetries;
        newSearch.extra = this.searchParam.extra;
        newSearch.path = this.searchParam.path;
      }
      newSearch.title = this.searchInput.getText().toString();
      newSearch.retryCount = 1;
      // An empty query shows a toast and starts no search.
      if (StringUtils.isEmpty(newSearch.title)) {
        ToastUtil.show("请输入搜索关键字");
        break;
      }
      resultParam.data = newSearch;
      if (this.viewParam != null) {
        resultParam.source = this.viewParam.source;
        resultParam.subSource = this.viewParam.subSource;
      }
      // A fresh ViewParam, so refresh resets the scroll and runs the search or cache lookup for
      // the new query.
      refresh(resultParam);
      break;
    }
    case R.id.search_input: {
      this.searchInput.requestFocus();
      // Hides the keyboard from the focused view, then shows it for the input.
      localInputMethodManager.hideSoftInputFromWindow(localActRing
          .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      localInputMethodManager.showSoftInput(this.searchInput, 0);
      break;
    }
    default:
      break;
    }
  }

  /**
   * Builds a list request with start 0 for each kind whose limit is positive and hands it to
   * RequestBuilder with the shared callback, keeping the task for release.
   */
  private void search(String paramString, int crbtLimit,
      int ringLimit) {
    // m_from is "search" for maxRetries 3 and "friend" for 1 and 2, unlike the labels from
    // getLogType.
    String logType = "";
    if (this.searchParam != null) {
      if (this.searchParam.maxRetries == 3) {
        logType = "search";
      } else if (this.searchParam.maxRetries == 1) {
        logType = "friend";
      } else if (this.searchParam.maxRetries == 2) {
        logType = "friend";
      }
    }
    Logger.log("searchResultView>>search>>" + paramString);
    CrbtListRequest localJRequest = new CrbtListRequest();
    localJRequest.put("query", paramString);
    localJRequest.put("type", 0);
    localJRequest.put("m_from", logType);
    if (crbtLimit > 0) {
      localJRequest.put("crbt_start", 0);
      localJRequest.put("crbt_count", crbtLimit);
    }
    if (ringLimit > 0) {
      localJRequest.put("ring_start", 0);
      localJRequest.put("ring_count", ringLimit);
    }
    // 0: crbts and rings, 1: crbts only, 2: rings only
    int finalType = 0;
    // Example: limits (30, 0) give type 1, (0, 30) type 2, (4, 4) type 0.
    if ((crbtLimit > 0) && (ringLimit > 0))
      finalType = 0;
    else if (crbtLimit > 0)
      finalType = 1;
    else if (ringLimit > 0) {
      finalType = 2;
    }
    localJRequest.put("type", finalType);
    this.searchTask = RequestBuilder.requestWithParams(localJRequest, this.searchCallback);
  }

  @Override
  public void onItemClick(AdapterView<?> parent,
      View paramView, int paramInt, long paramLong) {
    // Header rows shift list positions, so the adapter index subtracts them.
    int itemIndex = paramInt - this.listView.getHeaderViewsCount();
    int itemType = (this.resultAdapter.getEntry(itemIndex)).type;
    // Types 19 and 20 are the get-more rows; the scroll is kept at the tapped row so the rebuilt
    // list reopens there, and the cell shows its own progress.
    if ((itemType == 19) || (itemType == 20)) {
      if (this.listView != null) {
        this.scrollPosition = paramInt;
        this.scrollOffset = paramView.getTop();
      }
      this.getMoreCell = ((GetMoreCell) paramView);
      this.getMoreCell.showLoading();
    }
    // Asks again from 0 with 30 more of the tapped kind, e.g. crbtCount 4 and ringCount 4 give
    // search(query, 34, 4).
    if (itemType == 19) {
      search(this.query, this.crbtCount + 30, this.ringCount);
    } else if (itemType == 20) {
      search(this.query, this.crbtCount,
          this.ringCount + 30);
    }
  }

  public final void refreshResults() {
    // Replaces the adapter's contents with items, then reattaches it to the list.
    this.resultAdapter.clear();
    this.resultAdapter.addItems(this.items);
    this.listView.setManager(this.resultAdapter);
    // Only plain searches with a non-empty title are cached, matching the lookup in refresh.
    if ((this.searchParam != null) && (this.searchParam.maxRetries == 3)
        && (!StringUtils.isEmpty(this.searchParam.title))) {
      String str = DigestUtils.digest(this.searchParam.title.getBytes());
      AppContext.getInstance().getCache().put("searchResult:" + str,
          this.resultAdapter);
    }
    // Reapplies the saved position, which onItemClick set to the tapped get-more row.
    restoreScrollPosition();
  }
}
