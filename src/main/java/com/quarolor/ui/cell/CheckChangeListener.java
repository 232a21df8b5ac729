/*
 * Connects the checkbox of an AudioChoiceCell to the start of its clip.
 */
package com.quarolor.ui.cell;

import android.widget.CompoundButton;

/**
 * Ticking a local audio row opens it for clipping.
 */
final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final AudioChoiceCell cell;

    CheckChangeListener(AudioChoiceCell audiochoicecell)
    {
        super();
        cell = audiochoicecell;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean checked)
    {
        // Only the change to checked does anything; unticking leaves the cell untouched.
        if(checked)
            cell.startClip();
    }
}
