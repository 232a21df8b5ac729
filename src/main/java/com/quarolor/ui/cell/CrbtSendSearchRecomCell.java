/*
 * Shows a recommended song as a checkable list row with a small inline player. bind reads the
 * RecomSong, an optional ContactInfo and the shared ExpandManager from a CellItem, sets title and
 * artist text, builds a log record and hands the play URL to PlayUrlUtils. setProgress writes
 * player progress into the same manager, and bind reads it back so a rebound row can resume the
 * shown progress. Check changes and row taps go to listener objects that are given this cell.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.contacts.ContactInfo;
import com.quarolor.crbt.PlayUrlUtils;
import com.quarolor.data.adapter.CellItem;
import com.quarolor.data.adapter.ExpandManager;
import com.quarolor.model.RecomSong;
import com.quarolor.log.LogInfo;
import com.quarolor.ui.widget.SmallPlayerView;

public class CrbtSendSearchRecomCell extends LinearLayout implements
        BindableCell, CellPositionListener {
    private TextView titleView;
    private TextView subtitleView;
    private CheckBox selectBox;
    SmallPlayerView playerView;
    RecomSong recomSong;
    LogInfo logInfo;
    /**
     * Holds the previous bind's position until bind overwrites it after restoring progress.
     */
    int position = 0;
    /**
     * Shared manager from the CellItem; bind reads its position and progress, and setProgress
     * writes progress into it.
     */
    ExpandManager playItem;
    ContactInfo contact;

    public CrbtSendSearchRecomCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        selectBox = (CheckBox) findViewById(R.id.checkBox);
        playerView = (SmallPlayerView) findViewById(R.id.smallPlayerView);

        selectBox.setOnCheckedChangeListener(new CheckedListener(this));
        setOnClickListener(new ItemClickListener(this));
    }

    @Override
    public final void setProgress(int progress) {
        // Progress is dropped until a bind has supplied a manager.
        if (null != playItem) {
            playItem.setProgress(progress);
        }
    }

    @Override
    public final void bind(Object data, int position) {
        playerView.setVisibility(View.VISIBLE);

        // Compare against the position this cell was bound to before
        if (playItem == null || playItem.getPosition() != this.position) {
            // Example: bound last at 3 with the manager at 3, progress comes from the manager;
            // with the manager at 5 it starts at 0.
            playerView.setProgress(0);
        } else {
            playerView.setProgress(playItem.getProgress());
        }

        this.position = position;
        logInfo = new LogInfo();
        if (data instanceof CellItem && ((CellItem) data).data instanceof RecomSong) {

            recomSong = (RecomSong) ((CellItem) data).data;
            Object holder = ((CellItem) data).extra;
            // When the new item has no ContactInfo, contact keeps the one from the earlier
            // bind.
            if (null != holder && holder instanceof ContactInfo) {
                this.contact = (ContactInfo) holder;
            }
            playItem = ((CellItem) data).expandManager;
            String title = recomSong.title;
            String subtitle = recomSong.artistNames.toText();
            titleView.setText(title);
            subtitleView.setText(subtitle);

            logInfo.logName = recomSong.album.id;
            logInfo.logType = 3;
            logInfo.logId = recomSong.getSongId();
            logInfo.logOwner = recomSong.getOwnerId();
            logInfo.logSource = 0;

            // The play URL comes from the track's media, falling back to the artist name only when
            // the first is null.
            String playUrl = null;
            if(null!=recomSong.media){
                playUrl = recomSong.media.url;
            }
            if(null==playUrl&&null!=recomSong.artist){
                playUrl = recomSong.artist.name;
            }
            PlayUrlUtils.setupPlayView(this, playerView, playUrl, logInfo);

        }
    }
}
