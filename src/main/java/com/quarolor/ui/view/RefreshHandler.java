/*
 * Reloads the owning FavoriteView with its stored param for every message, ignoring the message
 * code and payload.
 */
package com.quarolor.ui.view;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    RefreshHandler(FavoriteView view) {
        this.owner = view;
    }

    final FavoriteView owner;

    @Override
    public final void handleMessage(Message msg) {
        owner.refresh(this.owner.param);
    }
    
}
