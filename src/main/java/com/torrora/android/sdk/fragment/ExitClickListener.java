/*
 * Click listener bound to TrashSuccessFragment that exits by finishing the fragment's activity,
 * with no other work on click.
 */
package com.torrora.android.sdk.fragment;

import android.view.View;

public class ExitClickListener implements View.OnClickListener {
    public final TrashSuccessFragment fragment;

    public ExitClickListener(TrashSuccessFragment trashSuccessFragment) {
        this.fragment = trashSuccessFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
