/*
 * Handles the end of a ringtone capture started from the save dialog. On success it builds a Track
 * from the edited track's id, the dialog's title, and the captured file's path and duration. It
 * adds that Track to the DIY ring list. When any of the dialog's three checkboxes is ticked, it
 * also applies the ring through HotRingManager. In both cases it sends message 0 to
 * playbackHandler to show the success notice. On failure it shows a toast with the path and
 * duration.
 */
package com.quarolor.ui.view;

import com.garvolio.audio.edit.CaptureCallback;
import com.quarolor.contacts.HotRingManager;
import com.quarolor.model.Track;
import com.quarolor.diy.DiyRingManager;
import com.quarolor.pinyin.ToastUtil;

final class RingCaptureCallback implements CaptureCallback {
    final SaveDialogCallback host;

    RingCaptureCallback(SaveDialogCallback host) {
        this.host = host;
    }

    @Override
    public final void onCaptureFinished(String path, int duration) {
        Track track = new Track();
        track.id = host.owner.owner.trackInfo.getId();
        track.setTitle(host.owner.owner.saveDialog.getTitle());
        track.setDuration(duration);
        track.setSavePath(path);
        track.setUrl(path);
        host.owner.owner.trackInfo.prepare();
        track.setArtist("自定义");
        DiyRingManager.getInstance().addRing(track);
        // Non-short-circuit OR of the three checkbox flags; the same flags are passed in order to
        // applyRingOptions.
        if (host.owner.owner.saveDialog.getChecked()[0]
                | host.owner.owner.saveDialog.getChecked()[1]
                | host.owner.owner.saveDialog.getChecked()[2]) {
            HotRingManager.applyRingOptions(host.owner.owner.saveDialog.getContext(),
                    track.getTitle(), track.getSavePath(),
                    host.owner.owner.saveDialog.getChecked()[0],
                    host.owner.owner.saveDialog.getChecked()[1],
                    host.owner.owner.saveDialog.getChecked()[2]);
            host.owner.owner.playbackHandler
                    .sendEmptyMessage(0);
        } else {
            host.owner.owner.playbackHandler
                    .sendEmptyMessage(0);
        }
    }

    @Override
    public final void onCaptureFailed(String path, int duration) {
        ToastUtil.show("截取失败：" + path + "," + duration);
    }
}
