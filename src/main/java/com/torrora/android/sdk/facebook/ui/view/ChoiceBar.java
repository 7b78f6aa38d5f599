/*
 * Lays the tabs out with equal widths in an inner horizontal row and tracks the selected one in
 * currentPosition. addTab numbers each tab by its order of addition and wires its click to a
 * TabClickListener, and the selection is saved and restored through SavedState. The static getters
 * and setter expose listener, currentPosition and the tab row to code outside the bar.
 */
package com.torrora.android.sdk.facebook.ui.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torrora.android.sdk.ui.choicebar.SavedStateCreator;
import com.torrora.android.sdk.ui.choicebar.TabClickListener;

/**
 * Tab bar: a row of ChoiceBarTab views, one of them selected; taps are reported to the
 * OnTabSelectedListener. The selected position survives a state restore.
 */
public class ChoiceBar extends LinearLayout {
    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    public LinearLayout tabContainer;
    public OnTabSelectedListener listener;
    public int currentPosition;

    public ChoiceBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tabs go into this inner row, not into the bar itself, so tabContainer's child count
        // counts tabs only.
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(HORIZONTAL);
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static OnTabSelectedListener getListener(ChoiceBar bar) {
        return bar.listener;
    }

    public static int getCurrentPosition(ChoiceBar bar) {
        return bar.currentPosition;
    }

    public static void setCurrentPosition(ChoiceBar bar, int position) {
        bar.currentPosition = position;
    }

    public static ViewGroup getTabContainer(ChoiceBar bar) {
        return bar.tabContainer;
    }

    public ChoiceBar addTab(ChoiceBarTab tab) {
        // Positions follow the order of addition: the first tab gets 0, the second gets 1.
        tab.setTabPosition(tabContainer.getChildCount());
        tab.setOnClickListener(new TabClickListener(this, tab));
        // A width of zero with weight 1 gives every tab an equal share of the row.
        tabContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        // currentPosition starts at 0, so the first tab added comes up selected and later ones
        // stay unselected.
        if (tab.getTabPosition() == currentPosition) {
            tab.setSelected(true);
        }
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(), currentPosition);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // A saved position equal to the current one needs no change, and one at or past the tab
        // count, such as 1 when only one tab exists yet, is ignored. Only the highlight and
        // currentPosition change; the listener is not called here.
        if (savedState.position != currentPosition && savedState.position < tabContainer.getChildCount()) {
            tabContainer.getChildAt(currentPosition).setSelected(false);
            tabContainer.getChildAt(savedState.position).setSelected(true);
            currentPosition = savedState.position;
        }
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        public int position;

        public SavedState(Parcel source) {
            super(source);
            // Reads position after the superclass data, in the same order writeToParcel writes it;
            // the two must stay in step.
            position = source.readInt();
        }

        public SavedState(Parcelable superState, int position) {
            super(superState);
            this.position = position;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }
    }
}
