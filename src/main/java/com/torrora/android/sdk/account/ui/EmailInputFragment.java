/*
 * Shows an email entry page and reports its outcome through EmailInputCallback. onCreateView
 * inflates the wide or regular layout. onActivityCreated finds the background and submit views,
 * attaches the back-key, background and submit listeners, and wraps the root view in a LoginPanel.
 * Those listener classes reach the callback and panel through the static accessors at the end. The
 * submitted value comes straight from the panel, with no phone or countdown kept here.
 */
package com.torrora.android.sdk.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.fragment.TitleBarFragment;

public class EmailInputFragment extends TitleBarFragment {

    public View rootView = null;

    public FrameLayout backgroundView = null;

    public LoginPanel helper = null;

    public TextView submitButton = null;

    /**
     * Must be set before the user can press back, tap the background or submit, since each of
     * those listeners calls it directly.
     */
    public EmailInputCallback listener = null;

    public static EmailInputFragment newInstance() {
        EmailInputFragment view = new EmailInputFragment();
        return view;
    }

    private void findViews() {
        backgroundView = rootView.findViewById(R.id.backgroundView);
        submitButton = rootView.findViewById(R.id.submitButton);
    }

    private void setListeners() {
        // Making the root focusable and focused lets it receive the back key that
        // EmailInputKeyListener handles.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new EmailInputKeyListener(this));
        backgroundView.setOnClickListener(new EmailInputClickListener(this));
        submitButton.setOnClickListener(new EmailInputSubmitListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found before listeners are attached. Both depend on rootView, which is
        // inflated in onCreateView().
        findViews();
        setListeners();
        // Built after the listeners are attached. EmailInputSubmitListener reads it only on a
        // click, so it is ready in time.
        helper = new LoginPanel(getActivity(), rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        if (SdkConfig.isLandscape) {
            rootView = inflater.inflate(R.layout.email_input_wide, container, false);
        } else {
            rootView = inflater.inflate(R.layout.email_input, container, false);
        }

        return rootView;
    }

    public void setListener(EmailInputCallback listener) {
        this.listener = listener;
    }

    public interface EmailInputCallback {
        void onCancel();
        /**
         * Receives whatever the panel's getAccount returned, and never the empty string.
         */
        void onSubmit(String phone);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void bindViews(View view) {

    }

    public static EmailInputCallback getListener(EmailInputFragment fragment) {
        return fragment.listener;
    }

    public static LoginPanel getHelper(EmailInputFragment fragment) {
        return fragment.helper;
    }

}
