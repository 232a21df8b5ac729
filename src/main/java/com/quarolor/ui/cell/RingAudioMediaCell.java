/*
 * A row for a local audio file. bind shows the song's title and a shortened path, then hands the
 * file path, a log record and the adapter to a ProgressImageView. Clicking that image toggles
 * playback. Clicking the button applies the song as ringtone, notification or alarm according to
 * its ringType; for any other type it stops the player and sets the ring through HotRingManager. A
 * static timestamp drops any click that comes within 500 ms of the last accepted one.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolio.jni.DmPlayer;
import com.garvolio.util.dmimage.ImageLoader;
import com.quarolor.R;
import com.quarolor.contacts.HotRingManager;
import com.quarolor.model.LocalSong;
import com.quarolor.log.LogInfo;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.ui.widget.ProgressImageView;

public class RingAudioMediaCell extends LinearLayout implements android.view.View.OnClickListener, BindableCell, CellPositionListener {

    /** 标题 */
    protected TextView         titleText;

    protected TextView         pathText;

    /** 播放按钮 */
    protected Button           playButton;

    protected ProgressImageView progressImage;

    /** 时间戳,处理重复点击的问题 */
    public static long           lastClickTime = 0;

    /**
     * Only assigned by bind when given a LocalSong; onClick reads its fields, so it needs a
     * successful bind first.
     */
    LocalSong                  audio         = null;

    ImageLoader                imageLoader   = null;

    /** 当前数据对应的位置 */
    protected int              position      = -1;

    /**
     * Call this before bind, because bind passes whatever loader is held at that moment to the
     * progress image.
     */
    public final void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public RingAudioMediaCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void bind(Object data, int sid) {
        if (data != null && data instanceof LocalSong) {
            audio = (LocalSong) data;
            titleText.setText(audio.title);
            // 路径去掉前三段后显示
            String path;
            if (StringUtils.isEmpty(audio.path)) {
                path = audio.path;
            } else {
                // The leading empty segment counts as one of the three dropped parts. Example:
                // "/storage/emulated/0/Music/a.mp3" splits into "", storage, emulated, 0, Music,
                // a.mp3, and joining from index 3 gives "/0/Music/a.mp3".
                String[] parts = audio.path.split("/");
                // With fewer than four parts, e.g. "/a/b" splitting into "", a, b, the path is
                // shown unchanged.
                if (parts.length < 4) {
                    path = audio.path;
                } else {
                    String shortPath = "/";
                    for (int k = 3; k < parts.length; k++) {
                        shortPath = shortPath + parts[k] + "/";
                    }
                    // Removes the trailing slash added after the last segment.
                    path = shortPath.substring(0, shortPath.length() - 1);
                }
            }
            pathText.setText(path);
            // 访问情况日志
            LogInfo logInfo = new LogInfo();
            // The access log record carries logType 1 and the song id; its source, action and
            // remark are empty.
            logInfo.source = "";
            logInfo.action = "";
            logInfo.logType = 1;
            logInfo.itemId = audio.id;
            logInfo.remark = "";

            progressImage.setImageLoader(imageLoader);
            progressImage.reset();
            progressImage.setData(getClass().getName(), audio.path, true, null, logInfo, audio.adapter, sid);
        }
    }

    @Override
    public final void setProgress(int position) {
    }

    @Override
    public void onClick(View v) {

        long temp = System.currentTimeMillis();
        // Example: clicks at 1000 ms and 1400 ms, where the second is dropped because 400 < 500.
        // lastClickTime only advances when a click is accepted.
        if (temp - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        switch (v.getId()) {
            case R.id.music_options_layout:
                // In each of the three system-ring calls, exactly one of the last three booleans
                // is true: ringtone, notification and alarm, in that order.
                if ("ringtone".equals(audio.ringType)) {
                    HotRingManager.getInstance();
                    HotRingManager.setSystemRing(getContext(), false, audio.title, audio.path, true, false, false);
                } else if ("notification".equals(audio.ringType)) {
                    HotRingManager.getInstance();
                    HotRingManager.setSystemRing(getContext(), false, audio.title, audio.path, false, true, false);
                } else if ("alarm".equals(audio.ringType)) {
                    HotRingManager.getInstance();
                    HotRingManager.setSystemRing(getContext(), false, audio.title, audio.path, false, false, true);
                } else {
                    // Covers every other ringType, including null; the player is stopped before
                    // HotRingManager sets the ring.
                    DmPlayer.ins().stopSelf();
                    HotRingManager.getInstance().setRing(getContext(), audio);
                }
                break;
            default:
                // The only other view given this listener is the progress image, so this branch
                // toggles its playback.
                progressImage.togglePlay();
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Click listeners are attached here because the child views only exist after inflation.
        progressImage = (ProgressImageView) findViewById(R.id.music_options_button);
        progressImage.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.common_list_title_text);
        pathText = (TextView) findViewById(R.id.music_path);
        playButton = (Button) findViewById(R.id.music_options_layout);
        playButton.setOnClickListener(this);
    }
}
