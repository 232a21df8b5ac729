/*
 * A list row for choosing a local audio file, showing its name and a small inline player, with a
 * check box that opens the clip editor. Rows share the ExpandManager carried by their bound item.
 * It records which position is playing, its progress and the current player, so starting one row
 * stops any other. A recycled row restores progress only when its position matches the
 * controller's. bind must run before any click, because togglePlay dereferences the controller.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.data.adapter.CellItem;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.data.adapter.ExpandManager;
import com.quarolor.diy.RingFile;
import com.quarolor.log.LogInfo;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.view.RingtoneEditView;
import com.quarolor.ui.widget.SmallPlayerView;

public class AudioChoiceCell extends LinearLayout
  implements View.OnClickListener, BindableCell, CellPositionListener
{
  private CheckBox checkBox;
  private TextView durationView;
  /**
   * This controller is shared by rows through their bound item and stays null until an item
   * supplies it.
   */
  ExpandManager playbackController;
  int position = 0;
  private SmallPlayerView playerView;
  private TextView nameView;
  /**
   * The track is replaced only when the bound item holds a RingFile, and startClip sends it to the
   * editor.
   */
  RingFile track;

  public AudioChoiceCell(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.nameView = ((TextView)findViewById(R.id.title));
    this.durationView = ((TextView)findViewById(R.id.duration));
    this.checkBox = ((CheckBox)findViewById(R.id.audio_check));
    setOnClickListener(this);
    this.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
    this.playerView = ((SmallPlayerView)findViewById(R.id.smallPlayerView));
    this.playerView.setOnClickListener(this);
  }

  /**
   * Progress is forwarded to the shared controller, and it is dropped when no controller has been
   * bound yet.
   */
  @Override
  public final void setProgress(int progress)
  {
    if (this.playbackController != null)
      this.playbackController.setProgress(progress);
  }

  // stops whichever player is active; starts this one unless it was the one playing
  private void togglePlay(View view)
  {
    Object player = this.playbackController.getCurrent();
    if ((player != null) && ((player instanceof SmallPlayerView)))
    {
      SmallPlayerView activePlayer = (SmallPlayerView)player;
      // Clicking the active player while its state is nonzero stops it and sets the position to
      // -1, so no row counts as playing.
      if ((this.playerView == activePlayer) && (activePlayer.getState() != 0))
      {
        activePlayer.stop();
        this.playbackController.setPosition(-1);
        return;
      }
      // A different player was active, so it is stopped before this row becomes the current one.
      activePlayer.stop();
    }
    this.playbackController.setPosition(this.position);
    this.playbackController.setCurrent(this.playerView);
    // The player view then handles the click itself.
    this.playerView.onClick(view);
  }

  /**
   * This opens RingtoneEditView with a fixed title and the current track as its data. The context
   * must be an RMutiActivity.
   */
  public final void startClip()
  {
    RMutiActivity activity = (RMutiActivity)getContext();
    ViewParam param = new ViewParam();
    param.title = "铃声截取";
    param.data = this.track;
    activity.openView(RingtoneEditView.class, param);
  }

  @Override
  public final void bind(Object data, int position)
  {
    this.position = position;
    this.playerView.setVisibility(View.VISIBLE);
    // If this row's position matches, the progress is restored. Otherwise the bar resets to 0, so
    // a recycled row does not show another row's playback.
    if ((this.playbackController != null) && (this.playbackController.getPosition() == this.position))
      this.playerView.setProgress(this.playbackController.getProgress());
    else
      this.playerView.setProgress(0);
    // The data must be a CrbtListEntry wrapping a CellItem, or this cast throws.
    CellItem item = (CellItem)((CrbtListEntry)data).data;
    // Controller, name and source change only with an item, the last two only when it holds a
    // RingFile; otherwise the last track stays.
    if (item != null)
      this.playbackController = item.expandManager;
    if ((item != null) && ((item.data instanceof RingFile)))
    {
      this.track = ((RingFile)item.data);
      this.nameView.setText(this.track.getName());
      this.playerView.reset();
      this.playerView.setSource(this.track.getPath(), new LogInfo());
    }
  }

  /**
   * Reporting no focusable descendants lets the hosting list treat the row as one clickable item,
   * even though it contains a check box and a player.
   */
  @Override
  public boolean hasFocusable()
  {
    return false;
  }

  @Override
  public void onClick(View view)
  {
    // A click on the row itself falls to default and toggles playback, just as a tap on the player
    // does.
    switch (view.getId())
    {
    case R.id.smallPlayerView:
      togglePlay(view);
      break;
    case R.id.audio_check:
      startClip();
      break;
    default:
      togglePlay(view);
      break;
    }
  }
}
