package com.torrora.android.sdk.fragment;

import android.view.View;

/**
 * Closes the agreement screen through the activity presenter.
 */
public class AgreementClickListener implements View.OnClickListener {
    public final AgreementFragment fragment;

    public AgreementClickListener(AgreementFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.getActivity().getPresenter().dismiss();
    }
}
