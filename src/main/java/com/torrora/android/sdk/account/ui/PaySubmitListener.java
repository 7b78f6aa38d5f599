/*
 * Click handler that submits a registration only when neither the presenter's account nor its
 * password is the empty string, then disables the register control.
 */
package com.torrora.android.sdk.account.ui;

import android.view.View;

public class PaySubmitListener implements View.OnClickListener {

    public final LoginFragment view;

    public PaySubmitListener(LoginFragment view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String user = LoginFragment.getPresenter(view).getAccount();
        String pass = LoginFragment.getPresenter(view).getPassword();

        // onRegister receives the password as its first argument and the account as its second.
        if(!"".equals(user) && !"".equals(pass)){
            LoginFragment.getCallback(view).onRegister(pass,user);
            view.setRegisterClickable(false);
        }
    }
}
