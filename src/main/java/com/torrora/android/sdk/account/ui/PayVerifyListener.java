/*
 * On click, starts the Google login and shows the loading message, but only while
 * GuestUpgradePrompt has an instance that is currently showing; otherwise the tap does nothing.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

import com.torrora.android.sdk.googleplay.GuestUpgradePrompt;
import com.torrora.android.sdk.common.R;

public class PayVerifyListener implements View.OnClickListener {

    public final LoginFragment view;

    public PayVerifyListener(LoginFragment view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The static instance is checked for null before isShowing is called on it.
        if(GuestUpgradePrompt.instance != null){
            if(GuestUpgradePrompt.instance.isShowing()){
                LoginFragment.getGoogleLogin(view).login(view.getActivity());
                view.showLoading(view.getString(R.string.googleLoginLoading));
            }
        }
    }
}
