/*
 * On confirm, joins the checked targets into a comma-separated string for a stats call and leaves
 * the screen. It then cuts the chosen range of the track with AudioCutter, whose result goes to
 * RingCaptureCallback.
 */
package com.quarolor.ui.view;

import com.garvolio.audio.cut.AudioCutter;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.contacts.AppConfig;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.SaveConfirmListener;

final class SaveDialogCallback implements SaveConfirmListener {
    final SaveClickListener owner;

    SaveDialogCallback(SaveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        // Example: boxes 0 and 2 checked give "phone,alarm", only box 1 gives "message", and no
        // boxes give an empty string.
        String str = "";
        if (this.owner.owner.saveDialog.getChecked()[0]) {
            str = "phone";
        }
        if (this.owner.owner.saveDialog.getChecked()[1]) {
            if (this.owner.owner.saveDialog.getChecked()[0]) {
                str = str + ",message";
            } else {
                str = str + "message";
            }
        }
        if (this.owner.owner.saveDialog.getChecked()[2]) {
            if (this.owner.owner.saveDialog.getChecked()[0] || this.owner.owner.saveDialog.getChecked()[1]) {
                str = str + ",alarm";
            } else {
                str = str + "alarm";
            }
        }
        StatsLogger.getInstance().logCall(null, 3, 2, 1, str);
        ((RMutiActivity) this.owner.owner.getContext()).onBackPressed();
        this.owner.owner.saveDialog.dismiss();
        // Start and end are in milliseconds, as PlayClickListener's seekTo uses them; the 0.001
        // factor turns them into seconds, so 1500 becomes 1.5.
        int start = this.owner.owner.ticker.getStart();
        int end = this.owner.owner.ticker.getEnd();
        Logger.log("diy", "ringcutView>>>>>>>" + start + "," + end);
        // The app key and listener are set on the static AudioCutter before cut starts.
        AudioCutter.setAppKey(AppConfig.appKey);
        AudioCutter.setListener(new RingCaptureCallback(this));
        AudioCutter.cut(this.owner.owner.trackInfo.getPath(), ((double) start) * 0.001d, ((double) end) * 0.001d);
    }
}
