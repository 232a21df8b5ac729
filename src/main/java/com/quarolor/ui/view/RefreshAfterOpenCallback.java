package com.quarolor.ui.view;

import com.quarolor.crbt.SimpleCallback;

/**
 * Rebuilds the promo layout when the order flow starts, so mode follows the current SpConfig
 * flags.
 */
final class RefreshAfterOpenCallback implements SimpleCallback {
    final ColourRingPromoView owner;

    RefreshAfterOpenCallback(final ColourRingPromoView view) {
        owner = view;
    }

    @Override
    public final void onStart() {
        // The old promo layout is removed first, so the new one and its button are the ones found.
        owner.removeAllViews();
        owner.updateView();
    }

}
