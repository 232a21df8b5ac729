package com.quarolor.ui.view;

/**
 * Shows the error view with text from a string resource. It is posted through AssortView.handler.
 */
final class SortHomeErrorRunnable
    implements Runnable
{

    SortHomeErrorRunnable(SortHomeCallback sorthomecallback)
    {
        owner = sorthomecallback;
    }

    public final void run()
    {
        owner.owner.showError(owner.owner.getContext().getResources().getString(0x7f0a0045));
    }

    final SortHomeCallback owner;
}
