/*
 * Single page of the carousel: one ImageView filled from a CrbtListEntry. For type 7 the image URL
 * comes from a CellItem and for type 3 from an AdItem. Both cases share the same request arguments
 * and default resource. The image loader is taken lazily from the ActivityProvider context's
 * current view, and setImageSize lets the owner set the image size in pixels after inflation.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvolio.ring.R;
import com.garvolio.util.dmimage.ImageLoader;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.ad.AdItem;
import com.quarolor.model.CellItem;
import com.quarolor.ui.util.ActivityProvider;
import com.quarolor.ui.view.BaseView;

public class TickerCell extends LinearLayout implements  BindableCell {
	private ImageView imageView;
	
	private ImageLoader imageLoader;
	
	public TickerCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Needs imageView from onFinishInflate. requestLayout makes the new pixel size take effect.
	 */
	public final void setImageSize(int w, int h) {
		imageView.getLayoutParams().width = w;
		imageView.getLayoutParams().height = h;
		imageView.requestLayout();
	}
	

	@Override
	public final void bind(Object data, int index) {
		// The loader lookup runs before the type check, so it happens even for data that is then
		// ignored.
		if (imageLoader == null) {
			ActivityProvider homeAcitiviy = (ActivityProvider) getContext();
			
			BaseView baseView = homeAcitiviy.getViewManager().getCurrentView();
			if (baseView != null) {
				imageLoader = baseView.getImageLoader();
			}
		}
		
		if (data instanceof CrbtListEntry == false) return;		
		CrbtListEntry entry = (CrbtListEntry) data;

		ImageRequest request;
		String pic;
		switch (entry.type) {
		case 7:
			// Type 7 entries are expected to carry a CellItem; other payloads fail this cast.
			CellItem cellItem = (CellItem) entry.data;
			pic = cellItem.imageUrl;
			
			request = new ImageRequest(pic, 6, 3);
			request.setDefaultRes(R.raw.ticker_default);
			
			if (imageLoader != null) {
				imageLoader.displayImage(request, imageView);
			}
			break;
		case 3:
			// A type 3 payload that is not an AdItem gives the request a null URL.
			pic = entry.data instanceof AdItem ? ((AdItem) entry.data).picUrl : null;
			
			request = new ImageRequest(pic, 6, 3);
			request.setDefaultRes(R.raw.ticker_default);
			
			if (imageLoader != null) {
				imageLoader.displayImage(request, imageView);
			}
			
			break;
		default:
			break;
		}
	}



	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageView = (ImageView) findViewById(R.id.gridview_item_image_id);
	}

}
