/*
 * Shared holder for server-driven ordering settings: prompt texts, switches, the member offer,
 * billboard numbers and the ordered and open flags. saveConfig applies a JSON config and stores it
 * under spConfig, and loadConfig applies that stored copy again. saveBillboard and loadBillboard
 * do the same for ring_billboard. saveMiguState and loadMiguState store the two flags keyed to the
 * current IMSI. count uses its own lock, apart from the synchronized methods.
 */
package com.quarolor.crbt;

import android.content.Intent;

import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.AppConstants;
import com.quarolor.contacts.ContactQuery;
import com.quarolor.data.model.BillboardInfo;
import com.quarolor.event.bus.EventBus;
import com.quarolor.pinyin.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SpConfig {
    private static SpConfig instance;
    private String openPrompt;
    private String orderPrompt;
    public static boolean enabled = true;
    protected static boolean loaded = false;
    private String presentPrompt;
    private boolean taobaoEntry;
    private String apk;
    /**
     * Null when the config has no migoo block, which getOrderState, getOrderPrompt and hasMigoo
     * all test.
     */
    public OrderPrompts migoo;
    public boolean ordered;
    public boolean migooSwitch;
    /**
     * Guards only count, apart from the instance monitor the synchronized methods use.
     */
    private Object lock;
    public boolean crbtOpen;
    private int ringlibPos;
    private String freqContact;
    public int count;
    public BillboardInfo billboard;
    private String sharePrompt;
    private String spRankId;
    public static boolean crbtOpenDefault = false;
    private String loadPrompt;
    private String searchPrompt;
    private String contactPrompt;
    private String quitTip;
    private String wapPrompt;
    private String pushOrderPrompt;
    private boolean orderSwitch;

    private SpConfig() {
        this.orderPrompt = "默认订购提示语";
        this.openPrompt = "默认开通提示语";
        this.sharePrompt = "";
        this.presentPrompt = "";
        this.freqContact = "";
        this.contactPrompt = "只有同省同运营商的好友才可以接受赠送哦";
        this.apk = "";
        this.wapPrompt = "http://ads.example/r/ad.aspx?";
        // The getInstance result is discarded, and getCoinLabel is called on the class.
        PhoneUtils.getInstance();
        this.pushOrderPrompt = "小伙伴们都在玩这首" + PhoneUtils.getCoinLabel();
        this.quitTip = "亲，真的要走了吗？";
        this.loadPrompt = "正在努力加载中...";
        this.spRankId = "";
        this.ordered = false;
        this.crbtOpen = false;
        this.migooSwitch = false;
        this.count = 0;
        this.billboard = null;
        this.lock = new Object();
        PhoneUtils.getInstance();
        this.presentPrompt = "我在使用【多彩铃声】，送一首我喜欢的" + PhoneUtils.getCoinLabel() + "给你，你一定要用哦";
        this.sharePrompt = "我在使用【多彩铃声】，分享一首好听的铃声给你哦，点击即可欣赏下载！";
    }

    public static SpConfig getInstance() {
        synchronized(SpConfig.class) {
            if(instance == null) {
                instance = new SpConfig();
            }
            return instance;
        }
    }

    /**
     * All three arrays are replaced under the CarrierPrefixes class lock, so code locking on that
     * class sees either the old set or the new one. A null table changes nothing.
     */
    public static void parseOperatorNumbers(JSONObject phntable) {
        if(phntable != null) {
            synchronized(CarrierPrefixes.class) {
                CarrierPrefixes.mobile = phntable.optString("mobile").split("\\|");
                CarrierPrefixes.unicom = phntable.optString("unicom").split("\\|");
                CarrierPrefixes.telecom = phntable.optString("telecom").split("\\|");
            }
        }
    }

    private synchronized void applyConfig(JSONObject json) {
        if(json != null) {
            // Clearing migoo first means a config without a migoo block drops the old offer, while
            // migooSwitch then keeps its old value.
            this.migoo = null;
            JSONObject migooJson = json.optJSONObject("migoo");
            if(migooJson != null) {
                this.migoo = new OrderPrompts(migooJson);
                this.migooSwitch = migooJson.optInt("switch", 0) == 1;
            }

            getInstance();
            // While the notify-tip key is absent, posts event 18 with pos 4 and show telling
            // whether migoo is set; clearNotifyTip removes the key so the next apply posts again.
            if(!hasNotifyTip()) {
                Intent intent = new Intent();
                intent.putExtra("pos", 4);
                intent.putExtra("show", this.migoo != null);
                EventBus.getInstance().post(18, intent, 3000);
            }

            // load_prompt, sp_rankid, contact_prompt, push_order_prompt and quit_tip keep their
            // current value when missing, the other strings become empty, the two switch ints
            // default to on and ringlib_pos to 0.
            this.loadPrompt = json.optString("load_prompt", this.loadPrompt);
            this.spRankId = json.optString("sp_rankid", this.spRankId);
            this.apk = json.optString("apk");
            this.wapPrompt = json.optString("wap_pre");
            this.orderPrompt = json.optString("orderring_prompt");
            this.openPrompt = json.optString("openring_prompt");
            this.sharePrompt = json.optString("share_prompt");
            this.presentPrompt = json.optString("present_prompt");
            this.freqContact = json.optString("freq_contact");
            this.contactPrompt = json.optString("contact_prompt", this.contactPrompt);
            this.orderSwitch = json.optInt("order_switch", 1) == 1;
            this.searchPrompt = json.optString("search_prompt");
            this.pushOrderPrompt = json.optString("push_order_prompt", this.pushOrderPrompt);
            this.quitTip = json.optString("quit_tip", this.quitTip);
            this.taobaoEntry = json.optInt("taobao_entry", 1) == 1;
            this.ringlibPos = json.optInt("ringlib_pos");
            String contacts = this.freqContact;
            // A non-empty freq_contact is split on |, e.g. "a|b" gives {"a","b"}, and replaces
            // ContactQuery.nameList under the PhoneUtils class lock; an empty value keeps the old
            // list.
            if(!StringUtils.isEmpty(contacts)) {
                synchronized(PhoneUtils.class) {
                    String[] names = contacts.split("\\|");
                    if(names != null && names.length > 0) {
                        ContactQuery.nameList = names;
                    }
                }
            }
        }

    }

    /**
     * Reads the false store first, then the true one; a stale, mismatched or unreadable record
     * leaves ordered and crbtOpen unchanged.
     */
    public static void loadMiguState() {
        String saved = AppConfig.Preferences.readString("migu", false);
        if(StringUtils.isEmpty(saved)) {
            saved = AppConfig.Preferences.readString("migu", true);
        }

        if(!StringUtils.isEmpty(saved)) {
            try {
                JSONObject json = new JSONObject(saved);
                String imsi = json.optString("imsi");
                boolean flag = json.optBoolean("flag");
                long time = json.optLong("time");
                boolean isCrbtOpen = json.optBoolean("isCrbtOpen");
                // the cached state is only trusted for the same SIM and for one day
                if(!StringUtils.isEmpty(imsi) && imsi.equals(AppConstants.imsi) && System.currentTimeMillis() - time < 86400000L) {
                    getInstance().ordered = flag;
                    getInstance().crbtOpen = isCrbtOpen;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public static boolean hasNotifyTip() {
        return AppConfig.Preferences.contains("TAB_NOTIFY_MANAGER_HAD_TIP");
    }

    public static void clearNotifyTip() {
        AppConfig.Preferences.remove("TAB_NOTIFY_MANAGER_HAD_TIP");
        AppConfig.Preferences.commit();
    }

    public static boolean isEnabled() {
        return true;
    }

    public final void setOrdered(boolean ordered) {
        this.ordered = ordered;
    }

    /**
     * isCountReached is true only at exactly 2, so a third increment makes it false again.
     */
    public final void incrementCount() {
        synchronized(this.lock) {
            ++this.count;
        }
    }

    /**
     * Applies the config before storing it, and only in the false store, which is the one
     * loadConfig reads.
     */
    public final void saveConfig(JSONObject json) {
        if(json != null) {
            this.applyConfig(json);
            byte[] bytes = json.toString().getBytes();
            AppConfig.Preferences.saveBytes("spConfig", bytes, false);
        }

    }

    public final void setCrbtOpen(boolean crbtOpen) {
        this.crbtOpen = crbtOpen;
    }

    /**
     * Missing keys become empty strings, and the JSON is written to both stores before the commit.
     */
    public final synchronized void saveBillboard(JSONObject json) {
        this.billboard = new BillboardInfo();
        this.billboard.alarm = json.optString("alarm");
        this.billboard.phone = json.optString("phone");
        this.billboard.message = json.optString("message");
        AppConfig.Preferences.saveBytes("ring_billboard", json.toString().getBytes(), false);
        AppConfig.Preferences.saveBytes("ring_billboard", json.toString().getBytes(), true);
        AppConfig.Preferences.commit();
    }

    public final boolean isCountReached() {
        boolean reached;
        synchronized(this.lock) {
            reached = this.count == 2;
        }
        return reached;
    }

    /**
     * Gives 3 when ordered, 2 when not ordered but crbtOpen is set and migoo exists, and 1
     * otherwise; e.g. not ordered, crbtOpen true and migoo null gives 1.
     */
    public final int getOrderState() {
        return this.ordered ? 3 : this.crbtOpen && this.migoo != null && !this.ordered ? 2 : 1;
    }

    public final boolean hasMigoo() {
        return this.migoo != null;
    }

    /**
     * Stores IMSI, both flags and the current time for loadMiguState to check, saves the object
     * even if a put fails, commits, and posts event 20 after 500 only when ordered.
     */
    public final synchronized void saveMiguState() {
        JSONObject json = new JSONObject();

        try {
            json.put("imsi", AppConstants.imsi);
            json.put("flag", this.ordered);
            json.put("isCrbtOpen", this.crbtOpen);
            json.put("time", System.currentTimeMillis());
        } catch (Exception e) {
        }

        AppConfig.Preferences.saveBytes("migu", json.toString().getBytes(), false);
        AppConfig.Preferences.saveBytes("migu", json.toString().getBytes(), true);
        AppConfig.Preferences.commit();
        if(this.ordered) {
            EventBus.getInstance().post(20, null, 500);
        }
    }

    public final String getSpRankId() {
        return this.spRankId;
    }

    public final String getWapPrompt() {
        return this.wapPrompt;
    }

    public final String getOrderPrompt() {
        // When ordered and migoo is set it returns the offer's m_intro text; otherwise the general
        // order prompt.
        return this.migoo != null && this.ordered ? this.migoo.mIntro : this.orderPrompt;
    }

    public final String getOpenPrompt() {
        return this.openPrompt;
    }

    public final String getSharePrompt() {
        return this.sharePrompt;
    }

    public final String getPresentPrompt() {
        return this.presentPrompt;
    }

    /**
     * A null read skips parsing, and an empty or bad string throws JSONException, which is caught
     * and keeps the current values.
     */
    public final synchronized void loadConfig() {
        String saved = AppConfig.Preferences.readString("spConfig", false);
        if(saved != null) {
            try {
                this.applyConfig(new JSONObject(saved));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public final String getContactPrompt() {
        return this.contactPrompt;
    }

    public final synchronized boolean isOrderSwitchOn() {
        return this.orderSwitch;
    }

    public final synchronized String getSearchPrompt() {
        return this.searchPrompt;
    }

    /**
     * With nothing stored it sets fixed built-in numbers; a parse error leaves billboard as it
     * was, possibly null.
     */
    public final void loadBillboard() {
        String saved = AppConfig.Preferences.readString("ring_billboard", false);
        if(StringUtils.isEmpty(saved)) {
            saved = AppConfig.Preferences.readString("ring_billboard", true);
        }

        if(StringUtils.isEmpty(saved)) {
            this.billboard = new BillboardInfo();
            this.billboard.alarm = "14755996";
            this.billboard.phone = "14755994";
            this.billboard.message = "14755995";
        } else {
            try {
                JSONObject json = new JSONObject(saved);
                this.billboard = new BillboardInfo();
                this.billboard.alarm = json.optString("alarm");
                this.billboard.phone = json.optString("phone");
                this.billboard.message = json.optString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
