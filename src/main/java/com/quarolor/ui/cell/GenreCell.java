/*
 * Genre row that shows the bound object's toString in a single title view. It reports no focusable
 * children, so the containing list handles clicks.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarolor.R;

public class GenreCell extends RelativeLayout implements BindableCell {

	private TextView nameView;

	public GenreCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean hasFocusable() {
	  	return false;
	}

	@Override
	public final void bind(Object data, int position) {
        // data must be non-null; its toString is shown as the name.
        nameView.setText(data.toString());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The title view is looked up once here and reused on every bind.
		nameView = (TextView) findViewById(R.id.title);
	}
}
