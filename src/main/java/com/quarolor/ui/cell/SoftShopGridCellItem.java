/*
 * Grid cell that shows one ad's title and icon. onFinishInflate sizes the icon as a square, one
 * quarter of the screen width after padding and gaps. bind sets the text, starts the icon load and
 * nudges the icon sideways according to its column. The image loader is taken lazily from the
 * current view of the hosting Context, which must implement ActivityProvider.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.garvolio.util.dmimage.ImageLoader;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.ad.AdItem;
import com.quarolor.pinyin.ImageResources;
import com.quarolor.ui.util.ActivityProvider;
import com.quarolor.ui.view.BaseView;

public class SoftShopGridCellItem extends LinearLayout implements BindableCell {
	private ImageView iconView;
	private TextView titleView;

	private ImageLoader imageLoader;
	int gapSize = 0;
	int smallGapSize = 0;

	public SoftShopGridCellItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Software layer rendering is used only on API levels above 10.
		if (Build.VERSION.SDK_INT > 10) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	public final void bind(Object data, int index) {
		int left = 0;
		int right = 0;
		
		// index % 4 is the column: columns 0 and 1 get a 3 px left margin, columns 2 and 3 a 5 px
		// right margin. For example, index 6 falls in column 2 and gets right = 5.
		switch (index % 4) {
		case 0:
		case 1:
			left += 3;
			break;
		case 2:
		case 3:
			right += 5;
			break;
		default:
			break;
		}

		AdItem adItem = (AdItem) data;

		titleView.setText(adItem.title);

		// 设置图片
		iconView.setImageDrawable(ImageResources.defaultDrawable);

		// Once found, the loader is cached. If there is no current view it stays null, and this
		// bind starts no image request.
		if (imageLoader == null) {
			ActivityProvider homeAcitiviy = (ActivityProvider) getContext();

			BaseView baseView = homeAcitiviy.getViewManager().getCurrentView();
			if (baseView != null) {
				imageLoader = baseView.getImageLoader();
			}
		}
		
		ImageRequest request = new ImageRequest(adItem.picUrl, 6, 1);
		request.setDefaultRes(R.drawable.list_default_8);
		
		if (imageLoader != null) {
			imageLoader.displayImage(request, iconView);
		}

		((LayoutParams) iconView.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

		((LayoutParams) iconView.getLayoutParams()).leftMargin = left;
		((LayoutParams) iconView.getLayoutParams()).rightMargin = right;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		iconView = (ImageView) findViewById(R.id.gridview_item_image_id);
		titleView = (TextView) findViewById(R.id.gridview_item_title_id);
		gapSize = getResources().getDimensionPixelSize(R.dimen.grid_view_spacing);
		smallGapSize = gapSize * 3 / 4;
		
		int marginWidth = getResources().getDisplayMetrics().widthPixels;
		int padding = getResources().getDimensionPixelSize(R.dimen.grid_view_padding);
		// Four icons and three gaps fill the row. For example, width 1080, padding 20 and gap 16
		// give (1080 - 40 - 48) / 4 = 248 px.
		int iconWidth = (marginWidth - padding * 2 - gapSize * 3) / 4;
		
		iconView.getLayoutParams().width = iconWidth;
		iconView.getLayoutParams().height = iconWidth;
	}
}
