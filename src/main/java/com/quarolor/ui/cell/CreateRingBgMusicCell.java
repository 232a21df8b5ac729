package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolor.model.BgMusicInfo;

public class CreateRingBgMusicCell extends LinearLayout implements
		BindableCell {

    private TextView nameView;

    private BgMusicInfo bgMusicInfo;

    public CreateRingBgMusicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void bind(Object obj,int position) {
        if(obj != null && obj instanceof BgMusicInfo) {
            bgMusicInfo = (BgMusicInfo)obj;
        }
        nameView.setText(bgMusicInfo.name);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView)findViewById(2131427406);
    }
}
