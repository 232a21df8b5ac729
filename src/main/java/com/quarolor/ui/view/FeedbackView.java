/*
 * Collects a feedback message and a contact from the user and sends them with
 * RequestBuilder.sendMessage, with FeedbackCallback reporting progress. initLayout has to run
 * before any click, because it binds the fields, the submit button and the loading dialog that the
 * callback uses. On submit, the network, the content and the contact are checked in that order.
 * The first failure shows a toast or a field error and stops without sending.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quarolor.R;
import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.JsonCallback;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.log.StatsLogger;
import com.quarolor.network.NetworkState;
import com.quarolor.network.NetworkUtil;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.dialog.LoadingDialog;
import com.quarolor.ui.util.ViewParam;

public class FeedbackView extends ActivityFinishView implements View.OnClickListener {

	/**
	 * One callback serves every send. It reads progressDialog, contentEdit and contactEdit, so a
	 * request must not start before initLayout has set them.
	 */
	JsonCallback callback  = new FeedbackCallback(this);
	private Button submitButton;
	EditText contentEdit;
	EditText contactEdit;
	LoadingDialog progressDialog;
	
	public FeedbackView(Context context)
	{
		super(context);
	}
		
	@Override
	public final void applyTitle(ViewParam viewParam)
	{
		// Forces the title visible before the base class applies it; a null parameter is passed
		// through unchanged.
		if( viewParam != null ) {
			viewParam.visible = true;
		}
		super.applyTitle(viewParam);
		StatsLogger.getInstance().logView("myzone.feedback");
	}

	@Override
	public final void initLayout()
	{
		super.initLayout();
		inflateLayout(R.layout.view_feedback);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		contactEdit = (EditText) findViewById(R.id.feedback_contact);
		submitButton = (Button) this.findViewById(R.id.feedback_giveup);
		submitButton.setOnClickListener(this);
		progressDialog = new LoadingDialog(getContext());
		progressDialog.setMessage(AppConfig.getString(R.string.feedback_commiting));
		// Prefills the contact saved by the last submit that passed validation, or an empty string
		// when none was saved.
		contactEdit.setText(AppConfig.Preferences.getString2("feedback_contact", ""));
	}

	@Override
	public void onClick(View view)
	{
		switch( view.getId() ) {
		case R.id.feedback_giveup:
			// The network check comes before validation, so when offline a toast is the only
			// feedback and no field error is shown.
			if( NetworkUtil.getNetworkState() == NetworkState.NO_AVALIABLE_NETWORK) {
				ToastUtil.show("网络连接不正常哦~");
				return;
			}
			String content = contentEdit.getText().toString();
			String contact = contactEdit.getText().toString();
			if (StringUtils.isEmpty(content)) {
				contentEdit.setError(AppConfig.getString(R.string.feedback_input_hint));
				contentEdit.requestFocus();
				return;
			}
			// Clears any earlier error on the content field once it has text, so only the field
			// that currently fails stays flagged.
			contentEdit.setError(null);
			if (StringUtils.isEmpty(contact)) {
				contactEdit.setError(AppConfig.getString(R.string.feedback_contact_hint));
				contactEdit.requestFocus();
				return;
			}
			contactEdit.setError(null);
			// Saved and committed before the request is sent, so the contact is kept even if
			// sending later fails.
			AppConfig.Preferences.putString("feedback_contact", contact);
			AppConfig.Preferences.commit();
			AppContext.getInstance().clearCache();
			RequestBuilder.sendMessage(content, contact, callback);
			break;
		}
	}
}
