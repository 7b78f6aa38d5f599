/*
 * Wraps a registration form with account, password and optional confirm fields, found either in a
 * given root view or in the activity's content. Construction binds the views with the submit
 * button disabled, attaches the listeners, and then shows the password in plain text. Two text
 * watchers, one on the account field and one on the password field, apply the same rule: the
 * button is enabled when both have at least 6 characters and a present confirm field is not
 * shorter than 6. Because only those two fields are watched, the button is recomputed on account
 * or password edits. A decor-view layout listener moves focus to the title when the visible area
 * grows by more than 150px, a toggle switches password masking, and getAccount and getPassword
 * validate on demand.
 */
package com.torrora.android.sdk.account.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrora.android.sdk.common.R;

public class RegisterPanel {
    public Activity activity = null;
    public View rootView = null;
    public View decorView = null;
    public LinearLayout accountContainer = null;
    public EditText accountInput = null;
    public ImageView clearAccountButton = null;
    public LinearLayout passwordContainer = null;
    public EditText passwordInput = null;
    public ImageView togglePasswordButton = null;
    public TextView titleView = null;
    public TextView submitButton = null;
    /**
     * Looked up by R.id.loginAccountEdit; it may be null, and the submit rule checks its length
     * only when it is present.
     */
    public EditText confirmPasswordInput = null;

    /**
     * The plain-text transformation is applied after bindListeners, so the form opens with the
     * password visible and the toggle's first click masks it.
     */
    public RegisterPanel(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        bindViews();
        bindListeners();
        // 密码明文显示
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    public RegisterPanel(Activity activity) {
        this.activity = activity;
        bindViews(activity);
        bindListeners();
        // Same plain-text start as the rootView constructor, so the toggle behaves identically in
        // both.
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    /**
     * 获取界面布局元素
     */
    private void bindViews(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        accountContainer = activity.findViewById(R.id.accountLayout);
        accountInput = activity.findViewById(R.id.accountEdit);
        clearAccountButton = activity.findViewById(R.id.accountClearButton);
        passwordContainer = activity.findViewById(R.id.passwordLayout);
        passwordInput = activity.findViewById(R.id.passwordEdit);
        // passwordInput must exist in the layout, because this call and bindListeners use it
        // without a null check.
        passwordInput.setTypeface(Typeface.DEFAULT);
        togglePasswordButton = activity.findViewById(R.id.passwordToggle);
        titleView = activity.findViewById(R.id.titleText);
        submitButton = activity.findViewById(R.id.submitButton);
        if(submitButton != null){
            submitButton.setBackgroundResource(R.drawable.button_disabled);
            submitButton.setClickable(false);
        }
        // Unlike passwordInput, this field is optional: the watchers null-check it before reading
        // its length.
        confirmPasswordInput = activity.findViewById(R.id.loginAccountEdit);
    }

    private void bindViews() {
        // decorView always comes from the activity's window, even though the other views are
        // searched only inside rootView.
        decorView = activity.getWindow().getDecorView();
        accountContainer = rootView.findViewById(R.id.accountLayout);
        accountInput = rootView.findViewById(R.id.accountEdit);
        clearAccountButton = rootView.findViewById(R.id.accountClearButton);
        passwordContainer = rootView.findViewById(R.id.passwordLayout);
        passwordInput = rootView.findViewById(R.id.passwordEdit);
        passwordInput.setTypeface(Typeface.DEFAULT);
        togglePasswordButton = rootView.findViewById(R.id.passwordToggle);
        titleView = rootView.findViewById(R.id.titleText);
        submitButton = rootView.findViewById(R.id.submitButton);
        if(submitButton != null){
            submitButton.setBackgroundResource(R.drawable.button_disabled);
            submitButton.setClickable(false);
        }
        confirmPasswordInput = rootView.findViewById(R.id.loginAccountEdit);
    }

    /**
     * 输入框工作流程的辅助方法
     */
    private void bindListeners() {
        // Same keyboard heuristic as the login panel: with lastHeight 900 and currentHeight 1100,
        // 900 + 150 < 1100 holds and focus moves to the title, while the first pass only records a
        // height.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            private int lastHeight = 0;

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                final int currentHeight = visibleFrame.height();
                // visible area grew by more than 150px: the soft keyboard was closed
                if (lastHeight != 0
                        && lastHeight <= currentHeight + 150
                        && lastHeight + 150 < currentHeight) {
                    onKeyboardHidden(RegisterPanel.this);
                }
                // Recorded on every pass, so the next comparison is against this layout rather
                // than the first measurement.
                lastHeight = currentHeight;
            }
        });

        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

            }
        };
        accountInput.setOnFocusChangeListener(focusListener);
        passwordInput.setOnFocusChangeListener(focusListener);

        // 设置过滤
        passwordInput.setFilters(new InputFilter[]{new CharacterFilter(), new InputFilter.LengthFilter(20)});

        // Account-side watcher: s is the account text, and the password length is read from its
        // field, so this watcher and the one at 397 reach the same state from either edit.
        accountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible exactly when the account is non-empty, so setting
                // empty text from the clear button hides it again.
                if (!"".equals(accountInput.getText().toString())) {
                    clearAccountButton.setVisibility(View.VISIBLE);
                } else {
                    clearAccountButton.setVisibility(View.GONE);
                }
                if(submitButton != null){
                    // Account-side rule: account and password both need at least 6 characters, as
                    // in the password watcher. A present confirm field with fewer than 6 overrides
                    // that back to disabled.
                    if (passwordInput.getText().length() >= 6 && s.length() >= 6){
                        // Example: a 6-char account and a 6-char password enable the button, but a
                        // present confirm field holding 3 chars disables it again in the same
                        // call.
                        submitButton.setBackgroundResource(R.drawable.button_enabled);
                        submitButton.setClickable(true);
                        if (confirmPasswordInput != null){
                            if (confirmPasswordInput.getText().length() < 6) {
                                submitButton.setBackgroundResource(R.drawable.button_disabled);
                                submitButton.setClickable(false);
                            }
                        }
                    } else {
                        submitButton.setBackgroundResource(R.drawable.button_disabled);
                        submitButton.setClickable(false);
                    }
                }
            }

        });

        clearAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the account fires the watcher at 349, which hides this button and
                // disables submit because the length falls below 6.
                accountInput.setText("");
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The toggle is shown only while the password is non-empty, mirroring the clear
                // button on the account field.
                if (!"".equals(passwordInput.getText().toString())) {
                    togglePasswordButton.setVisibility(View.VISIBLE);
                } else {
                    togglePasswordButton.setVisibility(View.GONE);
                }
                if(submitButton != null){
                    // Mirror of the account watcher's rule, with s now being the password and the
                    // account length read from its field.
                    if (accountInput.getText().length() >= 6 && s.length() >= 6){
                        submitButton.setBackgroundResource(R.drawable.button_enabled);
                        submitButton.setClickable(true);
                        if (confirmPasswordInput != null){
                            if (confirmPasswordInput.getText().length() < 6) {
                                submitButton.setBackgroundResource(R.drawable.button_disabled);
                                submitButton.setClickable(false);
                            }
                        }
                    } else {
                        submitButton.setBackgroundResource(R.drawable.button_disabled);
                        submitButton.setClickable(false);
                    }
                }
            }

        });

        togglePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is by identity against the singleton instance, which the
                // constructor installs; so the first click takes the else branch and masks the
                // password.
                if (passwordInput.getTransformationMethod() != HideReturnsTransformationMethod.getInstance()) {
                    // 显示
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Places the cursor after the last character once the display mode changes.
                    passwordInput.setSelection(passwordInput.getText().length());
                    togglePasswordButton.setBackgroundResource(R.drawable.password_shown);
                } else {
                    // 隐藏
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().length());
                    togglePasswordButton.setBackgroundResource(R.drawable.password_hidden);
                }
            }
        });
    }

    private static void onKeyboardHidden(RegisterPanel panel) {
        panel.requestTitleFocus();
    }

    private void requestTitleFocus() {
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
        titleView.requestFocusFromTouch();
    }

    private boolean validateAccount() {
        String username = accountInput.getText().toString();

        boolean ret = true;

        // Validity is decided entirely by InputValidator.isValidAccount; this method only picks
        // the empty or invalid message and the container background.
        if (!InputValidator.isValidAccount(username)) {
            ret = false;
            if (TextUtils.isEmpty(username)) {
                showToast(getString(R.string.accountEmpty));
            } else {
                showToast(getString(R.string.accountInvalid));
            }
            accountContainer.setBackgroundResource(R.drawable.input_error_background);
        } else {
            accountContainer.setBackgroundResource(R.drawable.input_normal_background);
        }

        return ret;
    }

    private String getString(int resId) {
        return activity.getResources().getString(resId);
    }

    /**
     * Same shape as validateAccount, but uses InputValidator.isValidPassword and marks the
     * password container instead.
     */
    private boolean validatePassword() {
        String password = passwordInput.getText().toString();

        boolean ret = true;

        if (!InputValidator.isValidPassword(password)) {
            ret = false;
            if (TextUtils.isEmpty(password)) {
                showToast(getString(R.string.passwordEmpty));
            } else {
                showToast(getString(R.string.passwordInvalid));
            }
            passwordContainer.setBackgroundResource(R.drawable.input_error_background);
        } else {
            passwordContainer.setBackgroundResource(R.drawable.input_normal_background);
        }

        return ret;
    }


    /**
     * Returns "" on any failure after a toast has been shown; on success it returns the raw field
     * text.
     */
    public String getPassword(){
        if (validatePassword()){
            String passWord = passwordInput.getText().toString();
            return passWord;
        } else {
            return "";
        }
    }

    /**
     * Returns "" when validation fails, so an empty result means a toast was shown and the account
     * container is marked red.
     */
    public String getAccount(){
        if (validateAccount()){
            String account = accountInput.getText().toString();
            return account;
        } else {
            return "";
        }
    }

    public void showToast(String str){
        ToastHelper.show(activity, str);
    }
}
