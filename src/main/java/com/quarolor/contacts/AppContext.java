/*
 * A process-wide singleton plus static fields that pages use to share state: a cache of page data,
 * the in-flight list requests to cancel together, the common request query, and the topic ids and
 * search labels. The common query is built lazily and kept until prepare clears it, so code that
 * changes the uid, IMSI or phone must call prepare or one of its aliases afterwards. Image cache
 * paths hash the URL, so each address maps to one file.
 */
package com.quarolor.contacts;

import com.quarolor.model.CellItem;
import com.quarolor.model.TagItem;
import com.quarolor.pinyin.DigestUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运行时的共享状态：页面之间的缓存、请求的公共参数、首页的各种位置
 */
public final class AppContext {

	private static AppContext instance;

	/** 专题(rec_sp)的id，批量请求专题列表时使用 */
	public static List<String> recIds;
	/** 搜索页的标签(rec_search) */
	public static List<TagItem> labels;
	/**
	 * Parallel to labels: labelNames[i] is the name of labels.get(i).
	 */
	private static String[] labelNames;
	/** 请求的公共参数 */
	private static String requestUrl;

	public static boolean adDialogShowing;
	public static boolean friendsDialogDismissed;
	public static boolean needRefresh;
	public static boolean atTop;
	public static boolean listAtTop;
	public static boolean pendingRestore;
	public static int busyCount;
	public static int loadingCount;
	public static int tickerPosition;
	public static int selectedTab;
	public static int currentTab;
	public static String keyword;
	public static String sourcePage;

	/** 页面数据的缓存(列表的adapter、热词等) */
	private final Map<String, Object> cache = Collections.synchronizedMap(new HashMap<String, Object>());
	/** 发出去还没有结束的列表请求 */
	private final List<RequestTask> pending = new ArrayList<RequestTask>();

	private AppContext() {
	}

	public static synchronized AppContext getInstance() {
		// Synchronized so that concurrent first calls still create a single instance.
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	public static CacheCleaner getCacheCleaner() {
		// Returns a new CacheCleaner on each call; its state is static, so every instance acts on
		// the same data.
		return new CacheCleaner();
	}

	public static AppContext getLoader() {
		return getInstance();
	}

	/**
	 * 公共参数：渠道、用户、IMSI、号码，以?开头，第一个参数是cn=
	 */
	public static synchronized String getRequestUrl() {
		if (requestUrl == null) {
			// Example: channel c, uid u, no IMSI or phone, and width 720 give
			// ?cn=c&uid=u&imsi=&phone=&sw=720.
			requestUrl = "?cn=" + encode(com.quarolor.log.StatsLogger.fromChannel)
					+ "&uid=" + encode(UserSession.uid)
					+ "&imsi=" + encode(AppConstants.imsi)
					+ "&phone=" + encode(AppConstants.phoneNum)
					+ "&sw=" + AppConfig.screenWidth;
		}
		return requestUrl;
	}

	private static String encode(String value) {
		try {
			// Null becomes an empty value rather than the text "null".
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * 专题的id，元素是id或者CellItem
	 */
	public static void setCrbtList(List list) {
		List<String> ids = new ArrayList<String>();
		for (Object o : list) {
			// Other elements are stored by String.valueOf, so a null element becomes the text
			// "null".
			ids.add(o instanceof CellItem ? ((CellItem) o).id : String.valueOf(o));
		}
		recIds = ids;
	}

	public static void setSpecialIds(List<String> ids) {
		setCrbtList(ids);
	}

	/**
	 * 搜索页的标签，名字是标签的name
	 */
	public static void setSearchData(JSONArray array) throws JSONException {
		List<TagItem> items = new ArrayList<TagItem>();
		// Nothing is assigned until every element parses, so a bad element throws and leaves the
		// old labels in place.
		String[] names = new String[array.length()];
		for (int i = 0; i < array.length(); i++) {
			TagItem tag = new TagItem();
			tag.cell = new CellItem(array.getJSONObject(i));
			names[i] = tag.cell.name;
			items.add(tag);
		}
		labels = items;
		labelNames = names;
	}

	public static String[] getLabelNames() {
		return labelNames;
	}

	public final Map<String, Object> getCache() {
		return cache;
	}

	/**
	 * 发请求之前调用：按当前的用户和号码重新生成公共参数，不影响进行中的请求
	 */
	public final String prepare() {
		// Cleared under the class lock that getRequestUrl holds, so the next call rebuilds the
		// query from current values.
		synchronized (AppContext.class) {
			requestUrl = null;
		}
		return getRequestUrl();
	}

	public final String getRequester() {
		// This alias and the ones below it only rebuild the common query.
		return prepare();
	}

	public final void reset() {
		prepare();
	}

	public final void resetRequest() {
		prepare();
	}

	public final void ensureInitialized() {
		prepare();
	}

	public final void clearCache() {
		prepare();
	}

	public final void showLoading() {
		prepare();
	}

	/**
	 * 记下发出去的列表请求，下一次cancelPending时取消
	 */
	public final void addPending(RequestTask task) {
		// Synchronized on the list so that adding and cancelling from different threads do not
		// interleave.
		synchronized (pending) {
			pending.add(task);
		}
	}

	/**
	 * 取消还没有结束的列表请求，新的列表请求之前调用
	 */
	public final void cancelPending() {
		synchronized (pending) {
			for (RequestTask task : pending) {
				// Every recorded task is cancelled, finished or not, and the list is then emptied.
				task.cancel(true);
			}
			pending.clear();
		}
	}

	public final void cancelRequests() {
		cancelPending();
	}

	public final void clearPending() {
		cancelPending();
	}

	/**
	 * 网络图片的磁盘缓存文件，一个地址一个文件，读取时再按宽高解码
	 */
	public final String getImagePath(String url, int width, int height) {
		// width and height do not affect the path, so every size of one picture shares a file.
		return getPath(url);
	}

	public final String getPath(String url) {
		// The file name is the digest of the URL's bytes, so identical URLs share a file under
		// cacheDir/images.
		return AppConfig.cacheDir + File.separator + "images" + File.separator
				+ DigestUtils.digest(url.getBytes());
	}

	/**
	 * 保存在本地目录、清缓存时不删除的图片文件
	 */
	public final String getAltPath(String url) {
		// Same file name as getPath, but under localDir instead of the cache directory.
		return AppConfig.localDir + File.separator + "images" + File.separator
				+ DigestUtils.digest(url.getBytes());
	}
}
