/*
 * Decides what a tap on MyCrbtView's loading area does after showState. State 7 opens personalized
 * picks tagged my_crbt_empty, and state 6 does nothing. Any other state shows loading and reruns
 * loadData with the param captured when the state was shown.
 */
package com.quarolor.ui.view;

import android.view.View;

import com.quarolor.ui.util.ViewParam;

/**
 * state is the showState state whose page was tapped.
 */
final class StateActionClickListener implements View.OnClickListener {
    final MyCrbtView owner;
    final int state;
    final ViewParam viewParam;

    StateActionClickListener(final MyCrbtView owner, final int state, final ViewParam viewParam) {
        this.owner = owner;
        this.state = state;
        this.viewParam = viewParam;
    }

    @Override
    public final void onClick(final View v) {
        if (state == 7) {
            MyCrbtView.openPersonalized("my_crbt_empty");
        } else if (state != 6) {
            // The param may be null when loadData showed the not-initialized page, and it is
            // passed on unchanged.
            owner.showLoading();
            owner.loadData(viewParam);
        }
    }
}
