package com.torrora.android.sdk.account.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.fragment.TitleBarFragment;
import com.torrora.android.sdk.common.R;

public class VerifyCodeFragment extends TitleBarFragment {
	public View rootView = null;
	public FrameLayout cancelLayout = null;
	public CountDownTimer timer = null;
	public RegisterPanel loader = null;
	public TextView codeText = null;
	public TextView resendText = null;
	/**
	 * The code defaults to an empty string until setCode is called.
	 */
	public String code = "";
	public VerifyCallback callback = null;

    /**
     * Bind the views used in this fragment.
     */
	private void bindViews() {
		cancelLayout = (FrameLayout) rootView.findViewById(R.id.cancelLayout);
		codeText = (TextView) rootView.findViewById(R.id.codeText);
		resendText = (TextView) rootView.findViewById(R.id.resendText);
	}

    /**
     * Bind the listeners to the views and start the resend countdown.
     */
	private void bindListeners() {
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new CancelOnBackListener(this));
		cancelLayout.setOnClickListener(new CancelClickListener(this));
		codeText.setOnClickListener(new VerifySubmitListener(this));
		// The countdown starts as soon as listeners are bound, so resend is disabled for the first
		// 60 seconds.
		startCountdown(60L);
		resendText.setOnClickListener(new ResendCodeListener(this));
	}

	public static VerifyCallback getCallback(VerifyCodeFragment fragment) {
		return fragment.callback;
	}

	public static CountDownTimer getTimer(VerifyCodeFragment fragment) {
		return fragment.timer;
	}

	public static RegisterPanel getLoader(VerifyCodeFragment fragment) {
		return fragment.loader;
	}

	public static String getCode(VerifyCodeFragment fragment) {
		return fragment.code;
	}

	public static TextView getResendView(VerifyCodeFragment fragment) {
		return fragment.resendText;
	}

	public static void startCountdown(VerifyCodeFragment fragment, long countdown) {
		fragment.startCountdown(countdown);
	}

    /**
     * Lifecycle callback that binds the views and listeners and creates the input panel.
     *
     * @param savedInstanceState Optional bundle containing previous state. Not used.
     */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
		bindListeners();
		// loader is null until this line runs. VerifySubmitListener reads it only at click time.
		loader = new RegisterPanel(getActivity(),
				rootView);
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
	 * Set this fragment's callback to the given {@link VerifyCallback} object.
	 * 
	 * @param callback The given {@link VerifyCallback} object.
	 */
	public void setCallback(VerifyCallback callback) {
		this.callback = callback;
	}

    /**
     * Inflates the tablet or the regular layout.
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both layouts must contain the cancel, code and resend view ids.
		if (SdkConfig.isTablet) {
			rootView = inflater.inflate(R.layout.verify_code_tablet,
					container,
					false);
		} else {
			rootView = inflater.inflate(R.layout.verify_code,
					container,
					false);
		}
		return rootView;
	}

	/**
	 * Disable the resend view and start the countdown timer.
	 * 
	 * @param countdown The countdown in seconds.
	 */
	private void startCountdown(long countdown) {
		resendText.setClickable(false);
		resendText.setBackgroundResource(R.drawable.button_disabled);
		// A countdown of 60 becomes 60000 ms with a tick every 1000 ms.
		timer = new ResendCountdownTimer(this, countdown * 1000L, 1000L);
		timer.start();
	}

    /**
     * The countdown ends with the views it updates.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
     * Callback interface of {@link VerifyCodeFragment}.
     */
    public interface VerifyCallback {
        public void onCancel();
        public void onCodeSent(String code);
        public void onConfirm(String code, String email, String phone);
    }
}
