/*
 * Small device helpers: whether external storage is mounted read-write, whether the SDK is 4.0 or
 * newer, and a file write that delegates to FileWriteUtil.
 */
package com.quarolor.pinyin;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 存储卡相关的帮助类
 */
public final class StorageUtil {

	private StorageUtil() {
	}

	/**
	 * 存储卡是否可以读写
	 */
	public static boolean isSdCardAvailable() {
		// A read-only mount reports MEDIA_MOUNTED_READ_ONLY, so it counts as unavailable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 系统是否支持隐藏导航栏的全屏(4.0以上)
	 */
	public static boolean isFullScreen() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * 写入文件，覆盖原有内容
	 */
	public static void writeBytes(File file, byte[] data) throws IOException {
		FileWriteUtil.writeBytes(file, data);
	}
}
