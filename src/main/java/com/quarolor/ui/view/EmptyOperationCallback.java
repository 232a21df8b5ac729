/*
 * Does nothing when started; it fills the second callback slot of the order started from the promo
 * view.
 */
package com.quarolor.ui.view;

import com.quarolor.crbt.SimpleCallback;

final class EmptyOperationCallback implements SimpleCallback {
    final ColourRingPromoView owner;

    EmptyOperationCallback(final ColourRingPromoView param1) {
        owner = param1;
    }

    @Override
    public final void onStart() {

    }

}
