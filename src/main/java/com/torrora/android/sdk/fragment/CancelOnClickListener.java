/*
 * Each tap on the attached view finishes the activity that hosts the normal update fragment.
 */
package com.torrora.android.sdk.fragment;

import android.view.View;

public class CancelOnClickListener implements View.OnClickListener {

    public final UpdateNormalFragment fragment;

    public CancelOnClickListener(UpdateNormalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
