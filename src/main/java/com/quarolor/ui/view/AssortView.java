/*
 * Shows a grid of categories. refresh first tries the cached "ListCellData" payload, then the
 * cached "sortHomeData" listing, and otherwise requests the RecCategory.ro listing through
 * SortHomeCallback. A top-level listing goes to loadSortHome, which requests the children of its
 * first entry with CacheCallback. That callback feeds bindChildren, which builds CellItems, sizes
 * the ListView to hold every row, installs a CellAdapter and caches the payload. Helper classes
 * (ViewHandler, RestoreScrollRunnable, the retry listener and the error runnable) act back on this
 * view's package-visible fields, and saveState/onRestoreState carry the scroll offset under key
 * "y".
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.JsonCallback;
import com.quarolor.contacts.RecCategory;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.contacts.RequestTask;
import com.quarolor.contacts.TimedCache;
import com.quarolor.model.CellItem;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.ui.util.ViewParam;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens for clicks on its own ListView; initLayout registers it.
 */
public class AssortView extends BaseView
    implements AdapterView.OnItemClickListener
{

    /**
     * listCallback is created once here and reused by every refresh that has to request the top
     * listing. autoScroll starts true, and CellAdapter copies it into the badge visibility of each
     * newly inflated cell.
     */
    public AssortView(Context context)
    {
        super(context);
        listCallback = new SortHomeCallback(this);
        scrollY = 0;
        autoScroll = true;
        refreshParam = null;
        pageOffset = 0;
        rowOffset = 0;
        categoryPrefix = "";
    }

    /**
     * Returns false and changes nothing when the payload has no "childs" array; otherwise it
     * returns true. It is called with the cached payload from refresh and with fresh data from
     * CacheCallback.onSuccess.
     */
    boolean bindChildren(JSONObject jsobj)
    {
        boolean flag = false;
        JSONArray jsarr;
        try
        {
            jsarr = jsobj.getJSONArray("childs");
            if(jsarr == null)
                return flag;
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            return flag;
        }
        ArrayList arrayList = new ArrayList();
        for(int i = 0; i < jsarr.length(); i++)
        {
            // A child that fails to parse is printed and skipped, so the grid can hold fewer cells
            // than the array.
            try
            {
                arrayList.add(new CellItem(jsarr.getJSONObject(i)));
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
        // The row count is the cell count divided by columns, rounded up: 7 cells over 3 columns
        // gives 2 + 1 = 3 rows. With no cells the local count stays 0 and the rows field keeps its
        // previous value. columns must already be set by initLayout, or the modulo divides by
        // zero.
        int rows = 0;
        int j = arrayList.size();
        if(j > 0)
        {
            if(j % columns == 0)
                rows = j / columns;
            else
                rows = 1 + j / columns;
            this.rows = rows;
        }

        // The list sits inside a ScrollView, so its height is set to fit all rows
        listView.getLayoutParams().width = columnWidth;
        // With columns at 1, 5 cells and a cell height of 120 px give a height of 600 px; no cells
        // give 0.
        gridHeight = rows * cellHeight;
        listView.getLayoutParams().height = gridHeight;
        // Requests a new layout pass so the changed list size is applied.
        requestLayout();
        cellAdapter = new CellAdapter(this, arrayList);
        listView.setAdapter(cellAdapter);
        // Queues the delayed message that ViewHandler turns into hideError.
        scheduleShow();
        // Stored so that a later refresh, while the entry is still held by TimedCache, binds this
        // payload without a request.
        TimedCache.putCached("ListCellData", jsobj);
        flag = true;
        return flag;
    }

    /**
     * Handles the top-level listing. It records the number of entries as pageOffset, resets
     * rowOffset, and requests the children of the first entry only, using its id and extra. The
     * result reaches bindChildren through CacheCallback. This request is not stored in loadTask.
     */
    void loadSortHome(JSONObject jsobj)
    {
        // The ScrollView is offered focus before its children.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        JSONArray areaArray;
        try
        {
            areaArray = jsobj.getJSONArray("childs");
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            areaArray = null;
        }
        // A missing "childs" array leaves the view as it was. An empty array makes
        // getJSONObject(0) throw; the exception is caught and printed, so nothing is requested.
        if(areaArray != null)
        {
            pageOffset = areaArray.length();
            rowOffset = 0;
            try
            {
                CellItem cell = new CellItem(areaArray.getJSONObject(0));
                AppContext.getInstance().cancelRequests();
                // Earlier requests are cancelled through AppContext just before this one is sent.
                RequestBuilder.requestByIdAndType(cell.id, cell.extra, new CacheCallback(this, cell), "ro");
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
    }

    /**
     * Reads the offset saved under "y", using 0 when it is absent, and applies it through
     * RestoreScrollRunnable posted 100 ms later on this view's queue.
     */
    public final void onRestoreState(Bundle bundle)
    {
        super.onRestoreState(bundle);
        scrollY = bundle.getInt("y", 0);
        postDelayed(new RestoreScrollRunnable(this), 100L);
    }

    /**
     * Makes both errorView and loadingView visible, puts the given text in errorText, and loads an
     * ImageRequest whose default resource is R.raw.no_network into errorIcon.
     */
    public final void showError(String s)
    {
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        ImageRequest imagerequest = new ImageRequest("", 2, 3);
        imagerequest.setDefaultRes(R.raw.no_network);
        getImageLoader().display(imagerequest, errorIcon);
        errorText.setText(s);
        // Tapping errorView afterwards goes to AssortRetryClickListener.
        errorView.setOnClickListener(new AssortRetryClickListener(this));
    }

    public final void saveState(Bundle bundle)
    {
        super.saveState(bundle);
        // Keeps the scrollY field equal to the value written to the bundle.
        scrollY = scrollView.getScrollY();
        bundle.putInt("y", scrollY);
    }

    /**
     * Sets titleHolder enabled, then passes it to handleViewEvent only when the context is an
     * RMutiActivity; in any other context the flag is set but not sent.
     */
    protected final void refreshTitle(ViewParam viewparam)
    {
        super.refreshTitle(viewparam);
        titleHolder.enabled = true;
        if(getContext() instanceof RMutiActivity)
            ((RMutiActivity)getContext()).handleViewEvent(titleHolder);
    }

    /**
     * Must run before refresh or bindChildren, because it finds every view they use and computes
     * the sizes.
     */
    public final void initLayout()
    {
        super.initLayout();
        inflateLayout(R.layout.assort_view);
        container = (LinearLayout)findViewById(R.id.assort_layout);
        scrollView = (ScrollView)findViewById(R.id.assort_scroll);
        listView = (ListView)findViewById(R.id.assort_list);
        errorView = findViewById(R.id.loading_overlay);
        loadingView = findViewById(R.id.error_layout);
        errorIcon = (ImageView)findViewById(R.id.error_icon);
        errorText = (TextView)findViewById(R.id.error_text);
        listView.setOnItemClickListener(this);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        marginParams = (ViewGroup.MarginLayoutParams)listView.getLayoutParams();
        // columnWidth is the screen width minus the list's left and right margins: a 1080 px
        // screen with 16 px margins on each side gives 1048.
        columnWidth = widthPixels - marginParams.leftMargin - marginParams.rightMargin;
        spacing = getResources().getDimensionPixelSize(R.dimen.assort_spacing);
        gap = getResources().getDimensionPixelSize(R.dimen.assort_gap);
        // columns is fixed at 1 here; it is the divisor for both the row count and cellWidth.
        columns = 1;
        // cellWidth shares columnWidth, minus the spacing between columns, among the columns. With
        // one column the spacing term is spacing × 0, so cellWidth equals columnWidth.
        cellWidth = (int)(1.0F * (float)(columnWidth - spacing * (columns - 1)) / (float)columns);
        cellHeight = getResources().getDimensionPixelSize(R.dimen.assort_cell_height);
    }

    /**
     * Cancels only the request kept in loadTask, which refresh starts.
     */
    protected final void release()
    {
        super.release();
        if(loadTask != null)
            loadTask.cancel(true);
    }

    /**
     * Resets both offsets and keeps the param, then picks the first source available: cached
     * children, then the cached top listing, then a network request.
     */
    public final void refresh(ViewParam viewparam)
    {
        super.refresh(viewparam);
        StatsLogger.getInstance().enter("assort");
        rowOffset = 0;
        pageOffset = 0;
        refreshParam = viewparam;
        Logger.debug("SV", "refresh>>>>>>>>");
        Object cellCache = TimedCache.getCached("ListCellData");
        Logger.debug("SV", (new StringBuilder("refresh>>>>>1>>>")).append(cellCache == null).toString());
        if(cellCache != null)
        {
        	Logger.debug("SV", "refresh>>>>>1>>>");
            bindChildren((JSONObject)cellCache);
        } else
        {
        	Logger.debug("SV", "refresh>>>>2>>>>");
            Object sortHomeCache = TimedCache.getCached("sortHomeData");
            if(sortHomeCache != null)
            {
                loadSortHome((JSONObject)sortHomeCache);
            } else
            {
                AppContext.getInstance().cancelRequests();
                // Kept in loadTask so that release can cancel it and SortHomeCallback can skip its
                // result once it is cancelled.
                loadTask = RequestBuilder.requestByType(RecCategory.ro, listCallback);
            }
        }
    }

    /**
     * Reached through ViewHandler message 1. It makes errorView visible and hides loadingView.
     */
    protected final void showContent()
    {
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Removes any pending message 1 for this view and sends message 2 after 200 ms. Because
     * handler is static, this view travels as the message object and also serves as the removal
     * token. Earlier pending message 2s are not removed.
     */
    public final void scheduleShow()
    {
        Message message = handler.obtainMessage(2, this);
        handler.removeMessages(1, this);
        handler.sendMessageDelayed(message, 200L);
    }

    /**
     * Reached through ViewHandler message 2. It hides errorView only; loadingView keeps whatever
     * visibility it had.
     */
    final void hideError()
    {
        errorView.setVisibility(View.GONE);
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        CellItem item = (CellItem)adapterview.getAdapter().getItem(position);
        // The stats key is "assort." plus 1001 + position, so position 0 logs "assort.1001". Types
        // matching neither branch below open nothing.
        StatsLogger.getInstance().click((new StringBuilder("assort.")).append(1001 + position).toString());
        if("vt".equals(item.type))
        {
            ViewParam viewparam = new ViewParam();
            viewparam.type = "opertree";
            viewparam.title = item.title;
            viewparam.data = item;
            // With no prefix, id 12 gives the path "L12"; with the prefix "P" it gives "P.L12".
            if(StringUtils.isEmpty(categoryPrefix))
            {
                viewparam.path = (new StringBuilder("L")).append(item.id).toString();
            } else
            {
                viewparam.path = (new StringBuilder(String.valueOf(categoryPrefix))).append(".L").append(item.id).toString();
            }
            ((RMutiActivity)getContext()).openView(FindListView.class, viewparam);
            return;
        }
        // Matches by substring of the comma-joined list, so "mp", "mc", "rl" and "rc" each open
        // the rank list. A null type throws NullPointerException here.
        if("mp,mc,rl,rc".contains(item.type))
        {
            ViewParam viewparam = new ViewParam();
            viewparam.type = "opertree";
            viewparam.title = item.title;
            // The clicked CellItem itself is tagged and handed on as the param data.
            item.source = "assort";
            item.category = "assortment";
            viewparam.data = item;
            ((RMutiActivity)getContext()).openView(RankTrackListView.class, viewparam);
            StatsLogger.getInstance().page((new StringBuilder("assortment.")).append(item.id).toString());
        }
    }

    /**
     * Row count from the last bind that had at least one cell.
     */
    public int rows;
    public int columns;
    private int spacing;
    private int gap;
    JsonCallback listCallback;
    ScrollView scrollView;
    ListView listView;
    LinearLayout container;
    ViewGroup.MarginLayoutParams marginParams;
    int columnWidth;
    int gridHeight;
    int cellWidth;
    int cellHeight;
    View errorView;
    View loadingView;
    ImageView errorIcon;
    TextView errorText;
    /**
     * Shared with RestoreScrollRunnable; saveState and onRestoreState write it.
     */
    int scrollY;
    /**
     * Set only in the constructor; CellAdapter reads it.
     */
    boolean autoScroll;
    CellAdapter cellAdapter;
    RequestTask loadTask;
    ViewParam refreshParam;
    /**
     * Static, so one handler serves every AssortView; each message names its view in obj.
     */
    static Handler handler = new ViewHandler();
    /**
     * Number of entries in the last top listing; refresh resets it to 0.
     */
    private int pageOffset;
    private int rowOffset;
    private String categoryPrefix;

}
