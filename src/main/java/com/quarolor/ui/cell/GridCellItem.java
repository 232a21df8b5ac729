/*
 * A grid cell view that switches itself to software rendering on platform levels above 10. Once
 * its XML children are attached, it looks up a cover image and a title text by id; nothing shown
 * here writes to them.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolor.R;

public class GridCellItem extends LinearLayout {

    private ImageView coverImage;

    private TextView  titleText;

    public GridCellItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // View layer types only exist from API 11 on, so on older levels the call is skipped and
        // default rendering is kept.
        if (Build.VERSION.SDK_INT > 10)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs after the inflated children are attached, so id lookups succeed
        // here; the same lookups in the constructor would return null.
        coverImage = (ImageView) findViewById(R.id.common_list_cover);
        titleText = (TextView) findViewById(R.id.title_text);
    }

}
