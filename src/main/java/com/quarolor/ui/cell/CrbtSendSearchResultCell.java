/*
 * Row cell for gift ring search results. bind takes a CellItem whose data is a RingInfo or a
 * DownloadedRing. It shows the item's name and singer, fills a fresh LogInfo, and passes the play
 * URL, the small player and the log to PlayUrlUtils.setupPlayView. Playback progress lives in the
 * item's ExpandManager: setProgress writes into it, and the next bind reads it back into the
 * player. Checkbox and player clicks go to SearchCheckListener and SearchPlayClickListener, which
 * onFinishInflate attaches. onFinishInflate must run before bind, because bind uses the views it
 * looks up.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.contacts.ContactInfo;
import com.quarolor.data.adapter.ExpandManager;
import com.quarolor.data.adapter.CellItem;
import com.quarolor.model.DownloadedRing;
import com.quarolor.model.RingInfo;
import com.quarolor.log.LogInfo;
import com.quarolor.crbt.PlayUrlUtils;
import com.quarolor.ui.widget.SmallPlayerView;

/**
 * 赠送彩铃搜索结果列表CELL
 */
public class CrbtSendSearchResultCell extends LinearLayout implements
		BindableCell, CellPositionListener {
	/**
	 * Shared play state taken from the bound item; the progress callbacks and the next bind
	 * read it.
	 */
	RingInfo ringInfo;
    ExpandManager playItem;
	DownloadedRing musicInfo;
    private TextView titleView;
    private TextView subtitleView;
    int position = 0;
    SmallPlayerView playerView;
    private CheckBox checkBox;
    ContactInfo contact;
    LogInfo logInfo;

    /**
     * Stores progress in the ExpandManager of the last bound item. Before any CellItem has been
     * bound, playItem is null and the call does nothing.
     */
    @Override
    public final void setProgress(int progress){
        if(playItem!=null) {
            playItem.setProgress(progress);
        }
    }

	public CrbtSendSearchResultCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void bind(Object data,int position) {
        playerView.setVisibility(VISIBLE);
        // This check runs before playItem and this.position are replaced, so it tests the row this
        // view showed last. For example, a view that held row 3 and now binds row 5 restores
        // progress only if the manager still points at 3; otherwise the player starts at 0.
        if (playItem!=null && playItem.getPosition() == this.position) {
			playerView.setProgress(playItem.getProgress());
		} else {
			playerView.setProgress(0);
        }
        // The position is stored only after the progress check above, because that check needs the
        // old value.
        this.position = position;
        // A new LogInfo is made on each bind, so a field set for one row, such as code, does not
        // carry over to the next row.
        logInfo = new LogInfo();
		// Only a CellItem wrapping a RingInfo or a DownloadedRing is handled. Any other
		// object leaves the texts and fields from the previous bind in place.
		if (data instanceof CellItem && ((CellItem) data).data instanceof RingInfo) {
			ringInfo = (RingInfo) ((CellItem) data).data;
			Object tmpContact = ((CellItem) data).extra;
			// contact changes only when extra is a ContactInfo. Otherwise the contact from an
			// earlier row stays in place.
			if(tmpContact!=null && tmpContact instanceof ContactInfo){
				contact = (ContactInfo) tmpContact;
			}
            playItem = ((CellItem) data).expandManager;
			String name = ringInfo.name;
			String des = ringInfo.singer;
			titleView.setText(name);
			subtitleView.setText(des);
            logInfo.contentId = ringInfo.id;
            // Both branches log contentType 3. actionType is 0 for an online RingInfo and 1 for a
            // DownloadedRing.
            logInfo.contentType = 3;
            logInfo.page = ringInfo.sourcePage;
            logInfo.module = ringInfo.sourceModule;
            logInfo.actionType = 0;
            logInfo.code = ringInfo.code;
            PlayUrlUtils.setupPlayView(this, playerView, ringInfo.url, logInfo);
		} else if (data instanceof CellItem && ((CellItem) data).data instanceof DownloadedRing) {
            musicInfo = (DownloadedRing) ((CellItem) data).data;
            Object tmpContact = ((CellItem) data).extra;
            if(tmpContact!=null && tmpContact instanceof ContactInfo){
                contact = (ContactInfo) tmpContact;
            }
            playItem = ((CellItem) data).expandManager;
            // Downloaded rings switch the shared manager to ring mode, through both the public
            // field and the setter, before the player is set up.
            playItem.ringMode = true;
            playItem.setRingMode(true);
            String name = musicInfo.name;
            String des = musicInfo.singer;
			titleView.setText(name);
			subtitleView.setText(des);

            logInfo.contentId = musicInfo.id;
            logInfo.contentType = 3;
            logInfo.page = musicInfo.sourcePage;
            logInfo.module = musicInfo.sourceModule;
            logInfo.actionType = 1;
            PlayUrlUtils.setupPlayView(this, playerView, musicInfo.url, logInfo);
		}
	}

    /**
     * Looks up the views once, at inflation. The player and checkbox listeners get this cell so
     * they can reach its bound state.
     */
    @Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        playerView = (SmallPlayerView) findViewById(R.id.smallPlayerView);
		checkBox.setOnCheckedChangeListener(new SearchCheckListener(this));
		playerView.setOnClickListener(new SearchPlayClickListener(this));
	}
}
