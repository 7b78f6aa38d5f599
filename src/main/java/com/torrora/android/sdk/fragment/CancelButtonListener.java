/*
 * Click listener for the close icon of TrashAccountFragment; like the cancel button, it finishes
 * the hosting activity.
 */
package com.torrora.android.sdk.fragment;

import android.view.View;

public class CancelButtonListener implements View.OnClickListener {
    public final TrashAccountFragment fragment;

    public CancelButtonListener(TrashAccountFragment trashAccountFragment) {
        this.fragment = trashAccountFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
