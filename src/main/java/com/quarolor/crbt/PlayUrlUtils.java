/*
 * Turns stored song paths into playable addresses by prefixing a base URL that is read from
 * CacheCleaner while holding a lock on its class, with one method for the main base and one for
 * the backup base, and also wires SmallPlayerView buttons to a URL.
 */
package com.quarolor.crbt;

import android.media.MediaPlayer;
import android.view.View;

import com.quarolor.contacts.CacheCleaner;
import com.quarolor.log.LogInfo;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.ui.cell.CellPositionListener;
import com.quarolor.ui.widget.SmallPlayerView;

/**
 * 根据歌曲的路径地址，拼出完整的播放地址
 */
public final class PlayUrlUtils {
	static MediaPlayer mPlayer = null;


	/**
	 * 处理完整的播放地址
	 * @return 若参数为空，返回null；若不是http协议，则拼接完整播放地址
	 */
	public static String produceRealPlayUrl(String playUrl) {
		if (StringUtils.isEmpty(playUrl)) {
			return null;
		} else {
			String baseUrl;
			synchronized (CacheCleaner.class) {
				baseUrl = CacheCleaner.realBaseUrl;
			}
			if (!playUrl.startsWith("http:") ) {
				String realUrl = baseUrl.concat(playUrl);
				Logger.log("produceRealPlayUrl:" + playUrl);
				playUrl = realUrl;
			}
			return playUrl;
		}
	}

	/**
	 * 对播放按钮的initialize,当播放地址为空时，播放按钮不可见；否则设置播放地址和位置监听
	 */
	public static void setupPlayView(CellPositionListener listener, SmallPlayerView button, String url, LogInfo info) {
		if (StringUtils.isEmpty(url)) {
			button.setVisibility(View.INVISIBLE);
		} else {
			// A recycled cell may have hidden the button for an earlier item without a url.
			button.setVisibility(View.VISIBLE);
			button.play(url, info);
			button.setPositionListener(listener);
		}
	}


	/**
	 * 根据原始路径，获取该路径的备份地址
	 * @param playUrl 原始路径
	 * @return 备份路径
	 */
	public static String produceBackupPlayUrl(String playUrl) {
		String url = playUrl;
		// Unlike produceRealPlayUrl, only null returns null here; an empty path yields the backup
		// base itself.
		if (url == null) {
			return null;
		} else {
			String baseUrl;
			synchronized (CacheCleaner.class) {
				baseUrl = CacheCleaner.backupBaseUrl;
			}
			if (!url.startsWith("http:")) {
				url = baseUrl.concat(url);
			}
			return url;
		}
	}
}
