/*
 * Click handler that routes every tap on its view to the held fragment's onBackPressed.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class PayBackListener implements View.OnClickListener {

    public final LoginFragment view;

    public PayBackListener(LoginFragment view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onBackPressed();
    }
}
