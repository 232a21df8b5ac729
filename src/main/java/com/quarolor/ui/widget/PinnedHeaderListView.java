/*
 * A list view that keeps a header view pinned over its top rows. onMeasure measures the header,
 * onLayout places it at the top and calls configureHeader with the first visible position, and
 * dispatchDraw draws it after the rows so it covers them. configureHeader asks the adapter, when
 * it implements ItemViewBinder, for the type of that position, then binds and places the header to
 * match.
 */
package com.quarolor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quarolor.ui.view.BaseContentView;

public class PinnedHeaderListView extends ListView {

	private View headerView;
	private boolean headerVisible;
	private ItemViewBinder sectionAdapter;
	private int headerWidth;
	private int headerHeight;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerVisible = false;
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		headerVisible = false;
	}

	public final void configureHeader(int index) {

		if ((headerView != null) && (sectionAdapter != null)) {

			if (sectionAdapter instanceof ItemViewBinder) {
				int headerCount = getHeaderViewsCount();
				// List header views are subtracted so the adapter sees positions in its own data.
				if (headerCount > 0) {
					index = index - headerCount;
				}
				// 0: hidden, 1: pinned at the top, 2: pushed up by the next item
				int type = sectionAdapter.getItemType(index);
				switch (type) {
				case 0:
					headerVisible = false;
					return;
				case 1:
					sectionAdapter.bindView(headerView, index);
					int hTop = headerView.getTop();
					if (hTop != 0) {
						headerView.layout(0, 0, headerWidth, 0 + headerHeight);
					}
					headerVisible = true;
					return;
				case 2:

					// The first visible row pushes the header up once the row's bottom rises above
					// the header's bottom. Example: a header 50 high and a row bottom at 30 give
					// top = -20.
					View view = getChildAt(0);
					if (view != null) {

						int bottom = view.getBottom();
						int headViewHeight = headerView.getHeight();
						int top = 0;
						if (bottom < headViewHeight) {
							top = bottom - headViewHeight;
						}
						sectionAdapter.bindView(headerView, index);
						int headerTop = headerView.getTop();
						if (headerTop != top) {
							headerView.layout(0, top, headerWidth, top + headerHeight);
						}
						headerVisible = true;
					}

					return;

				}
			}
		}
	}

	/**
	 * requestLayout runs the measure and layout passes in which the header gets its size and
	 * position.
	 */
	public final void setHeaderView(View view) {
		headerView = view;
		if (headerView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
			if (headerVisible) {
				drawChild(canvas, headerView, getDrawingTime());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If drawing throws, the stack trace is printed, and the adapter wrapped by the list's
			// HeaderViewListAdapter, when it is a BaseAdapter, is told to refresh.
			ListAdapter adapter = getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				ListAdapter wrapper = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				if (wrapper instanceof BaseAdapter) {
					((BaseAdapter) wrapper).notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			this.configureHeader(getFirstVisiblePosition());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			this.measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Inside a BaseContentView the content is hidden, then shown again only if the new adapter
		// has items.
		if (getParent() != null && (getParent() instanceof BaseContentView)) {
			BaseContentView baseContentView = (BaseContentView) getParent();
			baseContentView.hideContent();
			if(adapter!=null&&adapter.getCount()!=0)baseContentView.showContent();
		}
		// The check is made on the adapter passed in, not on the one ListView may wrap it in; a
		// later adapter that is not an ItemViewBinder leaves the previous one in place.
		if (adapter != null && (adapter instanceof ItemViewBinder)) {
			sectionAdapter = (ItemViewBinder) adapter;
		}
	}
}
