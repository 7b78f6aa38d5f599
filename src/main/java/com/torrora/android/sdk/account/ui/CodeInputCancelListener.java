/*
 * Handles a tap on the code page's background. It tells the fragment's callback to cancel, then
 * stops any running countdown so the timer no longer updates the button.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class CodeInputCancelListener implements View.OnClickListener {

    public final CodeInputFragment fragment;

    public CodeInputCancelListener(CodeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CodeInputFragment.getListener(fragment).onCancel();
        if (CodeInputFragment.getCountDownTimer(fragment) != null) {
            CodeInputFragment.getCountDownTimer(fragment).cancel();
        }
    }
}
