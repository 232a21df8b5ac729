/*
 * A box cell that shows a CellItem's title, description and cover image. Clicking it opens
 * RecomPlaylistView with page type "rank", the item title, the parent Playlist and this cell's
 * index. RingToneReComeAreaCell creates these cells and calls setPosition, setAlbum, setSize and
 * bind on each. onClick passes whatever album and position are held, which are null and 0 if never
 * set.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolio.util.dmimage.ImageLoader;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.R;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.model.CellItem;
import com.quarolor.model.Playlist;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.view.RecomPlaylistView;

public class RingToneContentCell extends DCBaseBoxCell implements View.OnClickListener,

BindableCell {

    private TextView  titleText;

    private TextView  subtitleText;

    /** 图片区域 */
    private ImageView coverImage;

    /**
     * Created in the constructor except in the layout editor, where it stays null and bind skips
     * the image load.
     */
    public ImageLoader   imageLoader;

    CellItem tone;

    public Playlist album;

    int position=0;//第几个

    public RingToneContentCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            imageLoader = new ImageLoader(context);
        }
    }

    @Override
    public final void setSize(int width, int height) {
        // contentView comes from DCBaseBoxCell. It, the title width and the cover are all set to
        // the same size so the box and its contents match.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = width;
        params.height = height;
        contentView.setLayoutParams(params);
        titleText.setWidth(width);
        // The cover's layout params are changed in place rather than reassigned, so the
        // requestLayout below is what makes the new size take effect.
        coverImage.getLayoutParams().width = width;
        coverImage.getLayoutParams().height = height;

        coverImage.requestLayout();
    }

    public final void setAlbum(Playlist album) {
        this.album = album;
    }

    @Override
    public final void bind(Object data, int sid) {
        // The cast is unchecked: data must be a CellItem, or the cast throws.
        tone = (CellItem) data;
        titleText.setText(tone.title);
        subtitleText.setText(tone.desc);

        ImageRequest request = new ImageRequest(tone.imageUrl, 2, 1);
        // Sets the raw content default as the request's default resource before display.
        request.setDefaultRes(R.raw.content_default);
        if (imageLoader != null) {
            imageLoader.displayImage(request, coverImage);
        }
    }

    public final void setPosition(int position) {
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        ViewParam params = new ViewParam();
        params.pageType="rank";
        params.title=tone.title;
        params.needRefresh = false;
        params.playlist = album;
        params.position = position;
        ((RMutiActivity) getContext()).openView(RecomPlaylistView.class, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) findViewById(R.id.title_text);
        coverImage = (ImageView) findViewById(R.id.common_list_cover);
        subtitleText = (TextView) findViewById(R.id.count_text);
        setOnClickListener(this);
    }

}
