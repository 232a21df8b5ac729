/*
 * Holds the app's global settings as static fields that init fills at startup: the contexts, the
 * preference store, directory paths, the debug flag and the screen width. init also counts
 * launches, creates or restores a persistent user id, and then hands these to AppConstants and
 * AppContext, which builds the request query from them, so init must run before any request.
 * Directories are created along the way, and each path field holds the absolute path even if
 * mkdirs fails.
 */
package com.quarolor.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.garvolio.util.dmimage.ImageConstants;
import com.quarolor.cache.PreferenceCache;

import java.io.File;
import java.util.UUID;

/**
 * 应用的全局配置：上下文、设置、目录和开关
 */
public final class AppConfig {

	/** 应用上下文，init之前为null */
	public static Context context;
	public static Context appContext;

	/**
	 * 全局设置，两个名字是同一个对象，init时重新创建
	 */
	public static PreferenceCache Preferences = new PreferenceCache(null);
	public static PreferenceCache preferences = Preferences;

	/** 数据文件目录(PreferenceCache的文件缓存) */
	public static String dataDir;
	/** 缓存目录：图片、推送、试听文件 */
	public static String cacheDir;
	/** 本地文件根目录，以它开头的路径当作本地文件 */
	public static String localRootPath;
	public static String localDir;
	/** 存储卡根目录 */
	public static String storageRootPath;
	/** 下载的铃声 */
	public static String downloadDir;
	/** 在线试听的缓存 */
	public static String ringCacheDir;
	/** 推送图片 */
	public static String pushDir;

	public static boolean started = false;
	public static boolean debug = false;
	public static boolean debugMode = false;
	public static int screenWidth;
	public static long serviceStartTime;
	/** 剪切铃声组件的key，没有配置 */
	public static String appKey;

	private AppConfig() {
	}

	/**
	 * 启动时最先调用：设置上下文、目录、开关和启动次数
	 */
	public static void init(Context ctx) {
		context = ctx;
		appContext = ctx.getApplicationContext();
		Preferences = preferences = new PreferenceCache(ctx);
		// True only for a debuggable build.
		debug = debugMode = (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;

		// External app storage can be unavailable; internal files then hold the local files and
		// downloads.
		File root = ctx.getExternalFilesDir(null);
		if (root == null) {
			root = ctx.getFilesDir();
		}
		localRootPath = localDir = root.getAbsolutePath();
		storageRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		dataDir = mkdirs(new File(ctx.getFilesDir(), "data"));
		cacheDir = mkdirs(new File(ctx.getCacheDir(), "ring"));
		// The image cache directory ends with a separator so file names can be appended directly.
		ImageConstants.cacheDir = cacheDir + File.separator;
		downloadDir = mkdirs(new File(root, "download"));
		ringCacheDir = mkdirs(new File(cacheDir, "audio"));
		pushDir = mkdirs(new File(cacheDir, "push"));

		// Example: a stored launch_count of 2 makes this launch 3, and 3 is stored back.
		AppState.launchCount = Preferences.getInt("launch_count", 0) + 1;
		Preferences.putInt("launch_count", AppState.launchCount);
		UserSession.uid = Preferences.getString2("garvolio5uid", null);
		// A new id is a random UUID without dashes, 32 hex characters, saved so later launches
		// reuse it.
		if (UserSession.uid == null) {
			UserSession.uid = UUID.randomUUID().toString().replace("-", "");
			Preferences.putString("garvolio5uid", UserSession.uid);
		}
		Preferences.commit();
		AppConstants.userId = UserSession.uid;
		AppConstants.imsi = AppConstants.readImsi(ctx);
		// Runs last, so the query it builds sees the new uid and IMSI.
		AppContext.getInstance().prepare();
	}

	private static String mkdirs(File dir) {
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * 取字符串资源，有参数时格式化
	 */
	public static String getString(int resId, Object... args) {
		// With no args the string is returned unformatted, so a literal % in it is kept as is.
		return args.length == 0 ? context.getString(resId) : context.getString(resId, args);
	}

	/**
	 * 拒绝强制升级后退出应用
	 */
	public static void reset() {
		started = false;
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
