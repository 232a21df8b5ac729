/*
 * Receives the default-items result for RecomHomeView. On success it caches the JSON, binds it and
 * fetches account info, and the first success also does one-time setup. On failure it cancels the
 * view's loading messages and shows the error layer with a retry listener; for code -4 it does
 * this by posting ErrorMessageTask.
 */
package com.quarolor.ui.view;

import org.json.JSONObject;

import android.view.View;

import com.garvolio.util.dmimage.task.ImageRequest;
import com.quarolor.R;
import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.ContactManager;
import com.quarolor.contacts.JsonCallback;
import com.quarolor.contacts.TimedCache;
import com.quarolor.log.Logger;
import com.quarolor.crbt.CarrierType;
import com.quarolor.crbt.PhoneUtils;
import com.quarolor.crbt.RingOrderManager;
import com.quarolor.crbt.SpConfig;

final class RecomDataCallback implements JsonCallback {
	final RecomHomeView owner;

	RecomDataCallback(RecomHomeView view) {
		owner = view;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFailure(int errcode, String msg) {
		Logger.debug("RecomHomeView  onFailure:" + errcode + "," + msg);
		// Code -4 hides the content now and leaves the rest to ErrorMessageTask, which shows the
		// URL error string; every other code shows the fixed retry text in place.
		if (errcode == -4) {
			owner.contentView.setVisibility(View.GONE);
			RecomHomeView.handler.post(new ErrorMessageTask(this));
		} else {
			// Only messages whose obj is this view are removed, so only its pending show and hide
			// loading calls are dropped.
			RecomHomeView.handler.removeMessages(2, owner);
			RecomHomeView.handler.removeMessages(1, owner);
			owner.contentView.setVisibility(View.VISIBLE);
			owner.errorView.setVisibility(View.VISIBLE);
			owner.pendingParam = null;
			ImageRequest request = new ImageRequest("", 2, 3);
			request.setDefaultRes(R.raw.no_network);
			owner.getImageLoader().displayImage(request, owner.errorImage);
			owner.errorText.setText("未能获取到内容,点击刷新重试");
			owner.contentView.setOnClickListener(new RefreshClickListener(
					owner));
		}
	}

	@Override
	public final void onSuccess(JSONObject jsonObj) {
		// refresh reads this key first, so a later refresh binds from the cache instead of
		// requesting again.
		TimedCache.putCached("recommand", jsonObj);
		Logger.info("JON", "RecomHomeView callback onSuccess:" + jsonObj);
		Logger.info("imsi", "use");
		owner.bindViewDatas(jsonObj);
		RingOrderManager.getInstance().fetchAccountInfo();
		// Done only once, after the first successful load.
		if (!RecomHomeView.dataLoaded) {
			PhoneUtils pu = PhoneUtils.getInstance();
			if (pu.getCarrierType() == CarrierType.CM) {
				SpConfig sp = SpConfig.getInstance();
				sp.loadMiguState();
				RingOrderManager.getInstance().fetchAccountInfo();
				RingOrderManager.getInstance().fetchPaymentInfo();
			}

			// 取联系人设置
			ContactManager.loadContacts(AppConfig.context);

			// The flag is static, so this block runs once for all RecomHomeView instances while
			// the class stays loaded.
			RecomHomeView.dataLoaded = true;
		}
	}

	@Override
	public final void onFinish() {
	}
}
