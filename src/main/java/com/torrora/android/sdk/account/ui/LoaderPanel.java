package com.torrora.android.sdk.account.ui;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torrora.android.sdk.common.R;

/**
 * Code and password fields of the email code screen (accountEdit holds the code, passwordEdit the
 * password; the tablet layout reads the email from loginAccountEdit as well). start() limits the
 * fields, stop() hides the keyboard. Empty fields read as "" after a toast.
 */
public class LoaderPanel {
    public Activity activity;
    public View rootView;
    public EditText codeInput;
    public EditText passwordInput;
    public EditText emailInput;

    public LoaderPanel(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        codeInput = rootView.findViewById(R.id.accountEdit);
        passwordInput = rootView.findViewById(R.id.passwordEdit);
        // getEmail needs loginAccountEdit to be present in whichever layout was inflated.
        emailInput = rootView.findViewById(R.id.loginAccountEdit);
    }

    public void start() {
        // The code is only capped at 8 characters; any character is accepted.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        // Filters apply in array order, so the length cap of 20 counts characters left after
        // CharacterFilter. It matches the PASSWORD maximum.
        passwordInput.setFilters(new InputFilter[]{new CharacterFilter(), new InputFilter.LengthFilter(20)});
    }

    public void stop() {
        // Needs the activity to be non-null.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    /** The verification code. */
    public String getUsername() {
        // Trimmed, so a code of only spaces counts as empty.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showMessage(activity.getString(R.string.codeEmpty));
            return "";
        }
        return code;
    }

    public String getPassword() {
        // Not trimmed, unlike the code and email. A space fails validation instead.
        String password = passwordInput.getText().toString();
        if (!InputValidator.isValidPassword(password)) {
            // Empty and invalid get different messages. A 5-character password shows
            // passwordInvalid.
            showMessage(activity.getString(TextUtils.isEmpty(password) ? R.string.passwordEmpty : R.string.passwordInvalid));
            return "";
        }
        return password;
    }

    public String getEmail() {
        // No toast and no check here. An empty field returns "".
        return emailInput.getText().toString().trim();
    }

    public void showMessage(String message) {
        ToastHelper.show(activity, message);
    }
}
