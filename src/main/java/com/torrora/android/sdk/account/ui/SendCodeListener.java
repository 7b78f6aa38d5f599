/*
 * On a click, asks the callback to send a code to the stored phone number. It then restarts the
 * 60-second countdown, which locks the button until it ends.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class SendCodeListener implements View.OnClickListener {

    public final CodeInputFragment fragment;

    public SendCodeListener(CodeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CodeInputFragment.getListener(fragment).onSendCode(CodeInputFragment.getPhone(fragment));
        CodeInputFragment.startCountdownOf(fragment, 60L);
    }

}
