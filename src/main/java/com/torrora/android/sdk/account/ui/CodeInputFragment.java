/*
 * Shows the verification-code and password page and reports what the user does through
 * CodeInputCallback. onCreateView inflates a wide or regular layout. onActivityCreated then finds
 * the views, attaches the key, background, submit and send-code listeners, and starts a 60-second
 * resend countdown. Last, it wraps the root view in a RegisterPanel that the submit listener reads
 * input from. The separate listener and timer classes reach this fragment's state through the
 * static accessors at the end.
 */
package com.torrora.android.sdk.account.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.fragment.TitleBarFragment;

/**
 * Verification code and password input page.
 */
public class CodeInputFragment extends TitleBarFragment {

    public View rootView = null;

    public FrameLayout container = null;

    public RegisterPanel helper = null;

    public TextView submitButton = null;

    public TextView sendCodeButton = null;

    /**
     * The number passed to onSendCode and onSubmit. It stays empty unless setPhone is called.
     */
    public String phone = "";

    /**
     * Set through setListener before the user can act, because the cancel, key, submit and
     * send-code paths all call it directly.
     */
    public CodeInputFragment.CodeInputCallback listener = null;

    /**
     * The timer started most recently. It is null until setListeners runs, which is why the cancel
     * paths check it first.
     */
    public CountDownTimer countDownTimer = null;

    public static CodeInputFragment newInstance() {
        CodeInputFragment view = new CodeInputFragment();
        return view;
    }

    private void findViews() {
        container = rootView.findViewById(R.id.backgroundView);
        submitButton = rootView.findViewById(R.id.submitButton);
        sendCodeButton = rootView.findViewById(R.id.sendCodeButton);
    }

    private void setListeners() {
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new CodeInputKeyListener(this));
        container.setOnClickListener(new CodeInputCancelListener(this));
        submitButton.setOnClickListener(new CodeInputSubmitListener(this));
        // The button is locked for 60 seconds as soon as the page appears. This needs
        // sendCodeButton, so it must come after findViews.
        startCountdown(60L);
        sendCodeButton.setOnClickListener(new SendCodeListener(this));
    }

    private void startCountdown(long second) {
        sendCodeButton.setBackgroundResource(R.drawable.button_disabled);
        // Seconds become milliseconds with a tick every 1,000 ms, so startCountdown(60) runs for
        // 60,000 ms.
        countDownTimer = new CodeCountdownTimer(this, second * 1000L, 1000L);
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Stopping the page puts the button back in its ready state by hand, because a cancelled
        // CountDownTimer does not call onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            sendCodeButton.setText(getString(R.string.sendCode));
            sendCodeButton.setClickable(true);
            sendCodeButton.setBackgroundResource(R.drawable.button_enabled);
        }
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setListeners();
        // The panel is built after the listeners are attached. The submit listener only reads it
        // on a click, by which time it is set.
        helper = new RegisterPanel(getActivity(), rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        // Both layouts must contain every id that findViews looks up.
        if (SdkConfig.isLandscape) {
            rootView = inflater.inflate(R.layout.code_input_wide, container, false);
        } else {
            rootView = inflater.inflate(R.layout.code_input, container, false);
        }

        return rootView;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setListener(CodeInputFragment.CodeInputCallback listener) {
        this.listener = listener;
    }

    public interface CodeInputCallback {
        void onCancel();
        void onSendCode(String phone);
        void onSubmit(String phone, String code, String password);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void bindViews(View view) {

    }

    public static CodeInputFragment.CodeInputCallback getListener(CodeInputFragment fragment) {
        return fragment.listener;
    }

    public static CountDownTimer getCountDownTimer(CodeInputFragment fragment) {
        return fragment.countDownTimer;
    }

    public static RegisterPanel getHelper(CodeInputFragment fragment) {
        return fragment.helper;
    }

    public static String getPhone(CodeInputFragment fragment) {
        return fragment.phone;
    }

    /**
     * Lets SendCodeListener restart the countdown through the private startCountdown.
     */
    public static void startCountdownOf(CodeInputFragment fragment, long second) {
        fragment.startCountdown(second);
    }

    public static TextView getSendCodeButton(CodeInputFragment fragment) {
        return fragment.sendCodeButton;
    }

}
