/*
 * Applies a JSON reply about open status and province to shared state and to a list of contacts,
 * then signals a completion callback. A "mycn" object fills ContactManager.userInfo only while it
 * is still null, and seeds the saved province in RingOrderManager when none is stored. Each
 * contact is then looked up in the reply by its number while the list is locked. Both success and
 * failure end by calling the callback's onStart, so the callback gets one signal per reply either
 * way.
 */
package com.quarolor.contacts;

import com.quarolor.log.Logger;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.crbt.RingOrderManager;
import com.quarolor.crbt.SimpleCallback;

import java.util.List;

import org.json.JSONObject;

final class ContactQueryCallback implements JsonCallback {
    final SimpleCallback callback;
    final List contacts;

    ContactQueryCallback(List contacts, SimpleCallback callback) {
        super();
        this.contacts = contacts;
        this.callback = callback;
    }

    @Override
    public final void onFailure(int code, String message) {
        // With a null callback a failure goes unnoticed; the code and message are not used.
        if(this.callback != null) {
            Logger.log("JON", "queryContact callback ...onFailure..");
            this.callback.onStart();
        }
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(JSONObject jsonObj) {
        JSONObject jsonData = jsonObj.optJSONObject("mycn");
        if(jsonData != null) {
            // optInt returns 0 for a missing key, so an absent is_open here counts as open, unlike
            // the per-contact read below, which defaults to 1.
            boolean isOpen = jsonData.optInt("is_open") == 0 ? true : false;
            String province = jsonData.optString("province");
            // userInfo is filled only once; later replies leave the existing object as it is, even
            // if their province differs.
            if(ContactManager.userInfo == null) {
                ContactManager.userInfo = new MyCnInfo();
                ContactManager.userInfo.open = isOpen;
                ContactManager.userInfo.province = province;
                RingOrderManager.getInstance();
                // The saved province is written only when none is stored yet and the reply has a
                // non-empty one, so an existing value is never overwritten here.
                if(StringUtils.isEmpty(RingOrderManager.getSavedProvince())) {
                    if(!StringUtils.isEmpty(province)) {
                        RingOrderManager.getInstance();
                        RingOrderManager.saveProvince(province);
                    }
                }
            }
        }

        int index = 0;
        // Locking the list stops other code that synchronizes on it from changing its size between
        // the size check and get.
        synchronized(this.contacts) {
            while(true) {
                if(index >= this.contacts.size()) {
                    break;
                }

                ContactInfo contact = (ContactInfo)this.contacts.get(index);
                Logger.log("JON", "batchQueryOpenByNumbers>>>>>" + contact.number);
                // Each contact's number is a top-level key in the reply; a contact with no
                // matching object keeps its previous open and province values.
                JSONObject contactData = jsonObj.optJSONObject(contact.number);
                if(contactData != null) {
                    contact.open = contactData.optInt("is_open", 1) == 0;
                    contact.province = contactData.optString("province");
                }

                ++index;
            }
        }

        if(this.callback != null) {
            this.callback.onStart();
        }
    }
}
