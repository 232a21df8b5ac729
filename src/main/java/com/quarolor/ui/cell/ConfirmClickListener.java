/*
 * Reads the ring and the download arguments from one of three row types when it is built. On click
 * it closes the dialog and hands them to HotRingManager.download. Because the row's fields are
 * read at construction, later reassignments on the row are not seen.
 */
package com.quarolor.ui.cell;

import android.content.Context;

import com.quarolor.contacts.HotRingManager;
import com.quarolor.model.DownloadedRing;
import com.quarolor.model.RecomSong;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.DialogButtonListener;

/**
 * "确认" of the download prompt of a track row: downloads the row's ring, as the share path of the
 * track cells does.
 */
final class ConfirmClickListener implements DialogButtonListener {

    final Context context;
    final RecomSong track;
    final DownloadedRing ring;
    final String category;
    final String channel;
    final int kind;
    final String id;

    ConfirmClickListener(TrackCell trackcell)
    {
        super();
        context = trackcell.getContext();
        track = trackcell.trackInfo;
        // trackInfo must be non-null here, since its methods are called at once.
        ring = track.toDownloadedRing();
        category = track.getCategory();
        channel = track.getChannel();
        kind = track.info == null ? 1 : 0;
        id = track.id;
    }

    ConfirmClickListener(RingToneTrackCell ringtonetrackcell)
    {
        super();
        context = ringtonetrackcell.getContext();
        track = ringtonetrackcell.trackItem;
        ring = track.toDownloadedRing();
        category = track.getFee();
        // For this row, the category and channel slots take the fee and the duration.
        channel = track.getDuration();
        kind = track.crbt == null ? 1 : 0;
        id = track.id;
    }

    /**
     * A downloaded-ring row has no song: its ring is downloaded as its share path shares it.
     */
    ConfirmClickListener(CrbtResultCell crbtresultcell)
    {
        super();
        context = crbtresultcell.getContext();
        track = null;
        ring = crbtresultcell.ringtone;
        // Ring rows fill the same slots from the ring itself: ring id, ring type, a fixed kind of
        // 1, and the ring name as id.
        category = ring.ringId;
        channel = ring.ringType;
        kind = 1;
        id = ring.ringName;
    }

    @Override
    public final void onClick(BaseDialog basedialog)
    {
        basedialog.dismiss();
        if(track != null)
        {
            // Track rows publish the track in the shared pending slot and clear its ring before
            // downloading; ring rows leave pending as it is.
            HotRingManager.pending.track = track;
            HotRingManager.pending.ring = null;
        }
        HotRingManager.getInstance().download(context, ring, category, channel, kind, 1, id);
    }
}
