package com.torrora.android.sdk.account.ui;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.torrora.android.sdk.common.R;

/**
 * Account and password fields of the login screen (usernameInput, passwordInput). Reading a value
 * validates it: a rejected value shows its toast and reads as "".
 */
public class ScreenController {
    public Activity activity;
    public View rootView;
    public EditText accountInput;
    public EditText passwordInput;

    public ScreenController(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    /** Binds the two fields and limits what can be typed into them. */
    public void init() {
        accountInput = rootView.findViewById(R.id.usernameInput);
        passwordInput = rootView.findViewById(R.id.passwordInput);
        // The account is capped at 32 characters and the password at 20. CharacterFilter applies
        // to both and sets which characters pass.
        accountInput.setFilters(new InputFilter[]{new CharacterFilter(), new InputFilter.LengthFilter(32)});
        passwordInput.setFilters(new InputFilter[]{new CharacterFilter(), new InputFilter.LengthFilter(20)});
    }

    /** Clears the password left from an earlier visit. */
    public void start() {
        // Only the password is cleared; the account field keeps its text between visits.
        passwordInput.setText("");
    }

    /** Drops the views; the fields read as "" afterwards. */
    public void release() {
        accountInput = null;
        passwordInput = null;
    }

    public String getAccount() {
        // After release() the getters return "" and show no toast, because there is no view to
        // read.
        if (accountInput == null) {
            return "";
        }
        String account = accountInput.getText().toString();
        if (InputValidator.isValidAccount(account)) {
            return account;
        }
        // An empty field and a rejected value get different toasts. Callers only see "", so they
        // must treat "" as "stop" and show nothing more, as onAccountLogin does.
        ToastHelper.show(activity, activity.getString(TextUtils.isEmpty(account) ? R.string.accountEmpty : R.string.accountInvalid));
        return "";
    }

    public String getPassword() {
        if (passwordInput == null) {
            return "";
        }
        String password = passwordInput.getText().toString();
        if (InputValidator.isValidPassword(password)) {
            return password;
        }
        ToastHelper.show(activity, activity.getString(TextUtils.isEmpty(password) ? R.string.passwordEmpty : R.string.passwordInvalid));
        return "";
    }
}
