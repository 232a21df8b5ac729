/*
 * Scrolls AssortView's ScrollView to the saved scrollY and requests layout; onRestoreState posts
 * it after a delay.
 */
package com.quarolor.ui.view;

final class RestoreScrollRunnable
    implements Runnable
{

    RestoreScrollRunnable(AssortView assortview)
    {
        owner = assortview;
    }

    public final void run()
    {
        owner.scrollView.scrollTo(0, owner.scrollY);
        owner.requestLayout();
    }

    final AssortView owner;
}
