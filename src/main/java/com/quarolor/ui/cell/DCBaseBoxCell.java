/*
 * Box cell with an image, a title and a subtitle inside a content view, all looked up by id in
 * onFinishInflate. The public view fields let callers fill the box directly. setSize resizes the
 * content view and matches the title's width to it. setLeftMargin shifts the whole cell.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolor.R;

public class DCBaseBoxCell extends LinearLayout {
    public View contentView;
    public ImageView iconView;
    protected TextView titleView;
    public TextView subtitleView;

    public DCBaseBoxCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setLeftMargin(int leftMargin) {
        // The cast needs a parent whose layout params support margins. requestLayout applies the
        // new margin.
        MarginLayoutParams params = (MarginLayoutParams)getLayoutParams();
        params.leftMargin = leftMargin;
        requestLayout();
    }

    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = width;
        params.height = height;
        // Setting the params back pushes the new size to the content view. The title gets the same
        // width, so the text fits inside the box.
        contentView.setLayoutParams(params);
        titleView.setWidth(width);
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentView = findViewById(R.id.box_content);
        iconView = (ImageView)findViewById(R.id.image);
        titleView = (TextView)findViewById(R.id.title);
		subtitleView = (TextView) findViewById(R.id.box_subtitle);
	}
}
