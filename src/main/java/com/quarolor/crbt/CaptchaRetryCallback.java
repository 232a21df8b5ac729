/*
 * Passed to confirmSubscription for the 997-with-flag-3 case. When run, it opens the verify-code
 * dialog, and CaptchaInputCallback turns the typed code into a resent order.
 */
package com.quarolor.crbt;

/** Callback for captcha retry after error 997 with flag 3. */
final class CaptchaRetryCallback implements SimpleCallback {
    final SpOrderCallback parent;

    CaptchaRetryCallback(SpOrderCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onStart() {
        parent.owner.showVerifyCodeDialog(parent.context, new CaptchaInputCallback(this));
    }
}
