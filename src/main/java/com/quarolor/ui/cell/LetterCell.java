/*
 * A cell that shows the string form of whatever object it is bound to in a single text view. Its
 * text can be switched to gray.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolor.R;

public class LetterCell extends LinearLayout implements BindableCell {

    private TextView letterText;

    public LetterCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void applyGrayColor() {
        // 灰色
        letterText.setTextColor(Color.parseColor("#a9a9a9"));
    }

    @Override
    public final void bind(Object data, int sid) {
        // Relies on toString, so null data throws here.
        letterText.setText(data.toString());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        letterText = (TextView) findViewById(R.id.title_text);
    }

}
