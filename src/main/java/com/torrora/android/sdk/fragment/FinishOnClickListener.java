/*
 * Each tap on the attached view finishes the activity that hosts the market update fragment.
 */
package com.torrora.android.sdk.fragment;

import android.view.View;

public class FinishOnClickListener implements View.OnClickListener {

    public final MarketUpdateFragment fragment;

    public FinishOnClickListener(MarketUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
