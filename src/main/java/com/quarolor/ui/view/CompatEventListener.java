/*
 * Forwards event-bus events to the handler of the ActionBarCompat it holds: code 9 posts an
 * UnreadCountTask, code 17 posts an UpdatePromptTask, and any other code is ignored.
 */
package com.quarolor.ui.view;

import com.quarolor.event.bus.EventListener;

final class CompatEventListener implements EventListener {
    CompatEventListener(final ActionBarCompat compat) {
        this.compat = compat;
    }

    @Override
    public final void onEvent(final int what, final Object obj) {
        if (what == 9) {
            compat.handler.post(new UnreadCountTask(this));
        } else if (what == 17) {
            compat.handler.post(new UpdatePromptTask(this));
        }
    }

    final ActionBarCompat compat;
}
