package com.quarolor.ui.view;

import android.view.View;

import com.quarolor.ui.util.ViewParam;

/**
 * position holds the showState state, not a list position.
 */
final class StateActionClickListener implements View.OnClickListener {
    final MyCrbtView owner;
    final int position;
    final ViewParam viewParam;

    StateActionClickListener(final MyCrbtView owner, final int position, final ViewParam viewParam) {
        this.owner = (owner);
        this.position = position;
        this.viewParam = viewParam;
    }

    @Override
    public final void onClick(final View v) {
        // State 7 opens personalised recommendations and state 6 does nothing. Every other state
        // shows loading and reloads with the saved param.
        if (position == 7) {
            MyCrbtView.openPersonalized("my_crbt_empty");
        } else if (position != 6) {
            owner.showLoading();
            owner.loadData(viewParam);
        }
    }
}
