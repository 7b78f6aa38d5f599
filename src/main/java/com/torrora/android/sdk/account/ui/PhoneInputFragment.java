/*
 * Shows a phone-number entry page and reports its outcome through PhoneInputCallback. onCreateView
 * inflates the wide or regular layout. onActivityCreated finds the background and submit views,
 * attaches a key listener to the root and click listeners to those two views, and wraps the root
 * in a LoginPanel. The listener classes can reach the callback and panel through the static
 * accessors at the end.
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

public class PhoneInputFragment extends TitleBarFragment {

    public View rootView = null;

    public FrameLayout backgroundView = null;

    public LoginPanel helper = null;

    public TextView submitButton = null;

    /**
     * Stays null until setListener is called. Set it before the page is shown so the listeners
     * have a target.
     */
    public PhoneInputCallback listener = null;

    public static PhoneInputFragment newInstance() {
        PhoneInputFragment view = new PhoneInputFragment();
        return view;
    }

    private void findViews() {
        backgroundView = rootView.findViewById(R.id.backgroundView);
        submitButton = rootView.findViewById(R.id.submitButton);
    }

    private void setListeners() {
        // Focus on the root view is what lets the attached key listener receive the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new ExitBackKeyListener(this));
        backgroundView.setOnClickListener(new CloseClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be looked up before listeners are attached, and both need rootView, which is
        // inflated earlier in onCreateView().
        findViews();
        setListeners();
        // Created after the listeners are attached, so anything reading it through getHelper must
        // run after onActivityCreated.
        helper = new LoginPanel(getActivity(), rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        if (SdkConfig.isLandscape) {
            rootView = inflater.inflate(R.layout.phone_input_wide, container, false);
        } else {
            rootView = inflater.inflate(R.layout.phone_input, container, false);
        }

        return rootView;
    }

    public void setListener(PhoneInputCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void bindViews(View view) {

    }

    public interface PhoneInputCallback {
        void onCancel();
        /**
         * Receives the value submitted from the panel as a single string.
         */
        void onSubmit(String phone);
    }

    public static PhoneInputCallback getListener(PhoneInputFragment fragment) {
        return fragment.listener;
    }

    public static LoginPanel getHelper(PhoneInputFragment fragment) {
        return fragment.helper;
    }

}
