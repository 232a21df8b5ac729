/*
 * Shows a search-result genre row whose title is the bound object's text.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarolor.R;

public class SearchResultGenreCell extends RelativeLayout implements
		BindableCell {
	private TextView genreView;

	public SearchResultGenreCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void bind(Object data, int position) {
		genreView.setText(data.toString());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		genreView = (TextView) findViewById(R.id.title);
	}

	@Override
	public boolean hasFocusable() {
		return false;
	}
}
