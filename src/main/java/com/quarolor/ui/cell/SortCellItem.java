/*
 * Grid cell for a category entry, showing its name, listen count, cover image and up to three tag
 * labels. onFinishInflate looks up all six child views, so it must run before bind or
 * setBadgeVisible. bind reads a CellItem, collects tag names from its JSON array, and requests the
 * cover through an image loader. That loader comes lazily from the current view of the
 * ActivityProvider context and is then cached.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import com.garvolio.ring.R;
import com.garvolio.util.dmimage.ImageLoader;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.model.CellItem;
import com.quarolor.pinyin.ImageResources;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.ui.util.ActivityProvider;
import com.quarolor.ui.view.BaseView;

public class SortCellItem extends LinearLayout implements BindableCell {
	private ImageView coverView;
	private TextView badgeView;
	private TextView listenCountView;
	private TextView tagView1;
	private TextView tagView2;
	private TextView tagView3;
	private ImageLoader imageLoader;
	boolean selected;
	JSONArray tags = null;

	public SortCellItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT > 10) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	public final void bind(Object data, int index) {
		// Any other data type is ignored, so the views keep their previous content.
		if (!(data instanceof CellItem))
			return;

		CellItem cellItem = (CellItem) data;

		// An empty count gives blank text; otherwise the count is shown followed by a listeners
		// suffix.
		String listenCount = StringUtils.isEmpty(cellItem.listenCount) ? "" : (cellItem.listenCount + "人试听");

		badgeView.setText(cellItem.name);
		listenCountView.setText(listenCount);
		ArrayList<String> tagNameList = new ArrayList<String>();
		// Entries lacking a "name" string are skipped after their stack trace is printed, so the
		// list can be shorter than the array.
		if (cellItem.tags != null) {
			tags = cellItem.tags;
			for (int i = 0; i < tags.length(); i++) {
				try {
					tagNameList.add(tags.getJSONObject(i).getString("name"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Tag texts are set only when at least three names exist. With fewer, the three views keep
		// whatever text they already held.
		if (tagNameList.size() >= 3) {
			tagView1.setText(tagNameList.get(0).toString());
			tagView2.setText(tagNameList.get(1).toString());
			tagView3.setText(tagNameList.get(2).toString());
		}

		// 设置图片
		coverView.setImageDrawable(ImageResources.defaultDrawable);

		if (imageLoader == null) {
			ActivityProvider homeAcitiviy = (ActivityProvider) getContext();

			BaseView baseView = homeAcitiviy.getViewManager().getCurrentView();
			if (baseView != null) {
				imageLoader = baseView.getImageLoader();
			}
		}
		
		// This request uses different size arguments and a different fallback resource from the ad
		// grid cell's.
		ImageRequest request = new ImageRequest(cellItem.imageUrl, 3, 2);
		request.setDefaultRes(R.drawable.list_default);
		
		if (imageLoader != null) {
			imageLoader.displayImage(request, coverView);
		}
	}

	/**
	 * Stores the flag in selected. GONE, unlike INVISIBLE, also removes the badge's space from the
	 * layout.
	 */
	public final void setBadgeVisible(boolean enable) {
		selected = enable;
		if (enable) {
			badgeView.setVisibility(View.VISIBLE);
		} else {
			badgeView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		coverView = (ImageView) findViewById(R.id.gridview_item_image_id);
		badgeView = (TextView) findViewById(R.id.gridview_item_title_id);
		listenCountView = (TextView) findViewById(R.id.listen_times);
		tagView1 = (TextView) findViewById(R.id.textview_tag1);
		tagView2 = (TextView) findViewById(R.id.textview_tag2);
		tagView3 = (TextView) findViewById(R.id.textview_tag3);
	}
}
