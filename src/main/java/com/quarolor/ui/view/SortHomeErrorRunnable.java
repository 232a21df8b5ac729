/*
 * Runs on AssortView's handler and shows the network_error string through showError, reaching the
 * view through the callback's owner.
 */
package com.quarolor.ui.view;

import com.quarolor.R;

final class SortHomeErrorRunnable
    implements Runnable
{

    SortHomeErrorRunnable(SortHomeCallback sorthomecallback)
    {
        owner = sorthomecallback;
    }

    public final void run()
    {
        owner.owner.showError(owner.owner.getContext().getResources().getString(R.string.network_error));
    }

    final SortHomeCallback owner;
}
