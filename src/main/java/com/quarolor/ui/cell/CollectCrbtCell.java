/*
 * A favorites row that shows either a song (RecomSong) or a ringtone detail (RingInfo) from a
 * FavoriteItem, with a cover that previews audio. bind derives a LogInfo and a collect type from
 * the item's category, then hands the cover data and the loader to the ProgressImageView, so
 * setImageLoader must come first. The owner's position picks the mode: at 0 the row shows an order
 * button, otherwise a selection check box. Clicks go through a debounce whose timestamp is static
 * and shared by every instance.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolor.R;
import com.garvolio.jni.DmPlayer;
import com.garvolio.util.dmimage.ImageLoader;
import com.quarolor.model.RecomSong;
import com.quarolor.model.RingInfo;
import com.quarolor.log.ClickLog;
import com.quarolor.log.LogEntryFactory;
import com.quarolor.log.LogInfo;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.crbt.RingOrderManager;
import com.quarolor.ui.view.FavoriteItem;
import com.quarolor.ui.widget.DMCheckBox;
import com.quarolor.ui.widget.ProgressImageView;

public class CollectCrbtCell extends LinearLayout
  implements View.OnClickListener, BindableCell
{
  /**
   * Because this is static, a click on any row blocks clicks on every row of this type for the
   * next 800 ms.
   */
  public static long lastClickTime = 0L;
  FavoriteItem item;
  private Button buyButton;
  private DMCheckBox checkBox;
  /**
   * The value is 5 for AUDITION and 4 for COLLECT, and it feeds the click log. Any other category
   * leaves the previous value in place, which starts at -1.
   */
  public int collectType = -1;
  private TextView extraText;
  private ImageLoader imageLoader;
  private ProgressImageView coverView;
  private LogInfo logInfo;
  private int position;
  RingInfo albumItem = null;
  private String coverUrl;
  /**
   * This is not cleared at bind, so it carries over when a new item supplies no singer.
   */
  private String singer = "";
  RecomSong songItem = null;
  private TextView subtitleText;
  private TextView titleText;

  public CollectCrbtCell(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.coverView = ((ProgressImageView)findViewById(R.id.progress_cover));
    this.titleText = ((TextView)findViewById(R.id.title));
    this.subtitleText = ((TextView)findViewById(R.id.artist));
    this.extraText = ((TextView)findViewById(R.id.extra_text));
    this.checkBox = ((DMCheckBox)findViewById(R.id.dm_check));
    this.buyButton = ((Button)findViewById(R.id.buy_button));
    this.buyButton.setOnClickListener(this);
    this.buyButton.setText("订购");
    this.checkBox.setOnClickListener(this);
    setOnClickListener(this);
    this.coverView.setOnClickListener(this);
  }

  public final void setImageLoader(ImageLoader imageLoader)
  {
    this.imageLoader = imageLoader;
  }

  @Override
  public final void bind(Object data, int position)
  {
    this.position = position;
    // Data that is not a FavoriteItem updates only the position and leaves the views unchanged.
    if ((data != null) && ((data instanceof FavoriteItem)))
    {
      this.logInfo = new LogInfo();
      this.songItem = null;
      this.albumItem = null;
      this.item = ((FavoriteItem)data);
      this.songItem = this.item.ring;
      this.albumItem = this.item.detail;
      String category = this.item.category;
      // The LogInfo is rebuilt on each bind. An unknown category therefore leaves its page and
      // sourceType at the new object's defaults.
      if ((category != null) && (category.equals("AUDITION")))
      {
        this.logInfo.page = "favorite.recently";
        this.collectType = 5;
        this.logInfo.sourceType = 7;
      }
      else if ((category != null) && (category.equals("COLLECT")))
      {
        this.logInfo.sourceType = 6;
        this.collectType = 4;
        this.logInfo.page = "favorite.collection";
      }
      this.logInfo.module = "favorite";
      this.logInfo.extra = "";
      String title = "";
      String subtitle = "";
      // When both are present, the song wins over the detail.
      if (this.songItem != null)
      {
        title = this.songItem.name;
        if (this.songItem.info != null)
          subtitle = this.songItem.info.getText();
        if (this.songItem.singerInfo != null)
          this.singer = this.songItem.singerInfo.name;
        // The singer falls back to the ringtone record's singer when there is no singer info or
        // its name is empty.
        if (StringUtils.isEmpty(this.singer) && (this.songItem.crbt != null))
          this.singer = this.songItem.crbt.singerName;
        this.coverUrl = this.songItem.imageUrl;
        if (this.songItem.crbt != null)
          this.logInfo.ringId = this.songItem.crbt.toneId;
        this.logInfo.itemId = this.songItem.id;
      }
      else if (this.albumItem != null)
      {
        title = this.albumItem.name;
        subtitle = this.albumItem.subtitle;
        this.singer = this.albumItem.singerName;
        this.coverUrl = this.albumItem.imageUrl;
        this.logInfo.ringId = this.albumItem.toneId;
        this.logInfo.itemId = "";
      }
      this.coverView.setImageLoader(this.imageLoader);
      this.coverView.reset();
      this.coverView.setData(getClass().getName(), this.singer, this.coverUrl, this.logInfo, this.item.owner, position);
      this.titleText.setText(title);
      this.subtitleText.setText(subtitle);
      this.checkBox.setChecked(this.item.selected);
      // Example: an owner at position 0 shows the order button and hides the check box. Position 1
      // does the opposite.
      if (this.item.owner.position == 0)
      {
        this.checkBox.setVisibility(View.GONE);
        this.buyButton.setVisibility(View.VISIBLE);
      }
      else
      {
        this.checkBox.setVisibility(View.VISIBLE);
        this.buyButton.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onClick(View view)
  {
    // ignore clicks that come within 800 ms of the previous one
    if (System.currentTimeMillis() - lastClickTime >= 800L)
    {
      lastClickTime = System.currentTimeMillis();
      switch (view.getId())
      {
      case R.id.buy_button:
        // Playback is stopped before the order dialog opens.
        DmPlayer.ins().stopSelf();
        // A song without a ringtone record has nothing to order.
        if ((this.songItem != null) && (this.songItem.crbt != null))
        {
          ClickLog clickLog = LogEntryFactory.createClickLog(this.songItem.getLogId(), "favorite", this.collectType, "", this.songItem.id, this.position);
          RingOrderManager.getInstance().showColorRingOrderSimple(getContext(), this.songItem.crbt.toneId, this.songItem.name, this.songItem.info.getText(), this.songItem.crbt.validity, this.songItem.crbt.price, clickLog);
          // This break ends the case once a song has been ordered, so the detail path runs only
          // when that branch did not.
          break;
        }
        if (this.albumItem != null)
        {
          ClickLog clickLog = LogEntryFactory.createClickLog(this.albumItem.id, "favorite", this.collectType, this.albumItem.contentId, "", this.position);
          RingOrderManager.getInstance().showColorRingOrderSimple(getContext(), this.albumItem.toneId, this.albumItem.name, this.albumItem.subtitle, this.albumItem.validity, this.albumItem.price, clickLog);
        }
        break;
      case R.id.dm_check:
        // The box is toggled by hand and the item's flag is synced to it. The owner's listener
        // then recounts the selected items.
        this.checkBox.toggle();
        this.item.selected = this.checkBox.isChecked();
        if (this.item.owner.listener != null)
          this.item.owner.listener.updateSelectedCount();
        break;
      // A click on the row or the cover toggles the audio preview.
      default:
        this.coverView.togglePlay();
        break;
      }
    }
  }
}
