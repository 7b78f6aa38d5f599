/*
 * Opens the login activity from the recovery success screen, then finishes the current activity.
 */
package com.torrora.android.sdk.fragment;

import android.content.Intent;
import android.view.View;

import com.torrora.android.sdk.activity.HWLoginActivity;

public class LoginRedirectListener implements View.OnClickListener {

    public final AccountRecoverSuccessFragment fragment;

    public LoginRedirectListener(AccountRecoverSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        intent = new Intent(fragment.getActivity(), HWLoginActivity.class);
        // The started activity receives autologin set to false plus the SDK login action.
        // Finishing afterwards removes this screen, so back does not return to it.
        intent.putExtra("autologin", false);
        intent.setAction("com.torrora.android.sdk.ACTION_LOGIN");
        fragment.getActivity().startActivity(intent);
        fragment.getActivity().finish();
    }
}
