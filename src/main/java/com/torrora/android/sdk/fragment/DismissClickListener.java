/*
 * Click listener bound to TrashSuccessFragment; a click finishes the activity that hosts that
 * fragment, leaving nothing else to do.
 */
package com.torrora.android.sdk.fragment;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final TrashSuccessFragment fragment;

    public DismissClickListener(TrashSuccessFragment trashSuccessFragment) {
        this.fragment = trashSuccessFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
