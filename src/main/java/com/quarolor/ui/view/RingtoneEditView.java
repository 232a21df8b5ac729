/*
 * Lets the user cut a section out of a local audio file: a RingcutCircleView ticker holds the
 * start and end, and helper listeners play, reset and save that range. refresh takes the RingFile
 * from the ViewParam, measures its duration with a temporary MediaPlayer when none is known, and
 * hands that duration to the ticker. mediaPlayer and playbackHandler are shared with
 * PlayClickListener and PlaybackProgressListener.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageView;

import com.quarolor.R;
import com.quarolor.contacts.AppConfig;
import com.quarolor.diy.RingFile;
import com.quarolor.diy.RingcutSource;
import com.quarolor.log.StatsLogger;
import com.quarolor.ui.dialog.SaveDialog;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.widget.RingcutCircleView;

import java.io.IOException;

public class RingtoneEditView extends BaseView {
    RingFile trackInfo;
    MediaPlayer mediaPlayer;
    Handler playbackHandler = new PlaybackHandler(this);
    SaveDialog saveDialog;
    RingcutCircleView ticker;
    private ImageView saveButton;

    /**
     * Gives value as a fraction of percent rounded to hundredths, and exactly 1.0 when the two are
     * equal. Example: percentOf(200, 50) rounds 25.0 to 25 and returns 0.25.
     */
    public static float percentOf(int percent, float value) {
        if (value == percent) {
            return 1.0f;
        }
        return 0.01f * ((float) Math.round((100.0f * value) / ((float) percent)));
    }

    @Override
    public final void applyTitle(ViewParam param) {
        if (param != null) {
            param.visible = true;
        }
        super.applyTitle(param);
    }

    @Override
    public final void initView() {
        super.initView();
    }

    @Override
    protected final void refreshTitle(ViewParam param) {
        super.refreshTitle(param);
    }

    public RingtoneEditView(Context context) {
        super(context);
    }

    @Override
    public final void initLayout() {
        super.initLayout();
        inflateLayout(R.layout.view_diy_track);
        ticker = (RingcutCircleView) findViewById(R.id.circleTicker);
        saveButton = (ImageView) findViewById(R.id.saveButton);
        int width = AppConfig.screenWidth;
        int scrollHeight = getResources().getDimensionPixelSize(R.dimen.circle_scroll_height);
        // Example: a 720 px screen and a 40 px scroll height give 360 - 40 = 320 as setRange's
        // first argument.
        width = (width / 2) - scrollHeight;
        int inner = getResources().getDimensionPixelSize(R.dimen.circle_inner_rad);
        ticker.setRange(width, inner, scrollHeight);
        // The height covers two scroll heights and two inner sizes, for example 2*40 + 2*100 = 280
        // px.
        ticker.getLayoutParams().height = (scrollHeight * 2) + (inner * 2);
        ticker.setResetListener(new ResetClickListener(this));
        ticker.setPlayListener(new PlayClickListener(this));
        ticker.setProgressListener(new PlaybackProgressListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));
    }

    @Override
    public final void release() {
        setKeepScreenOn(false);
        if (mediaPlayer != null) {
            // The player is only stopped here; PlayClickListener releases it before building the
            // next one.
            playbackHandler.removeMessages(1);
            mediaPlayer.stop();
        }
        if (ticker != null) {
            ticker.release();
        }
    }

    @Override
    public final void refresh(ViewParam param) {
        StatsLogger.getInstance().logEvent("diy.editmusic");
        super.refresh(param);
        if (param != null && (param.data instanceof RingFile)) {
            trackInfo = (RingFile) param.data;
            RingFile track = trackInfo;
            // A duration of zero or less counts as unknown. The file is prepared once to read the
            // duration, and any failure leaves the stored duration unchanged.
            if (track != null && track.getDuration() <= 0) {
                MediaPlayer info = new MediaPlayer();
                try {
                    info.setDataSource(track.getPath());
                    info.prepare();
                    int duration = info.getDuration();
                    info.release();
                    track.setDuration(duration);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e2) {
                    e2.printStackTrace();
                } catch (IllegalStateException e3) {
                    e3.printStackTrace();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            ticker.setDuration(trackInfo.getDuration());
            ticker.invalidate();
        }
        // Keeps the screen on while editing; release turns it off.
        setKeepScreenOn(true);
    }

    public final void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            playbackHandler.removeMessages(1);
        }
        // Same RingcutSource check as PlayCompletionListener before reset.
        if (ticker instanceof RingcutSource) {
            ticker.reset();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
