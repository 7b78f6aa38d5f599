package com.torrora.android.sdk.fragment;

import android.view.View;

/**
 * Closes the agreement screen through its host's fragment manager.
 */
public class AgreementClickListener implements View.OnClickListener {
    public final AgreementFragment fragment;

    public AgreementClickListener(AgreementFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commit();
    }
}
