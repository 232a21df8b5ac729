/*
 * Holds member-offer texts and a discount value as strings, read from the open_prompt, unm_intro,
 * unm_price_suf, m_discount and m_intro keys; SpConfig builds it from the config's migoo block.
 */
package com.quarolor.crbt;

import org.json.JSONObject;

public final class OrderPrompts {
    public String mIntro;
    public String openPrompt;
    public String unmIntro;
    public String mDiscount;
    public String unmPriceSuffix;

    public OrderPrompts(JSONObject json) {
        this.openPrompt = "开通会员，6元每月";
        this.unmIntro = "开通会员，订购享受七折";
        this.unmPriceSuffix = "会员价，七折优惠";
        this.mIntro = "尊敬的彩铃会员，您订购的彩铃全部七折哦";
        this.mDiscount = "0.7";
        this.openPrompt = json.optString("open_prompt");
        this.unmIntro = json.optString("unm_intro");
        this.unmPriceSuffix = json.optString("unm_price_suf");
        this.mDiscount = json.optString("m_discount");
        this.mIntro = json.optString("m_intro");
    }
}
