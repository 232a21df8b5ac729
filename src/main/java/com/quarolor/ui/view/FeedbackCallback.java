/*
 * Drives the feedback page's loading dialog through one send request: shown on start, dismissed on
 * failure or success. On success it also empties both input fields, toasts the success text and
 * closes the page through FeedbackView.finishActivity.
 */
package com.quarolor.ui.view;

import com.quarolor.R;
import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.JsonCallback;
import com.quarolor.pinyin.ToastUtil;

import org.json.JSONObject;

final class FeedbackCallback implements JsonCallback {
    FeedbackCallback(final FeedbackView owner) {
        this.owner = owner;
    }

    @Override
    public final void onStart() {
        owner.progressDialog.show();
    }

    @Override
    public final void onFinish() {
    }

    /**
     * Failure only dismisses the dialog; the typed content and contact stay in place, so the user
     * can submit again.
     */
    @Override
    public final void onFailure(final int errorCode, final String errorMessage) {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
    }

    @Override
    public final void onSuccess(final JSONObject dataJSON) {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
        owner.contentEdit.setText("");
        owner.contactEdit.setText("");
        ToastUtil.show(AppConfig.getString(R.string.feedback_commit_success));
        // Runs last, after the fields are cleared and the toast is queued.
        owner.finishActivity();
    }

    private final FeedbackView owner;
}
