/*
 * Keeps a queue of ad push items, picks one that is neither expired nor already shown, and posts
 * it as a notification whose tap opens a URL. It enforces a per-day limit and remembers recently
 * shown items, and it reports each display to StatsLogger. The singleton keeps the queue in static
 * fields, restores it and an id-to-url history from disk on first use, and writes them back after
 * each shown push. The refresh callbacks replace the queue from a server response and then either
 * only save it or save it and call showPush at once.
 */
package com.quarolor.ad;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.quarolor.R;
import com.quarolor.activity.RWebActivity;
import com.quarolor.contacts.AppConfig;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.network.NetworkUtil;
import com.quarolor.pinyin.DateUtils;
import com.quarolor.pinyin.FileReadUtil;
import com.quarolor.pinyin.StorageUtil;
import com.quarolor.pinyin.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdPushManager {

    /**
     * Lazily created singleton; release clears it so the next getInstance rebuilds it from the
     * saved cache.
     */
    private static AdPushManager instance;
    public static int notificationId = 15;
    static Context context;
    /**
     * PushItems in the order the server sent them; showPush takes the first eligible one. It is
     * replaced as a whole by the refresh callbacks and by loadFromCache, and it is null until one
     * of them succeeds.
     */
    static List pushQueue;
    private static NotificationManager notificationManager;
    /**
     * Refresh period in hours; setRefreshPeriod turns it into a stored absolute expiry time.
     */
    private int refreshPeriod = 8;
    /**
     * A LinkedHashMap from materielId to url, so iteration runs oldest first and recordPush can
     * evict from the front.
     */
    HashMap shownHistory;
    /**
     * Written by the refresh callbacks from the config's push_time: a negative value becomes 300,
     * and debug mode forces 0.
     */
    int pushTime = 0;

    private AdPushManager() {
    	 shownHistory = new LinkedHashMap();
    }

    /**
     * Only the first call's context and NotificationManager are kept; later contexts are ignored
     * until release clears the instance.
     */
    public static AdPushManager getInstance(Context context) {
    	if(instance == null) {
	    	instance = new AdPushManager();
	    	AdPushManager.context = context;
	        AdPushManager.notificationManager = (NotificationManager)context.getSystemService("notification");	    	
	        // Android 8+ shows a notification only in a channel of the app's
	        if(Build.VERSION.SDK_INT >= 26 && notificationManager != null)
	            notificationManager.createNotificationChannel(new NotificationChannel("push", "推送", NotificationManager.IMPORTANCE_DEFAULT));
	        // Runs after the static fields are set, so the restored queue and history are ready
	        // before the first showPush.
	        instance.loadFromCache();
    	}
    	return instance;
    }

    public final void showPush() {
    	PushItem push = null;
    	if(pushQueue != null && pushQueue.size() != 0) {
            // Linear scan that stops at the first item that is neither shown nor expired, so
            // earlier queue entries take priority.
            for(int i = 0; i < pushQueue.size(); i++) {
            	boolean expired = false;
            	boolean shown = false;
            	PushItem item = (PushItem)pushQueue.get(i);
            	if(item != null) {
            	    String materielId = item.materielId;
            		String url = item.url;
            		// An item counts as shown if its own flag is set, or if its materielId is a
            		// history key and its url appears as any history value.
            		shown = shownHistory.containsKey(materielId) && shownHistory.containsValue(url) || item.shown;
            	}
            	// A null item is treated as expired, so it is never picked.
            	expired = isOutOfDate((PushItem)pushQueue.get(i));
				Logger.log("PC", ">>>>popAdPush>>hasShowed>>" + shown + ">>outOfDate>" + expired);
                if(!shown && !expired) {
                	push = (PushItem)pushQueue.get(i);
                    break;
                }
            }
            // daily limit of shown pushes
            if(push != null && push.pushCount <= readCount(dateTag(new Date())))
            	push = null;
        }

        if(push != null) {
        	String materiel_id = push.materielId;
            try {
                String name = push.name;
                String desc = push.desc;
                Logger.log("PC", ">>>>>>>>>>>showAPush>>>>>>" + desc);
                // On Android 8+ the "push" channel created in getInstance is used; older versions
                // use the bare constructor.
                Notification notification = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, "push").build() : new Notification();
                notification.icon = R.drawable.ic_menu_chat;
                String url = push.url;
                String type = push.type;
                RemoteViews remoteviews = new RemoteViews(context.getPackageName(), R.layout.notification_icon_and_text);
                // Requests the same 48x48 size that ImagePreloadTask caches; the app icon is the
                // fallback when no usable bitmap comes back.
                Bitmap bitmap = ImageLoader.loadBitmap(push.pic, new ImageSize(48F, 48F));
                if(bitmap != null && !bitmap.isRecycled())
                    remoteviews.setImageViewBitmap(R.id.icon, bitmap);
                else
                    remoteviews.setImageViewResource(R.id.icon, R.drawable.ic_menu_chat);
                notification.when = System.currentTimeMillis();
                notification.tickerText = desc;
                notification.flags |= 0x11;
                Intent intent = new Intent();
                // The type chooses the target: "browser" and "music" send a generic VIEW intent
                // for the URL, and any other type opens RWebActivity.
                if("browser".equals(type)) {
                    intent.setAction("android.intent.action.VIEW");
                    intent.setFlags(0x40000000);
                } else
                if("music".equals(type)) {
                    notification.icon = R.drawable.ic_menu_chat;
                    intent.putExtra("from", 2);
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                } else {
                	intent.setClass(context, RWebActivity.class);
                	intent.putExtra("downCancelAllow", push.allowDownCancel);
                }
                if(url != null) {
                	// Decodes percent-escapes once, so a URL stored encoded becomes a usable URI;
                	// a music URL without a source parameter gets "&source=push" appended.
                	url = URLDecoder.decode(url);
                    if("music".equals(type) && !url.contains("&source=")) {
                    	url = url + "&source=push";
                    }
                    intent.setData(Uri.parse(url));
                    intent.putExtra(RWebActivity.TAG_URL, url);
                }
                // notificationId serves as both request code and notify id, so each new push
                // replaces the previous notification instead of stacking. Android 12+ refuses a
                // PendingIntent without a mutability flag.
                notification.contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
                remoteviews.setTextViewText(R.id.title, name);
                remoteviews.setTextViewText(R.id.message, desc);
                notification.contentView = remoteviews;

                // Sound is added only inside the daytime window; outside it the notification is
                // posted silently.
                boolean daytime = isDaytime();
                if(daytime) {
                	notification.defaults = Notification.DEFAULT_SOUND;
                	notification.audioStreamType = 5;
                }
                
                if(notificationManager != null) {
                    try {
                        if(notification.flags != 98 && notification.contentView != null)
                            notificationManager.notify(notificationId, notification);
                        // For music pushes, the publish, position and materiel ids and the final
                        // URL are written to the musicPushReport file in cacheDir as
                        // pipe-separated pairs.
                        if("music".equals(type)) {
                        	StringBuilder sb = new StringBuilder();
                            sb.append("publish_id:").append(push.publishId);
                            sb.append("|position_id:").append(push.positionId);
                            sb.append("|materiel_id:").append(push.materielId);
                            sb.append("|url:").append(url == null ? "" : url);
                            String musicinfo = sb.toString();
                            try {
                                StorageUtil.writeBytes(new File(AppConfig.cacheDir + File.separator + "musicPushReport"), musicinfo.getBytes());
                            }
                            catch(IOException ioexception) {
                                ioexception.printStackTrace();
                            }
                        }
                    }
                    catch(Exception exception) {
                        exception.printStackTrace();
                    }
                    // The queue flag is set only when a NotificationManager exists, even if notify
                    // itself threw.
                    markShown(materiel_id);
                }
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }

            // The display report, daily counter, history and save all run even when building or
            // posting the notification failed, because the exceptions above are caught.
            StringBuilder sb = new StringBuilder();
            sb.append("publish_id:").append(push.publishId);
            sb.append("|position_id:").append(push.positionId);
            sb.append("|ad_type:").append(push.adType);
            sb.append("|materiel_id:").append(push.materielId);
            sb.append("|display_num:1");
            sb.append("|close_num:0");
            String events = sb.toString();
            sb.setLength(0);
            StatsLogger.getInstance().report(events);
            Logger.log("JON", ">>>>>>sendAdPushReport>>>>>>>" + events);
            String tag = dateTag(new Date());
            // Reads today's counter and increments it; a new day gives a new key, which starts at
            // 0.
            saveCount(tag, readCount(tag) + 1);
            // Records the push in the history before persist, so the saved queue and history agree
            // on what was shown.
            recordPush(push);
            persist();
            AppConfig.preferences.putInt("LightScreenNum", 0);
        }
    }

    /**
     * Turns each item of a session into a PushItem that copies the session-level ids, deadline and
     * config limits. It returns null when the session or its item list is null or empty.
     */
    public static List buildPushes(AdSession session) {
        List list;
        if(session != null && session.items != null && session.items.size() > 0) {
            list = new ArrayList();
            List items = session.items;
            for(int i = 0; i < items.size(); i++) {
                AdItem item = (AdItem)items.get(i);
                PushItem push = new PushItem();
                push.publishId = String.valueOf(session.publishId);
                push.positionId = String.valueOf(session.positionId);
                push.name = item.name;
                push.desc = item.desc;
                push.materielId = String.valueOf(item.id);
                push.dt = item.dt;
                // The config values are parsed again for each item; a non-numeric value throws
                // NumberFormatException out of this method.
                push.pushTime = Integer.parseInt(session.config.getString("push_time"));
                push.pushCount = Integer.parseInt(session.config.getString("push_count"));
                push.historyNumber = Integer.parseInt(session.config.getString("history_number"));
                push.deadline = session.deadline;
                push.adType = session.config.adType.toString();
                push.pic = item.picUrl;
                push.url = item.target.url;
                push.type = item.target.type;
                push.shown = false;
                list.add(push);
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Defaults to expired, so a null item, an empty deadline or a deadline that fails to parse all
     * count as out of date. Only a deadline strictly later than now keeps an item live.
     */
    private static boolean isOutOfDate(PushItem pushItem) {
    	boolean outOfDate = true;
        if(pushItem != null) {
            String deadLine = pushItem.deadline;
            if(!StringUtils.isEmpty(deadLine))
                try {
                    Date date = new Date();
                    Date deadLineDate = DateUtils.parseDate(deadLine, "yyyy-MM-dd HH:mm:ss");
					if (date.before(deadLineDate)) {
						outOfDate = false;
					}
                }
                catch(ParseException parseexception) {
                    parseexception.printStackTrace();
                }
        }
        return outOfDate;
    }

    // sound is only played between 8:00 and 22:30
    private static boolean isDaytime() {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("HH:mm");
        String daytime = simpledateformat.format(new Date());
        String dt = "8:00-22:30";
        boolean isDaytime = false;
        String dts[] = dt.split("-");
        try {
            // Formatting now and parsing it back with the same "HH:mm" pattern puts all three
            // Dates on the same base day, so only the time of day is compared.
            Date date = simpledateformat.parse(daytime);
            Date start = simpledateformat.parse(dts[0]);
            Date end = simpledateformat.parse(dts[1]);
            // Both bounds are exclusive: at exactly 8:00 or 22:30 the window test is false and no
            // sound plays.
            if(date.after(start) && date.before(end))
            	isDaytime = true;
        }
        catch(ParseException parseexception) {
            parseexception.printStackTrace();
        }
        return isDaytime;
    }

    /**
     * Builds a per-day key from Date's getYear (years since 1900), zero-based getMonth and
     * getDate, in the form tag_<year>_<month>_<day>, so counts reset at local midnight.
     */
    private static String dateTag(Date date) {
    	final String prefix = "tag_";
    	int year = date.getYear();
    	int month = date.getMonth();
    	int day = date.getDate();
    	StringBuilder sb = new StringBuilder();
    	sb.append(prefix).append(year + "_").append(month).append("_" + day);
        return sb.toString();
    }

    private static void saveCount(String key, int value) {
    	ensureDir();
        AppConfig.preferences.saveBytes(key, String.valueOf(value).getBytes(), false);
    }

    /**
     * Returns 0 when nothing is stored under the key; a stored non-numeric value throws
     * NumberFormatException.
     */
    private static int readCount(String key) {
    	int total = 0;
        String totalStr = AppConfig.preferences.readString(key, false);
        if(!StringUtils.isEmpty(totalStr))
        	total = Integer.valueOf(totalStr).intValue();
        return total;
    }

    private void recordPush(PushItem push) {
    	// When the history is full, only the single oldest entry is evicted. A historyNumber of 0
    	// or less evicts one entry on every call while the history is not empty.
    	if(shownHistory.size() >= push.historyNumber) {
            Iterator iterator = shownHistory.entrySet().iterator();
            if(iterator.hasNext()) {
                String key = toStr(((Map.Entry)iterator.next()).getKey());
                shownHistory.remove(key);
            }
        }
    	String materiel_id = push.materielId;
    	String url = push.url;
    	// Re-adding an existing materielId replaces its url but keeps its original position in the
    	// eviction order.
    	shownHistory.put(materiel_id, url);
    	ensureDir();
        StringBuilder sb = new StringBuilder();
        // Serializes the history as "id|url" pairs joined by commas, which is the format
        // loadFromCache splits on.
        Iterator iterator = shownHistory.entrySet().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Map.Entry entry = (Map.Entry)iterator.next();
            String key = toStr(entry.getKey());
            String value = toStr(entry.getValue());
            sb.append(key).append("|").append(value);
            if(iterator.hasNext())
                sb.append(",");
        } while(true);
        String history = sb.toString();
        sb.setLength(0);
        
        try {
            StorageUtil.writeBytes(new File(AppConfig.cacheDir + File.separator + "pQuene"), history.getBytes());
        }
        catch(IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    /**
     * Flags every queued item with this materielId, not just the first, so duplicates are skipped
     * too.
     */
    private static void markShown(String id) {
    	if(pushQueue != null && pushQueue.size() > 0 && !StringUtils.isEmpty(id)) {
            for(int i = 0; i  < pushQueue.size(); i++) {
                PushItem push = (PushItem)pushQueue.get(i);
                if(push != null && push.materielId.equals(id)) {
                	push.shown = true;
                }
            }
        }
    }

    private static String toStr(Object value) {
    	return value == null ? "" : String.valueOf(value);
    }

    public final void setRefreshPeriod(int period) {
        refreshPeriod = period;
        saveCount("pushRefreshPeroid", refreshPeriod);
        // A period of 8 adds 8*60*60*1000 = 28,800,000 ms. The product is computed in int, so it
        // stays exact only up to 596 hours.
        long expires = System.currentTimeMillis() + (long)(period * 60 * 60 * 1000);
        ensureDir();
        AppConfig.preferences.saveBytes("nextExpires", String.valueOf(expires).getBytes(), false);
    }

    public final void preloadImages(AdSession adsession) {
    	// Starts a new thread on every call; no thread is reused or awaited.
    	new Thread(new ImagePreloadTask(this, adsession)).start();
    }

    private static void ensureDir() {
        File file = new File(AppConfig.pushDir);
        if(!file.exists())
            file.mkdirs();
    }

    public final void persist() {
    	saveToCache();
    }

    /**
     * Only on a wireless connection; the callback replaces and saves the queue without showing
     * anything.
     */
    public final void refreshPush(Context context) {
    	if (NetworkUtil.isWireless(context)) {
    		AdManager.getInstance().requestOutPush(new RefreshPushCallback(this));
    	}
    }

    public final synchronized void saveToCache() {
    	// A null or empty queue returns early, so the last saved cache is never overwritten with
    	// an empty list.
    	if (pushQueue == null || pushQueue.size() <= 0) {
    		return;	
    	}
    	
        String str = null;
        try {
        	List queue = pushQueue;
	        if(queue != null && queue.size() != 0) {
	            JSONObject obj = new JSONObject();
	            JSONArray array = new JSONArray();
	            Iterator it = queue.iterator();
	            do {
	                if(!it.hasNext())
	                    break;
	                PushItem item = (PushItem)it.next();
	                JSONObject itemObj = new JSONObject();
	                // The keys here must match the ones loadFromCache reads back.
	                itemObj.put("publish_id", item.publishId);
	                itemObj.put("position_id", item.positionId);
	                itemObj.put("materiel_id", item.materielId);
	                itemObj.put("adType", item.adType);
	                itemObj.put("name", item.name);
	                itemObj.put("desc", item.desc);
	                itemObj.put("allowDownCancel", item.allowDownCancel);
	                itemObj.put("shownFlag", item.shown);
	                itemObj.put("push_time", item.pushTime);
	                itemObj.put("history_number", item.historyNumber);
	                itemObj.put("deadline", item.deadline);
	                itemObj.put("push_count", item.pushCount);
	                itemObj.put("dt", item.dt);
	                itemObj.put("pic", item.pic);
	                itemObj.put("url", item.url);
	                itemObj.put("type", item.type);
	                array.put(itemObj);
	            } while(true);
	            obj.put("pushes", array);
	            str = obj.toString();
	        }
        } catch (JSONException e) {
        	e.printStackTrace();
        	// A JSON failure skips the write entirely, so the previous cache stays in place.
        	return;
        }
        
        if(!StringUtils.isEmpty(str)){
        	try {
        		AppConfig.preferences.saveBytes("pushCache", str.getBytes("utf-8"), false);
        	}
        	catch(UnsupportedEncodingException unsupportedencodingexception) {
        		unsupportedencodingexception.printStackTrace();
        	}
        }
    }

    /**
     * Reads back the queue saved by saveToCache and the "id|url" history written by recordPush,
     * so pushes already shown are not shown again after a restart.
     */
    final void loadFromCache() {
        String str = AppConfig.preferences.readString("pushCache", false);
        if(!StringUtils.isEmpty(str)) {
            try {
                JSONArray array = new JSONObject(str).optJSONArray("pushes");
                List queue = new ArrayList();
                // The opt getters give "" for missing strings, false for booleans and 0 for ints.
                // A missing push_count therefore loads as 0, and since 0 <= any daily count,
                // showPush never shows that item.
                for(int i = 0; array != null && i < array.length(); i++) {
                    JSONObject itemObj = array.getJSONObject(i);
                    PushItem item = new PushItem();
                    item.publishId = itemObj.optString("publish_id");
                    item.positionId = itemObj.optString("position_id");
                    item.materielId = itemObj.optString("materiel_id");
                    item.adType = itemObj.optString("adType");
                    item.name = itemObj.optString("name");
                    item.desc = itemObj.optString("desc");
                    item.allowDownCancel = itemObj.optBoolean("allowDownCancel");
                    item.shown = itemObj.optBoolean("shownFlag");
                    item.pushTime = itemObj.optInt("push_time");
                    item.historyNumber = itemObj.optInt("history_number");
                    item.deadline = itemObj.optString("deadline");
                    item.pushCount = itemObj.optInt("push_count");
                    item.dt = itemObj.optString("dt");
                    item.pic = itemObj.optString("pic");
                    item.url = itemObj.optString("url");
                    item.type = itemObj.optString("type");
                    queue.add(item);
                }
                // The queue is replaced only after the whole array parses; a JSONException leaves
                // the current queue unchanged.
                pushQueue = queue;
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
        byte[] history = FileReadUtil.readBytes(AppConfig.cacheDir + File.separator + "pQuene");
        if(history != null && history.length > 0) {
            String[] pairs = new String(history).split(",");
            for(int i = 0; i < pairs.length; i++) {
                int split = pairs[i].indexOf('|');
                // Splits at the first '|', so a URL may itself contain '|'; entries with no '|',
                // or with '|' at the start, are dropped.
                if(split > 0)
                    shownHistory.put(pairs[i].substring(0, split), pairs[i].substring(split + 1));
            }
        }
    }

    /**
     * Saves the queue and drops the instance, so the next getInstance starts from the saved state.
     */
    public final void release() {
        // The static pushQueue and context are not cleared here; the next getInstance reloads the
        // cache and overwrites the queue only when the cache parses.
        saveToCache();
        instance = null;
    }

    public final void refreshAndShow(Context context) {
	    // Without a wireless connection it shows from the queue already held; otherwise showing
	    // waits for the server reply in the callback.
	    if(NetworkUtil.isWireless(context)) {
	    	AdManager.getInstance().requestOutPush(new RefreshPushAndShowCallback(this));
	    } else {
	    	showPush();
	    }
    }

}
