package com.quarolor.ui.view;

import android.view.View;

final class RetryClickListener4
    implements android.view.View.OnClickListener
{

    RetryClickListener4(AssortView assortview)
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
