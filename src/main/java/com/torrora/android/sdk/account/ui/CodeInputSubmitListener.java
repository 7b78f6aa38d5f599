/*
 * Reads the code and password from the fragment's RegisterPanel and submits them with the stored
 * phone number.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class CodeInputSubmitListener implements View.OnClickListener {

    public final CodeInputFragment fragment;

    public CodeInputSubmitListener(CodeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String code = CodeInputFragment.getHelper(fragment).getAccount();
        String password = CodeInputFragment.getHelper(fragment).getPassword();
        // Only the empty string counts as blank, so a null or whitespace-only value passes. If
        // either value is empty the tap does nothing.
        boolean codeNotNull = !"".equals(code);
        boolean passwordNotNull = !"".equals(password);
        if (passwordNotNull & codeNotNull) {
            CodeInputFragment.getListener(fragment).onSubmit(CodeInputFragment.getPhone(fragment),
                    code,
                    password);
        }
    }
}
