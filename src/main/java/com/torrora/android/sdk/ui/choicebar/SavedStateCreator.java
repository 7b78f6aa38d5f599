/*
 * Lets Android rebuild ChoiceBar.SavedState objects from a Parcel; the untyped Parcelable.Creator
 * methods delegate to typed helpers.
 */
package com.torrora.android.sdk.ui.choicebar;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.facebook.ui.view.ChoiceBar;

public final class SavedStateCreator implements Parcelable.Creator {
    public ChoiceBar.SavedState createSavedState(Parcel parcel) {
        return new ChoiceBar.SavedState(parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createSavedState(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createSavedStateArray(size);
    }

    /**
     * Returns an array of nulls of the requested size, as the Parcelable contract expects, for the
     * framework to fill.
     */
    public ChoiceBar.SavedState[] createSavedStateArray(int size) {
        return new ChoiceBar.SavedState[size];
    }
}
