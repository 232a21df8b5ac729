/*
 * Turns the JSON reply of a search request into list entries on the owning SearchResultView and
 * drives its loading, error and get-more states. onSuccess rebuilds the view's shared items list
 * from the crbts and rings arrays, picking entry type codes by the search param's maxRetries
 * value, then calls refreshResults to push them into the adapter. The view's getMoreCell field
 * marks a pending load-more request: while it is set, onStart skips the full-screen overlay, and
 * success or failure restore its text and clear it. Each outcome reports a search statistic.
 */
package com.quarolor.ui.view;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.data.adapter.CellItem;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.model.DownloadedRing;
import com.quarolor.model.RingInfo;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.crbt.PhoneUtils;

final class SearchResponseCallback
  implements JsonCallback
{
  final SearchResultView searchView;

  SearchResponseCallback(SearchResultView searchResultView)
  {
    this.searchView = searchResultView;
  }

  @Override
  public final void onStart()
  {
    // A load-more request keeps the list visible and shows progress in the cell instead of the
    // overlay.
    if (this.searchView.getMoreCell == null)
      this.searchView.showLoading();
  }

  @Override
  public final void onFailure(int code, String message)
  {
    String logType = this.searchView.getLogType();
    // Failure is recorded as a search with no result (last argument 0) before the error is
    // handled.
    StatsLogger.getInstance().onSearch(logType, this.searchView.searchParam.title, this.searchView.searchParam.retryCount, 0);
    // Code -4 shows the network error state through the view's handler instead of a toast; the
    // get-more cell is left as it is on this path.
    if (code == -4)
    {
      this.searchView.dismissLoading();
      this.searchView.handler.post(new ShowErrorRunnable(this));
      return;
    }
    this.searchView.dismissLoading();
    if (this.searchView.getMoreCell != null)
    {
      this.searchView.getMoreCell.showText();
      this.searchView.getMoreCell = null;
    }
    ToastUtil.show(message);
    Logger.log("SearchResultView onFailure:" + code + "," + message);
  }

  @Override
  public final void onSuccess(JSONObject json)
  {
    // Value reported when the list that decides the statistic is non-empty.
    int resultFlag = 1;
    this.searchView.dismissLoading();
    if (this.searchView.getMoreCell != null)
    {
      this.searchView.getMoreCell.showText();
      this.searchView.getMoreCell = null;
    }
    try
    {
      // Each response replaces the whole list; load-more requests ask again from start 0 with a
      // larger count, so nothing is appended.
      this.searchView.items.clear();
      Logger.log("SearchResultView:" + json.toString());
      JSONArray crbtList = json.optJSONArray("crbts");
      int totalCrbts = json.optInt("total_crbts");
      if (crbtList != null)
      {
        int crbtListSize = crbtList.length();
        // Stored so a load-more click can ask for this many plus 30, e.g. 4 received gives a next
        // count of 34.
        this.searchView.crbtCount = crbtListSize;
        // Plain search (maxRetries 3): a section header with the coin label, then one type-16
        // entry per crbt, each tagged with the view's source, sub-source and query.
        if ((this.searchView.searchParam != null) && (this.searchView.searchParam.maxRetries == 3))
        {
          ArrayList items = this.searchView.items;
          PhoneUtils.getInstance();
          String header = PhoneUtils.getCoinLabel();
          items.add(new CrbtListEntry(18, header));
          for (int j = 0; j < crbtListSize; j++)
          {
            JSONObject ringObj = crbtList.getJSONObject(j);
            RingInfo currentRing = new RingInfo(ringObj);
            currentRing.source = this.searchView.viewParam.source;
            currentRing.subSource = this.searchView.viewParam.subSource;
            currentRing.keyword = this.searchView.searchParam.title;
            CellItem currentItem = new CellItem(currentRing, this.searchView.resultAdapter);
            this.searchView.items.add(new CrbtListEntry(16, currentItem));
          }
        }
        else if ((this.searchView.searchParam != null) && (this.searchView.searchParam.maxRetries == 1))
        {
          // maxRetries 1: type-25 entries with no header, each also carrying the param's extra
          // value.
          for (int i = 0; i < crbtListSize; i++)
          {
            JSONObject ringObj = crbtList.getJSONObject(i);
            RingInfo currentDownRing = new RingInfo(ringObj);
            currentDownRing.subSource = this.searchView.viewParam.subSource;
            currentDownRing.source = this.searchView.viewParam.source;
            CellItem currentItem = new CellItem(currentDownRing, this.searchView.resultAdapter);
            if (this.searchView.searchParam != null)
            {
              currentDownRing.keyword = this.searchView.searchParam.title;
              currentItem.extra = this.searchView.searchParam.extra;
            }
            this.searchView.items.add(new CrbtListEntry(25, currentItem));
          }
        }
        // A get-more entry (type 19) is added only when the server holds more crbts than were
        // sent, e.g. total 50 with 30 received.
        if (totalCrbts > crbtListSize)
        {
          ArrayList items = this.searchView.items;
          PhoneUtils.getInstance();
          String moreText = "获取更多" + PhoneUtils.getCoinLabel();
          items.add(new CrbtListEntry(19, moreText));
        }
      }
      JSONArray ringsList = json.optJSONArray("rings");
      if (ringsList != null)
      {
        int totalRings = json.optInt("total_rings");
        int ringsListSize = ringsList.length();
        this.searchView.ringCount = ringsListSize;
        if (ringsList != null)
        {
          // The ring section header is added whenever a rings array is present, whatever the
          // maxRetries value.
          this.searchView.items.add(new CrbtListEntry(18, "铃声"));
          // Type-17 entries for the plain search, type-26 entries with the extra value for
          // maxRetries 2.
          if ((this.searchView.searchParam != null) && (this.searchView.searchParam.maxRetries == 3))
          {
            for (int j = 0; j < ringsListSize; j++)
            {
              JSONObject ringObj = ringsList.getJSONObject(j);
              DownloadedRing currentDownRing = new DownloadedRing(ringObj);
              currentDownRing.source = this.searchView.viewParam.source;
              currentDownRing.subSource = this.searchView.viewParam.subSource;
              currentDownRing.keyword = this.searchView.searchParam.title;
              CellItem currentItem = new CellItem(currentDownRing, this.searchView.resultAdapter);
              this.searchView.items.add(new CrbtListEntry(17, currentItem));
            }
          }
          else if ((this.searchView.searchParam != null) && (this.searchView.searchParam.maxRetries == 2))
          {
            for (int i = 0; i < ringsListSize; i++)
            {
              JSONObject ringObj = ringsList.getJSONObject(i);
              DownloadedRing currentDownRing = new DownloadedRing(ringObj);
              currentDownRing.source = this.searchView.viewParam.source;
              currentDownRing.subSource = this.searchView.viewParam.subSource;
              currentDownRing.keyword = this.searchView.searchParam.title;
              CellItem currentItem = new CellItem(currentDownRing, this.searchView.resultAdapter);
              if (this.searchView.searchParam != null)
                currentItem.extra = this.searchView.searchParam.extra;
              this.searchView.items.add(new CrbtListEntry(26, currentItem));
            }
          }
          // Type-20 get-more entry, by the same rule as for crbts.
          if (totalRings > ringsListSize)
            this.searchView.items.add(new CrbtListEntry(20, "获取更多铃声"));
        }
      }
      // Closing type-27 entry; its payload is a placeholder object.
      this.searchView.items.add(new CrbtListEntry(27, new Object()));
      // The statistic's result flag follows the crbts array for maxRetries 3 and 1 and the rings
      // array for 2; it is 0 when that array is missing or empty.
      if ((this.searchView.searchParam != null) && (this.searchView.searchParam.maxRetries == 3))
      {
        int hasResult = (crbtList == null) || (crbtList.length() == 0) ? 0 : resultFlag;
        String str = this.searchView.getLogType();
        StatsLogger.getInstance().onSearch(str, this.searchView.searchParam.title, this.searchView.searchParam.retryCount, hasResult);
      }
      else if ((this.searchView.searchParam != null) && (this.searchView.searchParam.maxRetries == 1))
      {
        int hasResult = (crbtList == null) || (crbtList.length() == 0) ? 0 : resultFlag;
        String str = this.searchView.getLogType();
        StatsLogger.getInstance().onSearch(str, this.searchView.searchParam.title, this.searchView.searchParam.retryCount, hasResult);
      }
      else if ((this.searchView.searchParam != null) && (this.searchView.searchParam.maxRetries == 2))
      {
        int hasResult = (ringsList == null) || (ringsList.length() == 0) ? 0 : resultFlag;
        String str = this.searchView.getLogType();
        StatsLogger.getInstance().onSearch(str, this.searchView.searchParam.title, this.searchView.searchParam.retryCount, hasResult);
      }
    }
    catch (JSONException e)
    {
      // A malformed entry keeps the items parsed so far.
    }
    // Runs even after a JSONException, so entries parsed before the bad one are shown, while the
    // footer entry and statistic are skipped.
    this.searchView.refreshResults();
  }

  @Override
  public final void onFinish()
  {
    // Restores the cell's text without clearing the field.
    if (this.searchView.getMoreCell != null)
      this.searchView.getMoreCell.showText();
  }
}
