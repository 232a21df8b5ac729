/*
 * Contact row with a gift button. bind shows the contact's short name with the number, a network
 * or carrier line, and a tag when the contact's open flag is set. The gift button logs a click and
 * opens HotWordSearchView in search mode, with a Config that carries the last bound contact. The
 * host context must be an RMutiActivity.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.contacts.ContactInfo;
import com.quarolor.contacts.UserSession;
import com.quarolor.model.Config;
import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.crbt.CarrierType;
import com.quarolor.crbt.PhoneUtils;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.view.HotWordSearchView;

public class FriendCell extends LinearLayout implements  OnClickListener,BindableCell {
	ContactInfo contact;
	private TextView nameView;
	private TextView infoView;
	private Button inviteButton;
    private View divider;
	private TextView tagView;
	public FriendCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean hasFocusable() {
		  return false;
	}

	@Override
	public final void bind(Object data, int position) {
		// Any data that is not a ContactInfo leaves the row and contact from the previous bind
		// unchanged.
		if(data instanceof ContactInfo){
			contact = (ContactInfo) data;

            // The name is shown as shortName(number).
            nameView.setText((contact.getShortName()) + "(" + contact.number + ")");
            PhoneUtils.getInstance();
            // The network label is the fallback. A non-empty province replaces it with the
            // province followed by the carrier name.
            String info = PhoneUtils.getNetworkLabel(contact.number);
            if(!StringUtils.isEmpty(contact.province)) {
				String province = contact.province;
				PhoneUtils.getInstance();
				info = province + PhoneUtils.getCarrierName(contact.number);
			}
			infoView.setText(info);

            if (contact.open) {
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }

			if (UserSession.userInfo != null) {
				boolean isOn = UserSession.userInfo.isOn;
				String nickName = UserSession.userInfo.nickName;
			}
		}
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_share: {
			StatsLogger.getInstance().logGiftClick();
			PhoneUtils phoneUtils = PhoneUtils.getInstance();
			// The two branches differ only in maxRetries: 2 when the carrier type is CU and 1
			// otherwise.
			if(phoneUtils.getCarrierType() == CarrierType.CU){
				ViewParam param = new ViewParam("选择赠送");
				Config config = new Config();
				config.maxRetries = 2;
				config.title = null;
				// The contact rides in Config.extra, so the search view knows who the gift is for.
				config.extra = contact;
                param.data = config;
                param.type = "search";
                param.source = "friend";
				((RMutiActivity)getContext()).openView(HotWordSearchView.class,param);
			}else{
				ViewParam param = new ViewParam("选择赠送");
				Config config = new Config();
				config.maxRetries = 1;
				config.title = null;
				config.extra = contact;
                param.type = "search";
                param.source = "friend";
                param.data = config;
				((RMutiActivity)getContext()).openView(HotWordSearchView.class,param);
			}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		nameView = (TextView) findViewById(R.id.title);
		infoView = (TextView) findViewById(R.id.subtitle);
		inviteButton = (Button) findViewById(R.id.action_share);
		tagView = (TextView) findViewById(R.id.tag_text);
		inviteButton.setOnClickListener(this);
        divider = findViewById(R.id.divider);
	}

}
