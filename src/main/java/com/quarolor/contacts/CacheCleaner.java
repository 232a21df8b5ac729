/*
 * Keeps the server endpoints as static strings, all rebuilt together from one base by refreshUrls,
 * along with the service info that one request fetches. The static block builds them at class
 * load, but it does nothing while AppConfig.context is null and no base is set, so the fields stay
 * null until setBaseUrl or a later refreshUrls call. requestServiceInfo sends the service request,
 * whose reply goes to ServiceInfoCallback, and saveServiceInfo stores the update offer that
 * offerUpdate turns into a dialog whose buttons depend on updateMode.
 */
package com.quarolor.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garvolio.ring.R;
import com.quarolor.event.bus.EventBus;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.ui.dialog.NoticeDialog;

import org.json.JSONObject;

/**
 * The server's addresses and its service info. Every address is built from one base URL, the
 * string resource server_base_url unless setBaseUrl was called (runs and tests point it at their
 * server). The service info (sent once, before the first batch request) may carry other play
 * bases and an update offer, which offerUpdate(Context) shows as a dialog.
 */
public final class CacheCleaner {
    public static String baseUrl;

    public static String adUrl, basicUrl, batchListUrl, billboardUrl, cancelUrl, configUrl, crbtUrl, emptyParamsUrl,
            listPath, mbsUpdateUrl, memberOpenUrl, messageUrl, miguOrderUrl, musicInfoUrl, orderRingUrl, orderUrl,
            paramQueryUrl, rawUrl, ringDetailUrl, ringListUrl, statusUrl, subscribeUrl, textRingUrl, typedListUrl,
            serviceUrl;
    /** Prefixes of relative play URLs; read under synchronized(CacheCleaner.class). */
    public static String realBaseUrl, backupBaseUrl;

    /** The service info has been saved. */
    public static boolean ready;
    /** The server offers a newer version (updateUrl). */
    public static boolean enabled;
    /**
     * Filled only by saveServiceInfo.
     */
    static String updateUrl, updateMessage;
    /** 1 when the update is forced: refusing it quits the app. */
    static int updateMode;
    /**
     * The one service request in flight or done; only a cancelled one allows a new request.
     */
    static ApiRequest serviceRequest;

    static {
        refreshUrls();
    }

    public CacheCleaner() {
    }

    public static void setBaseUrl(String base) {
        baseUrl = base;
        // Rebuilds every address right away so no field keeps the old base.
        refreshUrls();
    }

    /**
     * Synchronized on the class, the same lock saveServiceConfig takes, so rebuilt play bases and
     * saved ones do not interleave.
     */
    public static synchronized void refreshUrls() {
        String base = baseUrl;
        if (base == null) {
            if (AppConfig.context == null) {
                return;
            }
            base = AppConfig.context.getString(R.string.server_base_url);
        }
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        adUrl = base + "ad";
        basicUrl = base + "user/basic";
        batchListUrl = base + "ring/batch";
        billboardUrl = base + "ring/billboard";
        cancelUrl = base + "phone/table";
        configUrl = base + "config";
        crbtUrl = base + "crbt/detail";
        emptyParamsUrl = base + "bgmusic";
        listPath = base + "crbt/mine";
        mbsUpdateUrl = base + "crbt/cancel";
        memberOpenUrl = base + "member/open";
        messageUrl = base + "feedback";
        miguOrderUrl = base + "ring/order";
        musicInfoUrl = base + "music/info";
        orderRingUrl = base + "ring/gift";
        orderUrl = base + "member/order";
        paramQueryUrl = base + "search";
        rawUrl = base + "hotwords";
        ringDetailUrl = base + "crbt/default";
        ringListUrl = base + "ring/tree";
        statusUrl = base + "captcha";
        subscribeUrl = base + "member/status";
        textRingUrl = base + "crbt/compose";
        typedListUrl = base + "ring/tracks";
        serviceUrl = base + "service";
        // Rebuilding resets both play bases and drops any that the service info saved.
        realBaseUrl = base + "audio/";
        backupBaseUrl = base + "audio/";
    }

    /** Update offer: update_url (empty = none), update_msg, update_force (1 = forced). */
    public static void saveServiceInfo(JSONObject json) {
        // optString gives an empty string when the key is absent, which leaves enabled false.
        updateUrl = json.optString("update_url");
        updateMessage = json.optString("update_msg");
        // Any value other than 1 counts as a non-forced update.
        updateMode = json.optInt("update_force", 0);
        enabled = !StringUtils.isEmpty(updateUrl);
        // the setting page's update icon follows enabled
        EventBus.getInstance().post(4, null);
    }

    /** Play bases: play_base and backup_base, each kept when absent. */
    public static void saveServiceConfig(JSONObject json) {
        synchronized (CacheCleaner.class) {
            // The fallback keeps the current base when a key is missing.
            realBaseUrl = json.optString("play_base", realBaseUrl);
            backupBaseUrl = json.optString("backup_base", backupBaseUrl);
        }
    }

    /** Asks for the service info once, until it has been saved. */
    public final void requestServiceInfo() {
        synchronized (CacheCleaner.class) {
            // Checked and set under one lock so two callers cannot both start a request; any
            // earlier request that was not cancelled, even one that has ended, blocks a new one.
            if (ready || serviceRequest != null && !serviceRequest.isCancelled()) {
                return;
            }
            serviceRequest = new ApiRequest();
        }
        // Configured after the lock is released; only the caller that created the request gets
        // here.
        serviceRequest.setUrl(serviceUrl);
        serviceRequest.setCallback(new ServiceInfoCallback());
        serviceRequest.execute();
    }

    /** Offers the update, if the server has one. */
    public static void offerUpdate(Context context) {
        // Nothing is shown when the server offered no update.
        if (!enabled) {
            return;
        }
        NoticeDialog dialog = new NoticeDialog(context);
        dialog.setTitleText(context.getString(R.string.update_title));
        dialog.setTipText(updateMessage);
        dialog.setPositiveButton(context.getString(R.string.update_confirm),
                new ConfirmDialogClickListener(updateUrl, context, updateMode));
        // A forced update labels the refusal button as quit instead of later.
        dialog.setNegativeButton(context.getString(updateMode == 1 ? R.string.update_quit : R.string.update_later),
                new DialogActionListener(updateMode));
        // The cancel listener gets updateMode as well, so backing out is told whether the update
        // is forced.
        dialog.setOnCancelListener(new DialogCancelListener(updateMode));
        dialog.show();
    }

    /** Fetches the new version from its address. */
    public static void openUpdateUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Not caught here: if no app can open the URL, startActivity throws to the caller.
        context.startActivity(intent);
    }
}
