/*
 * Wraps a login form whose views are found either in a given root view or in the activity's
 * content, and keeps the submit button, the clear button and focus in step with what the user
 * types. Construction binds the views first, so the submit button starts disabled, and then
 * attaches the listeners. One text watcher is shared by the account field and, when both exist,
 * the two other edit fields; it recomputes the button from the current lengths whichever field
 * fired. A layout listener on the window's decor view moves focus to the title when the visible
 * area grows. getAccount validates on demand and shows a toast and an error background on failure.
 */
package com.torrora.android.sdk.account.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrora.android.sdk.common.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Binds the login form views and keeps the submit button's state in step with the field lengths.
 * The account text watcher updates the button, and runs again on edits of the two other fields.
 */
public class LoginPanel {
    public Activity activity = null;
    public View rootView = null;
    public View decorView = null;
    public LinearLayout accountContainer = null;
    public EditText accountInput = null;
    public ImageView clearAccountButton = null;
    public TextView titleView = null;
    public TextView submitButton = null;
    /**
     * confirmInput is looked up by R.id.passwordEdit and passwordInput by R.id.accountEdit; either
     * may be null, and the submit rule counts their lengths only when both are found.
     */
    public EditText confirmInput = null;
    public EditText passwordInput = null;

    /**
     * Views are searched inside rootView, which must be non-null, while decorView still comes from
     * the activity's window.
     */
    public LoginPanel(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        bindViews();
        bindListeners();
    }

    /**
     * Views are searched in the activity's own content view, so rootView stays null here.
     */
    public LoginPanel(Activity activity) {
        this.activity = activity;
        bindViews(activity);
        bindListeners();
    }

    /**
     * 获取界面布局元素
     */
    private void bindViews(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        accountContainer = activity.findViewById(R.id.loginAccountLayout);
        accountInput = activity.findViewById(R.id.loginAccountEdit);
        clearAccountButton = activity.findViewById(R.id.loginAccountClearButton);
        titleView = activity.findViewById(R.id.titleText);
        submitButton = activity.findViewById(R.id.submitButton);
        // The button starts disabled and unclickable, so nothing can be submitted until the
        // watcher sees enough input; a layout without a submit button is accepted.
        if(submitButton != null){
            submitButton.setBackgroundResource(R.drawable.button_disabled);
            submitButton.setClickable(false);
        }
        passwordInput = activity.findViewById(R.id.accountEdit);
        confirmInput = activity.findViewById(R.id.passwordEdit);
        if(confirmInput != null){
            confirmInput.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Same lookups as the activity variant but scoped to rootView; accountInput and
     * clearAccountButton must exist, because bindListeners uses them without null checks.
     */
    private void bindViews() {
        decorView = activity.getWindow().getDecorView();
        accountContainer = rootView.findViewById(R.id.loginAccountLayout);
        accountInput = rootView.findViewById(R.id.loginAccountEdit);
        clearAccountButton = rootView.findViewById(R.id.loginAccountClearButton);
        titleView = rootView.findViewById(R.id.titleText);
        submitButton = rootView.findViewById(R.id.submitButton);
        if(submitButton != null){
            submitButton.setBackgroundResource(R.drawable.button_disabled);
            submitButton.setClickable(false);
        }
        passwordInput = rootView.findViewById(R.id.accountEdit);
        confirmInput = rootView.findViewById(R.id.passwordEdit);
        if(confirmInput != null){
            confirmInput.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * 输入框工作流程的辅助方法
     */
    private void bindListeners() {
        // The listener is never removed in this class, so it fires on every layout pass of the
        // decor view's tree for as long as that tree lives.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            // Zero means no height has been measured yet, so the first callback only records a
            // height and cannot trigger a focus change.
            private int lastHeight = 0;

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                final int currentHeight = visibleFrame.height();
                // visible area grew by more than 150px: the soft keyboard was closed
                if (lastHeight != 0
                        && lastHeight <= currentHeight + 150
                        && lastHeight + 150 < currentHeight) {
                    // Example: with lastHeight 1000 and currentHeight 1200, 1000 + 150 < 1200
                    // holds and focus moves to the title; at 1100 it does not, and a shrinking
                    // height never triggers.
                    onKeyboardHidden(LoginPanel.this);
                }
                // Updated on every pass, so each comparison is against the previous layout, not
                // against the first one.
                lastHeight = currentHeight;
            }
        });

        // 设置过滤
        accountInput.setFilters(new InputFilter[]{new CharacterFilter(), new InputFilter.LengthFilter(32)});

        // A single watcher instance is attached to up to three fields, so it must read the fields
        // directly instead of relying on which Editable fired.
        TextWatcher accountWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads accountInput instead of s, so an edit to a password field still shows or
                // hides the clear button from the account text.
                if (!"".equals(accountInput.getText().toString())) {
                    clearAccountButton.setVisibility(View.VISIBLE);
                } else {
                    clearAccountButton.setVisibility(View.GONE);
                }
                if(submitButton != null){
                    // Enabled only when the account has at least 6 characters and, if both other
                    // fields exist, they have at least 6 too.
                    if (accountInput.getText().length() >= 6){
                        submitButton.setBackgroundResource(R.drawable.button_enabled);
                        submitButton.setClickable(true);
                        // Example: account "abcdef" (6 chars) with a 5-char password first sets
                        // the button enabled and then turns it back to disabled within the same
                        // call.
                        if (passwordInput != null && confirmInput != null){
                            if (passwordInput.getText().length() < 6 || confirmInput.getText().length() < 6){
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
        };
        accountInput.addTextChangedListener(accountWatcher);
        // Registered on the other two fields under the same both-present check as the rule at 141,
        // so edits there re-run the whole evaluation.
        if (passwordInput != null && confirmInput != null) {
            passwordInput.addTextChangedListener(accountWatcher);
            confirmInput.addTextChangedListener(accountWatcher);
        }

        clearAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, which hides this clear button and disables
                // submit.
                accountInput.setText("");
            }
        });
    }

    private static void onKeyboardHidden(LoginPanel panel) {
        panel.requestTitleFocus();
    }

    /**
     * Making the title focusable in touch mode lets it take focus away from the edit fields once
     * the keyboard is gone.
     */
    private void requestTitleFocus() {
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
        titleView.requestFocusFromTouch();
    }

    /**
     * Returns false and marks the container red when InputValidator rejects the text or when an
     * uppercase letter is found; the uppercase check runs only after InputValidator accepts.
     */
    private boolean validateAccount() {
        String username = accountInput.getText().toString();
        // lookingAt anchors at the start: it matches when an uppercase letter follows a possibly
        // empty run of word characters, as in "userA" or "Abc", but not "ab-C", where the dash
        // ends the run before "C".
        Pattern accountPattern = Pattern.compile("(\\w*)[A-Z]");
        boolean ret = true;

        if (!InputValidator.isValidLoginAccount(username)) {
            ret = false;
            if (TextUtils.isEmpty(username)) {
                showToast(getString(R.string.loginAccountEmpty));
            } else {
                showToast(getString(R.string.loginAccountInvalid));
            }
            accountContainer.setBackgroundResource(R.drawable.input_error_background);
        } else {
            Matcher accountMatcher = accountPattern.matcher(username);
            if (accountMatcher.lookingAt()) {
                showToast(getString(R.string.loginAccountUppercase));
                ret = false;
                accountContainer.setBackgroundResource(R.drawable.input_error_background);
            } else {
                // Restores the normal background, which clears the error look left by an earlier
                // failed check.
                accountContainer.setBackgroundResource(R.drawable.input_normal_background);
            }
        }

        return ret;
    }

    private String getString(int resId) {
        return activity.getResources().getString(resId);
    }

    /**
     * Returns "" on any failure after a toast has been shown, so callers cannot tell an empty
     * field from a rejected one by the result alone.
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
