package com.torrora.android.sdk.fragment;

import android.view.View;

/**
 * Dismiss button on the recover success screen: closes the activity.
 */
public class RecoverSuccessCloseListener implements View.OnClickListener {

    public final AccountRecoverSuccessFragment fragment;

    public RecoverSuccessCloseListener(AccountRecoverSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Finishing the host activity closes this screen and everything else shown in that
        // activity.
        fragment.getActivity().finish();
    }
}
