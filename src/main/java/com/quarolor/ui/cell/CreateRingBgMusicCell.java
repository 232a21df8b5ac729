/*
 * Row that shows a background music entry's name. bind keeps the BgMusicInfo it is given and
 * writes that entry's name into the text view found in onFinishInflate.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.model.BgMusicInfo;

public class CreateRingBgMusicCell extends LinearLayout implements
		BindableCell {

    private TextView nameView;

    private BgMusicInfo bgMusicInfo;

    public CreateRingBgMusicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void bind(Object data,int position) {
        // Any other data keeps the entry from an earlier bind. If none was ever bound, bgMusicInfo
        // is null and reading its name throws.
        if(data != null && data instanceof BgMusicInfo) {
            bgMusicInfo = (BgMusicInfo)data;
        }
        nameView.setText(bgMusicInfo.name);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView)findViewById(R.id.name_text);
    }
}
