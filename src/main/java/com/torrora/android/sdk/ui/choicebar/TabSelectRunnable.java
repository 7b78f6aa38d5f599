/*
 * Selects a ChoiceBar tab by index from a Runnable, calling performClick on the matching child of
 * the tab container so that the child's click listener handles the change.
 */
package com.torrora.android.sdk.ui.choicebar;

import com.torrora.android.sdk.facebook.ui.view.ChoiceBar;

public class TabSelectRunnable implements Runnable {
    public final ChoiceBar bar;
    public final int index;

    public TabSelectRunnable(ChoiceBar choiceBar, int index) {
        this.bar = choiceBar;
        this.index = index;
    }

    @Override
    public void run() {
        // The index must be a valid child position; getChildAt returns null otherwise and the call
        // fails.
        ChoiceBar.getTabContainer(this.bar).getChildAt(this.index).performClick();
    }
}
