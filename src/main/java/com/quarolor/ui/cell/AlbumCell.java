/*
 * Fills an album row with a title, an optional subtitle and a cover image. It accepts either a
 * CrbtListEntry of type 6 or 7 whose data is an AlbumInfo, or a bare AlbumInfo. Any other input
 * leaves the views as they were, so a recycled row keeps its last album. The image loader comes
 * from the view manager's current view, which means the row's context must implement
 * ActivityProvider. The child views are found once after inflation, and bind relies on them.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolor.R;
import com.garvolio.util.dmimage.ImageLoader;
import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.data.model.AlbumInfo;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.ui.util.ActivityProvider;
import com.quarolor.ui.view.BaseView;

public class AlbumCell extends LinearLayout
  implements BindableCell
{
  private ImageView coverImage;
  private TextView subtitleText;
  private TextView titleText;

  public AlbumCell(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  public final void bind(Object data, int position)
  {
    // This cast throws if the context is not an ActivityProvider. When there is no current view
    // the loader is null, and the cover is left untouched.
    BaseView currentView = ((ActivityProvider)getContext()).getViewManager().getCurrentView();
    ImageLoader imageLoader;
    if (currentView != null)
      imageLoader = currentView.getImageLoader();
    else
      imageLoader = null;
    if ((data instanceof CrbtListEntry))
    {
      CrbtListEntry entry = (CrbtListEntry)data;
      // Entries of any other type are skipped entirely, including their title.
      if ((entry.type == 6) || (entry.type == 7))
      {
        AlbumInfo album = (AlbumInfo)entry.data;
        this.titleText.setText(album.name);
        // An empty description hides the subtitle; any other shows it again.
        if (StringUtils.isEmpty(album.description))
          this.subtitleText.setVisibility(View.GONE);
        else
        {
          this.subtitleText.setVisibility(View.VISIBLE);
          this.subtitleText.setText(album.description);
        }
        // The request carries the cover URL, two numeric options and a retry frame resource. The
        // album default resource is added as the image to use in its place.
        ImageRequest request = new ImageRequest(album.coverUrl, 3, 2, R.raw.retry_frame);
        request.setDefaultRes(R.raw.album_default);
        // Without a loader no request is made, so a recycled row keeps whatever image it showed
        // before.
        if (imageLoader != null)
          imageLoader.displayImage(request, this.coverImage);
      }
    }
    else if ((data instanceof AlbumInfo))
    {
      AlbumInfo album = (AlbumInfo)data;
      this.titleText.setText(album.name);
      if (StringUtils.isEmpty(album.description))
        this.subtitleText.setVisibility(View.GONE);
      else
      {
        this.subtitleText.setVisibility(View.VISIBLE);
        this.subtitleText.setText(album.description);
      }
      ImageRequest request = new ImageRequest(album.coverUrl, 3, 2, R.raw.retry_frame);
      request.setDefaultRes(R.raw.album_default);
      if (imageLoader != null)
        imageLoader.displayImage(request, this.coverImage);
    }
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.titleText = ((TextView)findViewById(R.id.title));
    this.subtitleText = ((TextView)findViewById(R.id.subtitle));
    this.coverImage = ((ImageView)findViewById(R.id.image));
  }
}
