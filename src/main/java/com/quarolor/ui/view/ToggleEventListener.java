/*
 * Connects EventBus to SettingView: whatever the event id or data, it posts a ToggleIconRunnable
 * to the main activity's UI thread.
 */
package com.quarolor.ui.view;

import com.garvolio.ring.RMainActivity;
import com.quarolor.event.bus.EventListener;

final class ToggleEventListener
    implements EventListener
{

    ToggleEventListener(SettingView settingview)
    {
        owner = settingview;
    }

    public final void onEvent(int eventId, Object data)
    {
        RMainActivity.getInstance().runOnUiThread(new ToggleIconRunnable(this));
    }

    final SettingView owner;
}
