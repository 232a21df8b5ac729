package com.quarolor.ui.view;

import com.garvolio.audio.edit.CaptureCallback;
import com.quarolor.contacts.HotRingManager;
import com.quarolor.model.Track;
import com.quarolor.diy.DiyRingManager;
import com.quarolor.pinyin.ToastUtil;

/**
 * Saves a finished capture as a DIY ring, applies the chosen ring options if any, then asks the
 * playback handler to show the success notice.
 */
final class RingCaptureCallback implements CaptureCallback {
    final SaveDialogCallback host;

    RingCaptureCallback(SaveDialogCallback host) {
        this.host = host;
    }

    @Override
    public final void onCaptureFinished(String path, int duration) {
        Track track = new Track();
        track.id = host.editor.ringEditor.trackInfo.getId();
        track.setTitle(host.editor.ringEditor.saveDialog.getTitle());
        track.setDuration(duration);
        track.setSavePath(path);
        track.setUrl(path);
        host.editor.ringEditor.trackInfo.prepare();
        track.setArtist("自定义");
        DiyRingManager.getInstance().addRing(track);
        // The three option flags are ORed without short-circuit. applyRingOptions runs only when
        // at least one is set. Both branches send message 0.
        if (host.editor.ringEditor.saveDialog.getOptions()[0]
                | host.editor.ringEditor.saveDialog.getOptions()[1]
                | host.editor.ringEditor.saveDialog.getOptions()[2]) {
            HotRingManager.applyRingOptions(host.editor.ringEditor.saveDialog.getContext(),
                    track.getTitle(), track.getSavePath(),
                    host.editor.ringEditor.saveDialog.getOptions()[0],
                    host.editor.ringEditor.saveDialog.getOptions()[1],
                    host.editor.ringEditor.saveDialog.getOptions()[2]);
            host.editor.ringEditor.playbackHandler
                    .sendEmptyMessage(0);
        } else {
            host.editor.ringEditor.playbackHandler
                    .sendEmptyMessage(0);
        }
    }

    @Override
    public final void onCaptureFailed(String path, int duration) {
        // On failure nothing is added to the DIY rings; the user only sees the path and duration.
        ToastUtil.show("截取失败：" + path + "," + duration);
    }
}
