/*
 * Handles two messages on the thread that created the owning view. Message 0 is posted once the
 * measuring layout has been laid out. It builds the visible label chips from the measured row
 * breaks and stretches the chips at row edges to reach the search button. Message 1 is posted on
 * bus event 15 and puts the stored search prompt into the input and focuses it.
 */
package com.quarolor.ui.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quarolor.contacts.AppContext;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.crbt.SpConfig;

import java.util.List;

final class HotWordHandler extends Handler {

	final HotWordView owner;

	HotWordHandler(HotWordView hotwordview) {
		super();
		owner = hotwordview;
	}

	@Override
	public final void handleMessage(Message msg) {
		int secondLineStart;
		final TextView[] hotViews;
		int index;
		int width;
		switch (msg.what) {
		case 0:
			// Line starts are the chip indexes that begin each measured row; with no labels or no
			// rows nothing is built.
			List lineStarts = owner.measureLayout.getLineStarts();
			if (owner.hotWords == null || owner.hotWords.length == 0 || lineStarts == null || lineStarts.size() == 0) {
				return;
			}
			owner.measureLayout.setVisibility(View.GONE);
			owner.removeView(owner.measureLayout);
			// E.g. starts [0, 4, 7] give 4, so chips 0 to 3 go to hotFlowLayout and chips 4 on go
			// to hotWordLayout; a single row gives -1 and every chip stays in the default layout.
			secondLineStart = lineStarts.size() <= 1 ? -1 : ((Integer) lineStarts.get(1)).intValue();

			hotViews = new TextView[owner.hotWords.length];
			for (int i = 0; i < hotViews.length; i++) {
				hotViews[i] = new TextView(owner.getContext());
				hotViews[i].setText(owner.hotWords[i]);
				hotViews[i].setPadding(owner.hotPaddingH, owner.hotPaddingV, owner.hotPaddingH, owner.hotPaddingV);
				hotViews[i].setBackgroundColor(owner.hotColors[i % owner.hotColors.length]);
				hotViews[i].setTextColor(Color.WHITE);
				hotViews[i].setTag(AppContext.labels.get(i));
				hotViews[i].setOnClickListener(new TagClickListener(HotWordHandler.this));
				if (secondLineStart > 0 && i >= secondLineStart) {
					owner.hotWordLayout.addView(hotViews[i]);
				} else {
					owner.hotFlowLayout.addView(hotViews[i]);
				}
			}
			// One row leaves nothing to expand, so the extra layout and the toggle are hidden.
			if (secondLineStart <= 0) {
				owner.hotWordLayout.setVisibility(View.GONE);
				owner.toggleArea.setVisibility(View.GONE);
			}
			for (int line = 0; line < lineStarts.size(); line ++) {
				index = ((Integer) lineStarts.get(line)).intValue();
				// Width spans from the chip's measured left edge to the search button's right
				// edge, and equal side padding centres the text; e.g. width 200 with text 120
				// gives 40 on each side.
				width = owner.searchButton.getRight() - ((Integer) owner.hotPositions.get(index)).intValue();
				if (index >= 0) {
					int padding = (width - (int) hotViews[index].getPaint().measureText(hotViews[index].getText().toString())) / 2;
					hotViews[index].setPadding(padding, owner.hotPaddingV, padding, owner.hotPaddingV);
					hotViews[index].setWidth(width);
				}
			}

			index = owner.hotPositions.size() - 1;
			width = owner.searchButton.getRight() - (Integer) owner.hotPositions.get(index);
			int padding = (width - (int) hotViews[index].getPaint().measureText(hotViews[index].getText().toString())) / 2;
			hotViews[index].setPadding(padding, owner.hotPaddingV, padding, owner.hotPaddingV);
			hotViews[index].setWidth(width);

			owner.hotFlowLayout.setVisibility(View.VISIBLE);
			owner.hotFlowLayout.invalidate();
			owner.hotWordLayout.invalidate();
			break;
		case 1:
			String searchPrompt = SpConfig.getInstance().getSearchPrompt();
			if (!StringUtils.isEmpty(searchPrompt)) {
				owner.searchInput.setText(searchPrompt);
				owner.searchInput.requestFocus();
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
