/*
 * Handles a click on one ChoiceBar tab by telling the bar's listener about a reselection or a
 * change of tab. It then moves the selected state and the bar's current position to the clicked
 * tab.
 */
package com.torrora.android.sdk.ui.choicebar;

import android.view.View;

import com.torrora.android.sdk.facebook.ui.view.ChoiceBar;
import com.torrora.android.sdk.facebook.ui.view.ChoiceBarTab;

public class TabClickListener implements View.OnClickListener {
    public final ChoiceBar bar;
    public final ChoiceBarTab tab;

    public TabClickListener(ChoiceBar choiceBar, ChoiceBarTab choiceBarTab) {
        this.bar = choiceBar;
        this.tab = choiceBarTab;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a click changes nothing, not even the selected state.
        if (ChoiceBar.getListener(this.bar) != null) {
            int tabPosition = this.tab.getTabPosition();
            // Clicking the tab that is already current only reports a reselection and leaves the
            // selection as it is.
            if (ChoiceBar.getCurrentPosition(this.bar) == tabPosition) {
                ChoiceBar.getListener(this.bar).onTabReselected(tabPosition);
                return;
            }
            // Order matters: the current position still holds the old tab until the last step.
            // onTabSelected therefore gets (new, old), and onTabUnselected and the deselect target
            // the old tab. Going from 0 to 2 calls onTabSelected(2, 0), then onTabUnselected(0),
            // and only then sets position 2.
            ChoiceBar.getListener(this.bar).onTabSelected(tabPosition, ChoiceBar.getCurrentPosition(this.bar));
            this.tab.setSelected(true);
            ChoiceBar.getListener(this.bar).onTabUnselected(ChoiceBar.getCurrentPosition(this.bar));
            ChoiceBar.getTabContainer(this.bar).getChildAt(ChoiceBar.getCurrentPosition(this.bar)).setSelected(false);
            ChoiceBar.setCurrentPosition(this.bar, tabPosition);
        }
    }
}
