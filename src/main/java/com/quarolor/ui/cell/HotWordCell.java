/*
 * A row view showing a hot word and its count. onFinishInflate finds the two text views, and bind
 * copies a HotWord's word and count into them.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.model.HotWord;

public class HotWordCell extends LinearLayout implements BindableCell {

    private TextView wordText;

    private TextView countText;

    private HotWord  hotWord;

    public HotWordCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void bind(Object data, int sid) {
        // Data that is null or not a HotWord leaves the previously bound hotWord in place, so the
        // row shows its old values again; if nothing was ever bound, hotWord is null when the next
        // lines read it.
        if (data != null && data instanceof HotWord) {
            hotWord = (HotWord) data;
        }

        wordText.setText(hotWord.word);
        // The count is converted to its decimal string because setText with an int would be
        // treated as a string resource id.
        countText.setText(String.valueOf(hotWord.count));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        wordText = (TextView) findViewById(R.id.word_text);
        countText = (TextView) findViewById(R.id.count_text);
    }

}
