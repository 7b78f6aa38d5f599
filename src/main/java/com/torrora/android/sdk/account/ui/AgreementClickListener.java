package com.torrora.android.sdk.account.ui;

import android.content.Intent;
import android.view.View;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.activity.RedeemCode;

public class AgreementClickListener implements View.OnClickListener {
    public final EmailCodeLoginFragment fragment;

    /**
     * Constructor for the agreement listener with the given fragment.
     *
     * @param fragment The given fragment.
     */
    public AgreementClickListener(EmailCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the agreement. If it has not been loaded yet, it is fetched first.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // A null agreement means it has not been fetched yet. On success the fetch thread opens
        // the agreement screen itself.
        if (SdkConfig.agreement == null) {
            fragment.fetchAgreement();
        } else {
            Intent agreementIntent = new Intent(fragment.getActivity(), RedeemCode.class);
            agreementIntent.putExtra("type", "AGREEMENT");
            fragment.getActivity().startActivity(agreementIntent);
        }
    }
}
