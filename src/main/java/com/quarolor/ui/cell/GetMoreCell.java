/*
 * Footer row for loading more. bind shows the data's text, and showLoading and showText swap
 * between that text and a loading overlay, so only one is visible at a time.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolor.R;

public class GetMoreCell extends LinearLayout implements BindableCell {

    private View loadingView;

	private TextView textView;
	private TextView extraView;

	public GetMoreCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void bind(Object data,int position) {
		// data must be non-null, because its toString is shown.
		textView.setText(data.toString());
	}

    public final void showLoading() {
        textView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public final void showText() {
        textView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        textView = (TextView) findViewById(R.id.title);
        loadingView = findViewById(R.id.loading_overlay);
		extraView = (TextView) findViewById(R.id.subtitle);
	}

	/**
	 * The default handling still runs first. When the cell is GONE, it reports the touch as not
	 * consumed whatever that handling returned.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = super.onTouchEvent(event);
        if (getVisibility() == View.GONE) return false;
        return consumed;
    }
}
