/*
 * Forwards event-bus events to FavoriteView's handler: event 10 becomes message 0 and event 11
 * becomes message 1, each carrying the event data. Both reach RefreshHandler, which reloads the
 * view whatever the code.
 */
package com.quarolor.ui.view;

import android.os.Message;

import com.quarolor.event.bus.EventListener;

final class DataEventListener implements EventListener {
    DataEventListener(FavoriteView view) {
        this.owner = view;
    }

    final FavoriteView owner;

    @Override
    public final void onEvent(int eventId, Object data) {
        if (eventId == 10) {
            Message msg = this.owner.handler.obtainMessage(0, data);
            this.owner.handler.sendMessage(msg);
        }
        if (eventId == 11) {
            Message msg = this.owner.handler.obtainMessage(1, data);
            this.owner.handler.sendMessage(msg);
        }
    }

    
}
