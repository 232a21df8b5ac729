/*
 * A header box cell for a playlist. bind puts a CellItem's description into the text view with id
 * count_text and loads its cover, using a top-cover default resource. The cell registers itself as
 * its own click listener, but its onClick does nothing.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolio.util.dmimage.ImageLoader;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.R;
import com.quarolor.model.CellItem;

public class RingTonePlayListHeadCell extends DCBaseBoxCell implements View.OnClickListener,

BindableCell {

    private TextView  titleText;

    /** 图片区域 */
    private ImageView coverImage;

    /**
     * Null in the layout editor, so bind then shows text only.
     */
    public ImageLoader   imageLoader;

    CellItem tone;

    public RingTonePlayListHeadCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            imageLoader = new ImageLoader(context);
        }
    }



    @Override
    public final void bind(Object data, int sid) {
        // Unchecked cast; data must be a CellItem.
        tone = (CellItem) data;
        titleText.setText(tone.desc);

        ImageRequest request = new ImageRequest(tone.imageUrl, 2, 2);
        request.setDefaultRes(R.drawable.sdk_cover_default_top);
        if (imageLoader != null) {
            imageLoader.displayImage(request, coverImage);
        }
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverImage = (ImageView) findViewById(R.id.common_list_cover);
        // titleText points at the count_text view, and bind fills it with desc rather than title.
        titleText = (TextView) findViewById(R.id.count_text);
        setOnClickListener(this);
    }

}
