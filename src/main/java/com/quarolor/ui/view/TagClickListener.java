/*
 * Opens the rank track list for a tapped label chip. It reads the TagItem stored in the chip's
 * tag, marks its cell as a search_label item and passes that cell as page data. It then logs a
 * stats event keyed by the label.
 */
package com.quarolor.ui.view;

import android.view.View;

import com.garvolio.ring.RMainActivity;
import com.quarolor.model.CellItem;
import com.quarolor.model.TagItem;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.util.ViewParam;

final class TagClickListener implements View.OnClickListener {
	final HotWordHandler owner;

	TagClickListener(HotWordHandler hotwordhandler) {
		super();
		owner = hotwordhandler;
	}

	@Override
	public final void onClick(View v) {
		CellItem cellItem = ((TagItem) v.getTag()).cell;
		ViewParam param = new ViewParam();
		param.pageName = "search_label";
		param.title = cellItem.name;
		param.data = cellItem;
		cellItem.type = "search_label";
		cellItem.category = "search_label";
		// 打开标签页
		RMainActivity.getInstance().openView(RankTrackListView.class, param);
		StatsLogger.getInstance().logEvent("serach_label." + cellItem.label);
	}
}
