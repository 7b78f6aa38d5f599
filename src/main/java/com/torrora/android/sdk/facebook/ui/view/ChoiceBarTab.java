/*
 * Centres the title text and marks selection by text colour.
 */
package com.torrora.android.sdk.facebook.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tab of a ChoiceBar; the selected tab is drawn in the accent colour.
 */
public class ChoiceBarTab extends TextView {
    public int tabPosition;

    public ChoiceBarTab(Context context, CharSequence title) {
        super(context);
        setText(title);
        setGravity(Gravity.CENTER);
        // Runs the override below, so a new tab starts gray until ChoiceBar decides whether to
        // select it.
        setSelected(false);
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTextColor(selected ? Color.parseColor("#ef3f0e") : Color.GRAY);
    }
}
