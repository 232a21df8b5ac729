package com.quarolor.crbt;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.telephony.SmsManager;
import com.quarolor.ui.dialog.LoadingDialog;

public final class SmsSender {
	private Context context = null;
	SmsCallback callback;
	LoadingDialog progressDialog;
	private BroadcastReceiver sentReceiver;
	
	/**
	 * Listens for the "com.garvolio.sms.sent" broadcast that the PendingIntent fires for each sent
	 * message.
	 */
	public SmsSender(Context context) {
		sentReceiver = new SmsSentReceiver(this);
		this.context = context;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garvolio.sms.sent");
		// 发送结果由本应用的PendingIntent发出，接收器不必导出(Android 13起须注明)
		if (Build.VERSION.SDK_INT >= 33) {
			this.context.registerReceiver(sentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.context.registerReceiver(sentReceiver, filter);
		}
	}
	
	/**
	 * Each entry of content goes out as its own message, all sharing one PendingIntent; the first
	 * result broadcast reaches the callback. A SecurityException closes the dialog and calls
	 * onCancel.
	 */
	public final void sendSms(String num, String[] content, SmsCallback cb) {
		callback = cb;
		SmsManager smsManager = SmsManager.getDefault();
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(context);
			progressDialog.setMessage("正在给他(她)发短信，不要退出哦~");
		}
		progressDialog.show();
		PendingIntent sentIntent = PendingIntent.getBroadcast(this.context, 0, new Intent("com.garvolio.sms.sent"),
				PendingIntent.FLAG_IMMUTABLE);
		try {
			for (int i = 0; i < content.length; i++) {
				smsManager.sendTextMessage(num, null, content[i], sentIntent, null);
			}
			
			// After 20000 ms the dialog is closed if no result has come; the callback is not
			// called then.
			new Handler().postDelayed(new SmsSendTimeoutTask(this), 20000);
		} catch (SecurityException ex) {
			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
				this.progressDialog = null;
			}
			if (this.callback != null)
				this.callback.onCancel();
		}
	}
}
