package com.torrora.android.sdk.account.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.fragment.TitleBarFragment;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.service.QuickGameSdkService;

public class EmailCodeLoginFragment extends TitleBarFragment {
    /**
     * The service is static and shared by all instances. setService must run before
     * fetchAgreement.
     */
    public static QuickGameSdkService service;
    public View rootView = null;
    public FrameLayout cancelLayout = null;
    public LoaderPanel loader = null;
    public CheckBox agreeCheckBox = null;
    public TextView agreementText = null;
    public TextView redeemText = null;
    public LoginCallback callback = null;
    public TextView sendCodeText = null;
    public LoginPanel emailHelper = null;
    public String code = "";
    public CountDownTimer timer = null;

    /**
     * Initialize the instance of this fragment.
     *
     * @return An instance of the fragment.
     */
    public static EmailCodeLoginFragment newInstance() {
        // Nothing is set here. setCallback and setCode must be called afterwards, or callback
        // stays null and code stays "".
        EmailCodeLoginFragment fragment = new EmailCodeLoginFragment();
        return fragment;
    }

    /**
     * Bind the views used in this fragment.
     */
    private void bindViews() {
        // Every id must exist in both the tablet and the regular layout, since either may be
        // inflated.
        cancelLayout = (FrameLayout) rootView.findViewById(R.id.cancelLayout);
        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.agreeCheckBox);
        agreementText = (TextView) rootView.findViewById(R.id.agreementText);
        redeemText = (TextView) rootView.findViewById(R.id.redeemText);
        sendCodeText = (TextView) rootView.findViewById(R.id.resendText);
    }

    /**
     * Bind the listeners to the views.
     */
    private void bindListeners() {
        // The root view must be focusable and focused for the key listener to receive the back
        // key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new LoginBackKeyListener(this));
        cancelLayout.setOnClickListener(new LoginCloseListener(this));
        // agreementText carries the submit listener, and redeemText opens the agreement.
        agreementText.setOnClickListener(new LoginSubmitListener(this));
        redeemText.setOnClickListener(new AgreementClickListener(this));
        sendCodeText.setOnClickListener(new SendCodeClickListener(this));
    }

    /**
     * Static accessors for the listener classes. Each field is null until onActivityCreated has
     * run.
     */
    public static LoginCallback getCallback(EmailCodeLoginFragment fragment) {
        return fragment.callback;
    }

    public static CheckBox getAgreeCheckBox(EmailCodeLoginFragment fragment) {
        return fragment.agreeCheckBox;
    }

    public static LoaderPanel getLoader(EmailCodeLoginFragment fragment) {
        return fragment.loader;
    }

    public static LoginPanel getEmailHelper(EmailCodeLoginFragment fragment) {
        return fragment.emailHelper;
    }

    public static TextView getSendCodeText(EmailCodeLoginFragment fragment) {
        return fragment.sendCodeText;
    }

    /**
     * Fetches the agreement on a background thread.
     */
    public void fetchAgreement() {
        // Each call starts a new thread, so repeated calls fetch the agreement again in parallel.
        Thread agreementFetchThread = new AgreementFetchThread(this);
        agreementFetchThread.start();
    }

    /**
     * Lifecycle callback that marks the base call as made and stops the input panel.
     */
    @Override
    public void onStart() {
        super.onStart();
        // This stops the loader started in onActivityCreated. It assumes that has run, else loader is
        // null.
        loader.stop();
    }

    /**
     * Static entry point so listeners holding only the fragment can start its private countdown.
     */
    public static void startCountdown(EmailCodeLoginFragment fragment, long countdown) {
        fragment.startCountdown(countdown);
    }

    /**
     * Lifecycle callback that binds the views and listeners and creates the input panels.
     *
     * @param savedInstanceState Optional bundle containing previous state. Not used.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        bindListeners();
        // The panels are created after the listeners are attached. The listeners read them only
        // when clicked.
        emailHelper = new LoginPanel(getActivity(),
                rootView);
        loader = new LoaderPanel(getActivity(),
                rootView);
        // The loader runs from here until onStart() stops it.
        loader.start();
    }

    /**
     * Set the code value.
     *
     * @param code The code value
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Set the fragment's service.
     *
     * @param service The service a given {@link QuickGameSdkService} object.
     */
    public static void setService(QuickGameSdkService service) {
        // Static, so this replaces the service for every instance, including ones already shown.
        EmailCodeLoginFragment.service = service;
    }

    /**
     * Set this fragment's callback to the given {@link LoginCallback} object.
     *
     * @param callback The given {@link LoginCallback} object.
     */
    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * Inflates the tablet or the regular layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen once, at inflation. Changing isTablet later does not affect a view
        // already created.
        if (SdkConfig.isTablet) {
            rootView = inflater.inflate(R.layout.login_tablet,
                    container,
                    false);
        } else {
            rootView = inflater.inflate(R.layout.login,
                    container,
                    false);
        }
        return rootView;
    }

    /**
     * Disable the send code view and start the countdown timer.
     *
     * @param countdown The countdown in seconds.
     */
    private void startCountdown(long countdown) {
        // The send view is disabled first, and this method never re-enables it.
        sendCodeText.setClickable(false);
        sendCodeText.setBackgroundResource(R.drawable.button_disabled);
        // A countdown of 60 becomes 60000 ms with a tick every 1000 ms. Calling this again
        // cancels and replaces the earlier timer.
        if (timer != null) {
            timer.cancel();
        }
        timer = new LoginCountdownTimer(this, countdown * 1000L, 1000L);
        timer.start();
    }

    /**
     * The countdown ends with the views it updates.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no countdown was ever started.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * @return false.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Not used by this fragment.
     *
     * @param view The given view.
     */
    @Override
    public void bindViews(View view) {
    }

    /**
     * Callback interface of {@link EmailCodeLoginFragment}.
     */
    public interface LoginCallback {

        /**
         * User has canceled this action.
         */
        public void onCancel();

        /**
         * User has requested a code be sent to the given input.
         *
         * @param code the value entered in the input panel.
         */
        public void onCodeSent(String code);

        /**
         * User confirmed the action by clicking the confirm button after accepting the agreement.
         *
         * @param account the password input.
         * @param password the username input.
         * @param userName the email input on tablets, otherwise null.
         */
        public void onConfirm(String account, String password, String userName);
    }
}
