/*
 * Runs the ringtone editor's success notice and playback progress loop on the handler's thread.
 * Message 0 shows a notice dialog whose single button dismisses it. Message 1 is a
 * self-rescheduling tick. It drops pending ticks and stops if there is no player. Once the
 * position reaches the ticker's end, it fires the ticker's click listener. Otherwise it pushes the
 * played fraction into the ticker and queues the next tick 250 ms later.
 */
package com.quarolor.ui.view;

import android.os.Handler;
import android.os.Message;

import com.quarolor.diy.RingcutSource;
import com.quarolor.ui.dialog.NoticeDialog;

final class PlaybackHandler extends Handler {
    final RingtoneEditView owner;

    PlaybackHandler(RingtoneEditView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            default:
                break;
            case 0: 
            {
                NoticeDialog ndialog = new NoticeDialog(owner.getContext());
                ndialog.setTitleText("提示");
                ndialog.setTipText("铃声截取成功！您可以去【我的】->【我的作品】里查看和使用");
                ndialog.setPositiveButton("我知道了", new DismissClickListener(this));
                ndialog.show();
                break;
            }
            case 1:
            {
                // Clearing queued ticks first leaves one pending tick after this one, even if
                // message 1 was sent several times.
                owner.playbackHandler.removeMessages(1);
                if (owner.mediaPlayer == null) {
                    break;
                }
                if (owner.mediaPlayer.getCurrentPosition() >= owner.ticker.getEndPosition()) {
                    owner.ticker.getClickListener().onClick(owner.ticker);
                    // Returns without queuing another tick, so progress updates stop until message
                    // 1 is sent again.
                    return;
                } else {
                    if (owner.ticker != null) {
                        // Progress is the played span over the selected span. For example, start
                        // 1000, end 5000 and position 3000 call percentOf(4000, 2000).
                        float percent = RingtoneEditView.percentOf(
                                owner.ticker.getEndPosition()
                                        - owner.ticker.getStartPosition(),
                                owner.mediaPlayer.getCurrentPosition()
                                        - owner.ticker.getStartPosition());
                        if (owner.ticker instanceof RingcutSource)
                            owner.ticker.setProgress(percent);
                    }
                    owner.playbackHandler
                            .sendEmptyMessageDelayed(1, 250);
                }
                break;
            }
        }
        super.handleMessage(msg);
    }
}
