/*
 * A box cell that shows a CellItem's title, description and cover with a playlist default image.
 * Clicking it first logs a "subject." event with the item id. It then opens RecomPlaylistView with
 * page type "rank", the item title, and the album and position set by its creator.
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
import com.quarolor.activity.RMutiActivity;
import com.quarolor.model.CellItem;
import com.quarolor.model.Playlist;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.view.RecomPlaylistView;

public class RingTonePlaylistContentcell extends DCBaseBoxCell implements View.OnClickListener,
             BindableCell {

    private TextView  titleText;

    private TextView  subtitleText;

    /** 图片区域 */
    private ImageView coverImage;

    /**
     * Package-private, and null in the layout editor, where bind skips the cover load.
     */
    ImageLoader   imageLoader;

    CellItem tone;

    public Playlist album;

    int position=0;//第几个

    public RingTonePlaylistContentcell(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            imageLoader = new ImageLoader(context);
        }
    }


    public final void setAlbum(Playlist album) {
        this.album = album;
    }

    @Override
    public final void bind(Object data, int sid) {
        // Unchecked cast; data must be a CellItem.
        tone = (CellItem) data;
        titleText.setText(tone.title);
        subtitleText.setText(tone.desc);

        ImageRequest request = new ImageRequest(tone.imageUrl, 2, 2);
        request.setDefaultRes(R.raw.playlist_default);
        if (imageLoader != null) {
            imageLoader.displayImage(request, coverImage);
        }
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Example: an item with id 42 logs "subject.42". tone is read here, so bind must have run
        // before any click.
        StatsLogger.getInstance().onEvent("subject."+tone.id);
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
        coverImage = (ImageView) findViewById(R.id.common_list_cover);
        titleText = (TextView) findViewById(R.id.title_text);
        subtitleText = (TextView) findViewById(R.id.count_text);
        // The whole cell is clickable, not only its cover or title.
        setOnClickListener(this);
    }
}
