/*
 * Sets SettingView's toggle icon to switch_on or switch_off from CacheCleaner.enabled. It runs on
 * the UI thread because it changes a view, and it reaches that view through the listener's owner.
 */
package com.quarolor.ui.view;

import com.quarolor.R;
import com.quarolor.contacts.CacheCleaner;

final class ToggleIconRunnable
    implements Runnable
{

    ToggleIconRunnable(ToggleEventListener toggleeventlistener)
    {
        owner = toggleeventlistener;
    }

    public final void run()
    {
        if(!CacheCleaner.enabled)
            owner.owner.toggleIcon.setImageResource(R.drawable.switch_off);
        else
            owner.owner.toggleIcon.setImageResource(R.drawable.switch_on);
    }

    final ToggleEventListener owner;
}
