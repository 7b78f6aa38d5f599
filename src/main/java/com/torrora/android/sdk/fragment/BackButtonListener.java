/*
 * Click listener for the cancel button of TrashAccountFragment; it finishes the hosting activity
 * without sending any delete request.
 */
package com.torrora.android.sdk.fragment;

import android.view.View;

public class BackButtonListener implements View.OnClickListener {
    public final TrashAccountFragment fragment;

    public BackButtonListener(TrashAccountFragment trashAccountFragment) {
        this.fragment = trashAccountFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
