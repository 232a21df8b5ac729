/*
 * Click listener for an AssortView's retry control. It reloads with the view's stored refreshParam
 * and then shows the content area.
 */
package com.quarolor.ui.view;

import android.view.View;

final class AssortRetryClickListener
    implements android.view.View.OnClickListener
{

    AssortRetryClickListener(AssortView assortview)
    {
        owner = assortview;
    }

    public final void onClick(View view)
    {
        // Retries with the last param given to refresh, following the same cache-then-network
        // order.
        owner.refresh(owner.refreshParam);
        owner.showContent();
    }

    final AssortView owner;
}
