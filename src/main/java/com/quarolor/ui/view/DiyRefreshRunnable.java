/*
 * Runs on the UI thread after a DIY refresh: sets and notifies the adapter when items is
 * non-empty, otherwise shows the empty hint, and ends the pull indicator in both cases.
 */
package com.quarolor.ui.view;

final class DiyRefreshRunnable  implements Runnable
{
	DiyRefreshRunnable(DiyRefreshListener diyRefreshListener) {
		this.diyRefreshListener = diyRefreshListener;
	}
	final DiyRefreshListener diyRefreshListener;

	@Override
	public final void run() {
		if(diyRefreshListener.myview.items!=null&&diyRefreshListener.myview.items.size()!=0){
			diyRefreshListener.myview.listView.setListAdapter(diyRefreshListener.myview.adapter);
			diyRefreshListener.myview.adapter.notifyDataSetChanged();
		}else{
			diyRefreshListener.myview.showEmptyHint();
		}
		
		diyRefreshListener.myview.listView.onRefreshComplete();
	}

       
 };
