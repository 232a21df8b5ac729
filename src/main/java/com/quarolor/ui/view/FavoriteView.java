/*
 * Shows either the collection list ("COLLECT", history type 1) or the recent-audition list
 * ("AUDITION", type 2), as chosen by the ViewParam given to refresh. refresh loads TagEntry
 * records from TagHistoryManager, wraps each in an unselected FavoriteItem and installs a new
 * FavoriteAdapter, or shows an empty message when there are none. Selection lives on the items;
 * updateSelectedCount, selectAll and deleteSelected walk them and report the count to the
 * SelectCountListener. Events 10 and 11, registered in initLayout, return through
 * DataEventListener and RefreshHandler as a full refresh with the last param.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.os.Handler;

import com.quarolor.contacts.TagHistoryManager;
import com.quarolor.data.model.TagEntry;
import com.quarolor.model.RecomSong;
import com.quarolor.model.RingInfo;
import com.quarolor.event.bus.EventBus;
import com.quarolor.event.bus.EventDispatcher;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.cell.SelectionListener;
import com.quarolor.ui.dialog.SelectCountListener;
import com.quarolor.ui.util.ViewParam;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteView extends BaseContentView implements SelectionListener {
	public FavoriteView(Context context) {
		super(context);
	}

	/**
	 * Raw TagEntry records from the last load, replaced on each refresh.
	 */
	private List records;
	/**
	 * Built alongside the adapter in refresh and passed to its setData; selectAll and
	 * deleteSelected change this list directly.
	 */
	private ArrayList items;
	private FavoriteAdapter adapter;

	private void loadRecords(int listType) {
		TagHistoryManager manager = TagHistoryManager.getInstance();
		this.records = manager.loadTags(listType);
	}

	
	
	private SelectCountListener listener;
	/**
	 * Recounts from zero on each call; with no listener the count is reset but not recomputed, and
	 * with no adapter the listener receives 0.
	 */
	@Override
	public final void updateSelectedCount() {
		this.selectedCount=0;
		if(listener!=null){
			if(adapter!=null){
				int itemCount  = adapter.getCount();
				FavoriteItem favoriteItem = null;
				for (int i = 0; i < itemCount; i++) {
					favoriteItem = adapter.getFavorite(i);
			        if(favoriteItem.selected)
			        {
			        	this.selectedCount++;
			        }
				}
			}
			listener.setSelectedCount(this.selectedCount);
		}
		
		

	}

	/**
	 * Ignored until a successful refresh has created an adapter; otherwise it stores the position
	 * and redraws.
	 */
	public final void setSelectedPosition(int position) {
		if (adapter != null) {
			adapter.setPosition(position);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 *  选择全部或全不全
	 * @param state
	 */
	public final void selectAll(final boolean state)
	{
		// Does nothing before items exist; afterwards it sets every flag, redraws and pushes the
		// new count (all or none) to the listener.
		if(items!=null){
			for(int i=0;i<items.size();i++)
			{
				((FavoriteItem)items.get(i)).selected = state;
				
			}
			if(adapter!=null)
			{
				adapter.notifyDataSetChanged();
			}
			this.updateSelectedCount();
		}
	}

	private int selectedCount = 0;

	public final void setListener(SelectCountListener listener) {
		this.listener = listener;
	}

	/**
	 * 删除选中的项
	 * @return 是否有选中的项
	 */
	public final boolean deleteSelected() {
		// This first pass only counts the selected items, to size the index array.
		this.selectedCount=0;
		if(this.adapter!=null)
		{
			int itemCount  = this.adapter.getCount();
			FavoriteItem favoriteItem = null;
			for (int i = 0; i < itemCount; i++) {
				favoriteItem = this.adapter.getFavorite(i);
		        if(favoriteItem.selected)
		        {
		        	this.selectedCount++;
		        }
			}
		}
		boolean result = false;
		// With nothing selected, the method returns false without touching the list or storage.
		if (this.selectedCount > 0) {
			//所有选择项
			int[] selectPosition = new int[this.selectedCount];
			//对数据进行操作的
			if (this.adapter != null&&this.adapter.getCount()>0) {
				int itemCount  = this.adapter.getCount();
				FavoriteItem favoriteItem = null;
				int index=0;
				// The second pass records selected indices in ascending order; flags on items 1
				// and 3 of five give {1, 3}.
				for (int i = 0; i < itemCount; i++) {
					favoriteItem = this.adapter.getFavorite(i);
			        if(favoriteItem.selected)
			        {
			        	selectPosition[index++] = i;
			        }
				}
			
			    // Items are gathered first and removed together, so one removal cannot shift the
			    // indices of the others before they are read.
			    ArrayList<FavoriteItem> delColl = new ArrayList<FavoriteItem>();
			    for(int j=0;j<selectPosition.length;j++)
			    {
			    	delColl.add((FavoriteItem)this.items.get(selectPosition[j]));
			    }
			    this.items.removeAll(delColl);
			   // The stored history is trimmed by the same indices, taken before removal, using
			   // type 1 for collections and 2 for auditions; any other type changes only the
			   // in-memory list.
			   if("COLLECT".equals(viewParam.type))
			   {
				 TagHistoryManager.getInstance().removeItems(selectPosition, 1);
			   }else if("AUDITION".equals(viewParam.type))
			   {
				 TagHistoryManager.getInstance().removeItems(selectPosition, 2);
			   }
			   this.adapter.notifyDataSetChanged();
			}
			// Once the last item is gone, the empty message for the current type replaces the
			// list.
			if(this.items == null || this.items.size()==0)
			{
				if ("COLLECT".equals(viewParam.type)) {
					showEmptyMessage("您还没有收藏呢");
				} else if ("AUDITION".equals(viewParam.type)) {
					//audition
					showEmptyMessage("最近暂无试听记录");
				}
			}
			// Always true here, since this branch runs only with a positive count.
			result = this.selectedCount > 0;
		}
		return result;
	}

	/**
	 * One dispatcher serves both event ids, so the same listener is registered twice.
	 */
	private EventDispatcher observer = new EventDispatcher(new DataEventListener(this));

	@Override
	public final void initLayout() {
		super.initLayout();
		// Events reach the view only after initLayout has run.
		EventBus.getInstance().register(10, this.observer);
		EventBus.getInstance().register(11, this.observer);
	}

	@Override
	public final void refresh(ViewParam param) {
		super.refresh(param);
		// A null param leaves the previous param and list in place; the stored param is what
		// RefreshHandler reuses.
		if (param != null) {
			this.param = param;
			if ("COLLECT".equals(this.param.type)) {//我的收藏
				StatsLogger.getInstance().logAction("favorite.collection");
				this.loadRecords(1);
				// With no records, the method returns before building anything, so the items and
				// adapter fields keep their earlier values.
				if (records == null || records.size() == 0) {
					 showEmptyMessage("您还没有收藏呢");
					return;
				}else
				{
					// Each record becomes an unselected item that points back to the new adapter
					// and remembers the list type.
					items = new ArrayList();
					adapter = new FavoriteAdapter(FavoriteView.this);
					if (records != null) {
						for (int i = 0; i < records.size(); i++) {
							TagEntry entity = (TagEntry) records.get(i);
							FavoriteItem item = new FavoriteItem();
							RecomSong resource = entity.ring;
							RingInfo detailInfo = entity.song;
							item.detail = detailInfo;
							item.ring = resource;
							item.selected=false;
							item.owner = adapter;
							item.category = this.param.type;
							items.add(item);
						}
					}
					adapter.setData(items);
					adapter.setListener(this);
					this.listView.setAdapter(adapter);
					showContent();
				}
			} else if ("AUDITION".equals(this.param.type)) {//最近试听
				StatsLogger.getInstance().logAction("favorite.recently");
				this.loadRecords(2);
				if (records == null || records.size() == 0) {
					showEmptyMessage("最近暂无试听记录");
					return;
				}else
				{
					adapter = new FavoriteAdapter(FavoriteView.this);
					items = new ArrayList();
					if (records != null) {
						for (int i = 0; i < records.size(); i++) {
							TagEntry entity = (TagEntry) records.get(i);
							FavoriteItem item = new FavoriteItem();
							RecomSong resource = entity.ring;
							RingInfo detailInfo = entity.song;
							item.detail = detailInfo;
							item.ring = resource;
							item.selected=false;
							item.owner = adapter;
							item.category = this.param.type;
							items.add(item);
						}
					}
					adapter.setData(items);
					adapter.setListener(this);
					this.listView.setAdapter(adapter);
					showContent();
				}
			}
			
		}
	}

	/**
	 * Any message, whatever its code, makes this handler call refresh with the stored param.
	 */
	Handler	handler		= new RefreshHandler(this);

	/**
	 * The last non-null param given to refresh; null until then, and RefreshHandler passes it back
	 * in.
	 */
	ViewParam param;
}
