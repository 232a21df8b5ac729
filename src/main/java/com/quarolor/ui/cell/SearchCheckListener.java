/*
 * Reacts to any check change on a search result, checked or unchecked, by posting
 * SearchBackRunnable 100 ms later on a Handler bound to the calling thread's Looper.
 */
package com.quarolor.ui.cell;

import android.os.Handler;
import android.widget.CompoundButton;

final class SearchCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final CrbtSendSearchResultCell cell;

    SearchCheckListener(CrbtSendSearchResultCell cell)
    {
        super();
        this.cell = cell;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean checked)
    {
        (new Handler()).postDelayed(new SearchBackRunnable(this), 100L);
    }
}
