/*
 * Fetches ad sessions from the server, sorts them by position id into memory and preference
 * caches, and reacts when the user clicks an ad item. requestAdsFromServer sends the request, and
 * AdResponseCallback passes the reply to parseAds. parseAds keeps the popup session in memory
 * after filtering it, writes the welcome, shop and game-join sessions to preferences as
 * one-element JSON arrays, and starts CacheImagesTask to fetch the welcome images. loadWelcomeAd
 * and loadMaterialBitmap later rebuild the welcome ad and its picture from those caches without
 * any network access. handleAdClick picks its action from the item's target type, and
 * lastClickTime is shared with ApkDownloadListener to throttle downloads.
 */
package com.quarolor.ad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.garvolio.ring.RMainActivity;
import com.quarolor.R;
import com.quarolor.activity.RWebActivity;
import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.model.CellItem;
import com.quarolor.event.bus.EventBus;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.network.NetworkState;
import com.quarolor.network.NetworkUtil;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.scheme.SchemeDispatcher;
import com.quarolor.scheme.SchemeException;
import com.quarolor.crbt.SpConfig;
import com.quarolor.ui.dialog.AdDialog;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.view.RankTrackListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad manager, for every ad type.
 */
public class AdManager {

    /**
     * Read and written by ApkDownloadListener. The starting value of 0 means the first download
     * click always passes its 20-second check.
     */
    long lastClickTime = 0;
    private static AdManager instance = null;

    private AdSession softshopAd;
    private AdSession gameJoinAd;

    /**
     * Lazy singleton. Locking on the class makes concurrent first calls create a single instance.
     */
    public static AdManager getInstance() {
        synchronized (AdManager.class) {
            if (instance == null) {
                instance = new AdManager();
            }
            return instance;
        }
    }

    Context context;
    private AdSession popupAd;
    private AdSession welcomeAd;

    private Map pending = new HashMap();

    public static boolean isNetworkOk() {
        return NetworkUtil.getNetworkState() == NetworkState.NET_WORK_OK;
    }

    /**
     * prepare() runs before the request is built. The reply reaches parseAds through
     * AdResponseCallback.onSuccess; a failed request changes nothing.
     */
    public final void requestAdsFromServer() {
        AppContext.getInstance().prepare();
        RequestBuilder.requestAdType(new AdResponseCallback(this), 2);

    }

    @SuppressWarnings("unchecked")
    public void parseAds(JSONObject jsonObject) {
        // optJSONArray returns null when "ads" is missing or not an array. In that case no field
        // or cache is touched, and earlier sessions stay as they were.
        JSONArray array = jsonObject.optJSONArray("ads");
        if (array != null) {
            for (int j = 0; j < array.length(); j++) {
                JSONObject adObj = array.optJSONObject(j);
                Logger.info("adObjDev", ""+adObj);
                AdSession content = new AdSession(adObj);
                int pid = content.positionId;
                // A later ad with the same position id replaces the earlier one within one reply.
                // Ids not listed here are parsed and then dropped.
                switch (pid) {
                    case 10001:
                        popupAd = content;
                        // The filtering runs before event 5 is posted, so listeners that read
                        // getPopupAd see the reduced item list.
                        removeMigooMaterials(popupAd);
                        EventBus.getInstance().post(5, null);
                        break;
                    case 100037:
                        welcomeAd = content;
                        if (welcomeAd != null) {
                            AdSession ad = welcomeAd;
                            if (ad != null) {
                                JSONArray jsonArray = new JSONArray();
                                // The cache form holds only pic, id and dt for each material, plus
                                // the ids, deadline and type. That is all loadWelcomeAd reads
                                // back.
                                JSONObject adJson = toCacheJson(ad);
                                jsonArray.put(adJson);
                                AppConfig.Preferences.putString(
                                    "welcomeADData", jsonArray.toString());
                            } else {
                                AppConfig.Preferences.putString(
                                    "welcomeADData", "");
                            }
                            // Without commit the string would not be persisted, and loadWelcomeAd
                            // would not see it.
                            AppConfig.Preferences.commit();
                            // The images download on a separate thread, so parseAds returns
                            // without waiting for the network.
                            new Thread(new CacheImagesTask(this, welcomeAd)).start();

                        }

                        break;
                    case 100038:
                        softshopAd = content;
                        AdSession shopAd = softshopAd;
                        if (shopAd != null) {
                            JSONArray jsonArray = new JSONArray();
                            // The shop session uses the same reduced cache form as the welcome ad,
                            // but no image prefetch is started for it.
                            JSONObject adJson = toCacheJson(shopAd);
                            jsonArray.put(adJson);
                            AppConfig.Preferences.putString(
                                "softshopADData", jsonArray.toString());
                        } else {
                            AppConfig.Preferences.putString(
                                "softshopADData", "");
                        }
                        AppConfig.Preferences.commit();

                        break;
                    case 100039:
                        gameJoinAd = content;
                        if (gameJoinAd != null) {
                            AdSession ad = gameJoinAd;
                            if (ad != null) {
                                JSONArray jsonArray = new JSONArray();
                                // The game-join cache uses the fuller form from toJsonWithActions,
                                // which keeps the name, size, apn and click action of each
                                // material.
                                JSONObject adJson = toJsonWithActions(ad);
                                jsonArray.put(adJson);
                                AppConfig.Preferences.putString(
                                    "gamejoinADData", jsonArray.toString());
                            } else {
                                AppConfig.Preferences.putString(
                                    "gamejoinADData", "");
                            }
                            AppConfig.Preferences.commit();
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shares the instance lock with removeMigooMaterials, so a reader cannot get the session while
     * its list is being filtered under that lock.
     */
    public final synchronized AdSession getPopupAd() {
        return popupAd;
    }

    public final void handleAdClick(Context context, AdItem ad) {
        // A null item or target does nothing at all, not even the click log.
        if (ad != null && ad.target != null ) {
            AdAction target = ad.target;
            StatsLogger.getInstance().logAdClick(ad);
            
            // "down" only shows a confirmation dialog. The download itself happens in
            // ApkDownloadListener, and the cancel button is logged by CancelClickListener.
            if ("down".equals(target.type)) {
                AdDialog dialog = new AdDialog(context);
                dialog.setTitle(ad.softName);
                dialog.setSize(ad.softSize);
                dialog.setContent(ad.content);
                dialog.getPositiveButton().setBackgroundResource(
                    R.drawable.btn_positive_bg);
                dialog.getNegativeButton().setBackgroundResource(
                    R.drawable.btn_negative_bg);
                dialog.setDescription(ad.description);
                dialog.setPositiveButton("立即下载", new ApkDownloadListener(this, dialog, ad,
                        context));
                dialog.setNegativeButton("取消", new CancelClickListener(this, ad, dialog));
                dialog.show();
            } else if ("browser".equals(target.type)) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(ad.target.url));
                intent.setAction("android.intent.action.VIEW");
                context.startActivity(intent);
              
                // Clears the shared dialog flag once the ad has sent the user elsewhere, as the
                // webkit branch also does.
                AppContext.adDialogShowing = false;
            } else if ("webkit".equals(target.type)) {
                Intent intent = new Intent(context, RWebActivity.class);
                intent.putExtra("url", ad.target.url);
                intent.putExtra("type", 4);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
               
                AppContext.adDialogShowing = false;
            } else if ("music".equals(target.type)) {
                String actionType = target.url;
                // The tone id is the text between the '=' after the ring-page prefix and the first
                // '&'. For a URL made of that prefix plus "=123&src=a", the id is "123".
                if (actionType != null && actionType.startsWith("duocai://colorfulringpage=")) {
                    String content = actionType;
                    int startIndex = content.indexOf("&");
                    // When there is no '&', the id runs to the end of the URL.
                    if (startIndex < 0) {
                        startIndex = content.length();
                    }
                    String tone = content.substring(
                            "duocai://colorfulringpage".length() + 1, startIndex);
                    JSONObject item = new JSONObject();
                    // A JSONException from put is ignored, so the CellItem is built from whatever
                    // fields were set.
                    try {
                        item.put("id", tone);
                        item.put("type", "mp");
                    } catch (Exception e) {
                    }
                    CellItem cellItem = new CellItem(item);

                    ViewParam param = new ViewParam();

                    param.style = "ticker";
                    param.title = "";
                    param.data = cellItem;
                    cellItem.source = "ad_activity";
                    cellItem.from = "ad_activity";
                    RMainActivity.getInstance().showView(RankTrackListView.class, param);
                    // The stats event name is "ad." followed by the parsed id, for example
                    // "ad.123".
                    StatsLogger.getInstance().logEvent("ad." + cellItem.id);
                } else if (actionType != null && (actionType.startsWith("duocai://colorfulring")
                        || actionType.startsWith("duocai://migoo"))) {
                    // Other ring or migoo scheme URLs go to SchemeDispatcher, and a dispatch
                    // failure is only printed. Music URLs with any other prefix are ignored.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(actionType));
                    try {
                        SchemeDispatcher.getInstance().dispatch(context, intent);
                    } catch (SchemeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * session.items and each item's target must be non-null, because they are read without checks.
     * JSON errors are printed, and the partly filled object is still returned.
     */
    private static JSONObject toJsonWithActions(AdSession session) {
        JSONObject json = new JSONObject();
        try {
            json.put("publish_id", session.publishId);
            json.put("position_id", session.positionId);
            JSONArray materials = new JSONArray();
            // Materials are written from last to first, so the cached array is in reverse order.
            for (int i = session.items.size() - 1; i >= 0; --i) {
                JSONObject materialJs = new JSONObject();
                materialJs.put("swname", session.items.get(i).softName);
                materialJs.put("swsize", session.items.get(i).softSize);
                materialJs.put("apn", session.items.get(i).apn);
                materialJs.put("pic", session.items.get(i).picUrl);
                JSONObject target = new JSONObject();
                target.put("url", session.items.get(i).target.url);
                target.put("type", session.items.get(i).target.type);
                materialJs.put("action", target);
                materials.put(materialJs);
            }
            json.put("materials", materials);
            json.put("dp_installed", session.dpInstalled);
            json.put("type", session.config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Rebuilds the welcome session from "welcomeADData". It returns null when the string is empty
     * or cannot be parsed. Because the array is walked from the end down to index 0, the session
     * from element 0 is the one returned.
     */
    public static AdSession loadWelcomeAd() {
        AdSession ad = null;
        List<AdItem> itemList = null;
        try {
            String adString = AppConfig.Preferences.getString2(
                "welcomeADData", "");
            if (!StringUtils.isEmpty(adString)) {
                JSONArray jsonArray = new JSONArray(adString);
                if (jsonArray.length() > 0) {
                    for (int i = jsonArray.length() - 1; i >= 0; --i) {
                        JSONObject adJson = jsonArray.optJSONObject(i);
                        AdSession current = new AdSession();
                        // Only the fields written by toCacheJson are restored. Since that method
                        // stored the materials in reverse, they come back in the reverse of the
                        // server's order.
                        current.positionId = adJson.optInt("position_id");
                        current.publishId = adJson.optInt("publish_id");
                        current.deadline = adJson.optString("deadline");
                        current.config = new AdType(adJson.optJSONObject("type"));

                        JSONArray items = adJson.optJSONArray("materials");
                        if (items == null) {
                            current.items = null;
                        }
                        int len = items.length();
                        if (len > 0) {
                            itemList = new ArrayList<AdItem>();
                        }
                        // A material that is not a JSON object is skipped, and the rest are still
                        // added.
                        for (int j = 0; j < len; ++j) {
                            try {
                                JSONObject item = items.getJSONObject(j);
                                AdItem adItem = new AdItem(item);
                                itemList.add(adItem);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        current.items = itemList;
                        ad = current;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * Builds the reduced cache form that parseAds stores for the welcome and shop ads.
     */
    private static JSONObject toCacheJson(AdSession session) {
        JSONObject json = new JSONObject();
        try {
            json.put("position_id", session.positionId);
            json.put("publish_id", session.publishId);
            JSONArray materials = new JSONArray();
            for (int i = session.items.size() - 1; i >= 0; --i) {
                JSONObject materialJs = new JSONObject();
                materialJs.put("pic", session.items.get(i).picUrl);
                materialJs.put("id", session.items.get(i).id);
                materialJs.put("dt", session.items.get(i).dt);
                materials.put(materialJs);
            }
            json.put("materials", materials);
            json.put("deadline", session.deadline);
            json.put("type", session.config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns the lower-cased text after the last '/'. For example, "dl/pkg/Game.APK" gives
     * "game.apk", and a string with no '/' is returned whole, lower-cased.
     */
    public static String getFileName(String from) {
        return from.substring(from.lastIndexOf("/") + 1, from.length()).toLowerCase();
    }

    /**
     * Uses the same prepare-then-request order as requestAdsFromServer. Nothing is stored here;
     * the raw JSON goes to the listener through OutPushCallback.
     */
    public final void requestOutPush(
            OutPushListener callback) {
        AppContext.getInstance().prepare();
        RequestBuilder.requestAdType(
            new OutPushCallback(this, callback),
            1);
    }

    /**
     * Returns true only when PackageManager can read package information from the file. A missing
     * or unreadable file, or any exception, gives false.
     */
    public static boolean isPackageArchive(Context context, String filePath) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filePath,
                    PackageManager.GET_ACTIVITIES);
            if (info != null) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Removes migoo music materials when the migoo service is already ordered.
     *
     * @return whether any material was removed
     */
    public final synchronized boolean removeMigooMaterials(AdSession session) {
        boolean removed = false;
        if (session != null) {
            List<AdItem> items = session.items;
            int length = session.items.size();
            for (int k = 0; k < length; ++k) {
                AdItem item = items.get(k);
                String type = item.target.type;
                if ("music".equals(type)) {
                    String url = item.target.url;
                    if (url != null
                            && url.startsWith("duocai://migoo")
                            && SpConfig.getInstance().migoo != null
                            && SpConfig.getInstance().ordered) {
                        // After a removal, k and length are both decremented so the item that
                        // shifts into slot k is still checked. For example, with [migoo, B], k=0
                        // removes the first item, k becomes -1 and then 0, length becomes 1, and B
                        // is checked next.
                        items.remove(k);
                        --k;
                        --length;
                        removed = true;
                    }
                }
            }
            items.size();
        }
        return removed;
    }

    /**
     * Reads only the memory and file caches through ImageLoader.loadBitmap and never downloads.
     * Each load overwrites the previous one, so the returned bitmap is whatever the load gave for
     * the lowest-index item with a non-empty picUrl, even if that load returned null.
     */
    public static Bitmap loadMaterialBitmap(AdSession content) {
        if (content != null) {
            List<AdItem> items = content.items;
            int length = items == null ? 0 : items.size();
            Bitmap adBitmap = null;
            if (items != null && length > 0) {
                for (int j = length - 1; j >= 0; --j) {
                    AdItem item = items.get(j);
                    String url = item.picUrl;
                    if (!StringUtils.isEmpty(url)) {
                        adBitmap = ImageLoader.loadBitmap(url,
                            new ImageSize(480.0F, 800.0F));
                    }
                }
            }
            return adBitmap;
        }
        return null;
    }
}
