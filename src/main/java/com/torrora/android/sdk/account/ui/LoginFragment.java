/*
 * Drives a login screen. onCreateView inflates one of two layouts according to
 * SdkConfig.useAlternateLayout. onActivityCreated then looks up the views, shows or hides them
 * from SdkConfig and GameConfig flags, attaches click, touch and key listeners, starts a
 * ScreenController and creates one login manager for each provider flag that is set.
 * onActivityResult forwards each result to every manager that was created, and onStop releases the
 * controller. The host supplies a Callback through setCallback, which back handling and the
 * username prefill in onStart rely on, and static accessors let other classes read the fragment's
 * views, managers and callback.
 */
package com.torrora.android.sdk.account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.k.LoginResult;
import com.torrora.android.sdk.fragment.TitleBarFragment;
import com.torrora.android.sdk.login.AppleLoginManager;
import com.torrora.android.sdk.googleplay.BindPrompt;
import com.torrora.android.sdk.login.GuestLoginManager;
import com.torrora.android.sdk.googleplay.GuestUpgradePrompt;
import com.torrora.android.sdk.login.LineLoginManager;
import com.torrora.android.sdk.login.PhoneLoginManager;
import com.torrora.android.sdk.model.GameConfig;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.service.UserSession;
import com.torrora.android.sdk.thirdlogin.TwitterManager;

public class LoginFragment extends TitleBarFragment {

    /**
     * Host callback, null until setCallback is called; onBackPressed uses it without a null check,
     * so it must be set before back is handled, while onStart simply skips the prefill when it is
     * null.
     */
    public Callback callback = null;
    /**
     * Each login manager stays null unless its GameConfig flag is set when onActivityCreated runs;
     * onActivityResult checks both the flag and null before forwarding.
     */
    public GuestUpgradePrompt googleLogin = null;
    public BindPrompt facebookLogin = null;
    public LineLoginManager lineLogin = null;
    public GuestLoginManager guestLogin = null;
    public TwitterManager twitterLogin = null;
    public AppleLoginManager appleLogin = null;
    public PhoneLoginManager phoneLogin = null;
    /**
     * Inflated in onCreateView and read by initViews and bindListeners, so both must run after
     * onCreateView.
     */
    public View rootView = null;
    public FrameLayout contentFrame = null;
    public LinearLayout seventhOptionLayout = null;
    public LinearLayout eighthOptionLayout = null;
    public FrameLayout headerFrame = null;
    /**
     * Created in onActivityCreated and released in onStop; it is null before onActivityCreated
     * runs.
     */
    public ScreenController presenter = null;
    public EditText usernameInput = null;
    public EditText passwordInput = null;
    public TextView primaryLabel = null;
    public TextView secondaryLabel = null;
    public TextView registerLabel = null;
    public TextView agreementLabel = null;
    public FrameLayout thirdButtonFrame = null;
    public FrameLayout firstButtonFrame = null;
    public FrameLayout fourthButtonFrame = null;
    public FrameLayout fifthButtonFrame = null;
    public FrameLayout seventhButtonFrame = null;
    public FrameLayout sixthButtonFrame = null;
    public ImageButton thirdImageButton = null;
    public ImageButton firstImageButton = null;
    public ImageButton fourthImageButton = null;
    public ImageButton fifthImageButton = null;
    public ImageButton seventhImageButton = null;
    public ImageButton sixthImageButton = null;
    public TextView footerLabel = null;
    public LinearLayout firstOptionLayout = null;
    public LinearLayout secondOptionLayout = null;
    public LinearLayout thirdOptionLayout = null;
    public LinearLayout fourthOptionLayout = null;
    public LinearLayout fifthOptionLayout = null;
    public LinearLayout sixthOptionLayout = null;
    /**
     * Shown in place of seventhOptionLayout when the login-mode condition at the end of initViews
     * holds.
     */
    public LinearLayout optionsContainer = null;
    public ImageView logoImage = null;
    public TextView titleLabel = null;
    public TextView switchAccountLabel = null;
    public FrameLayout secondButtonFrame = null;
    public ImageButton secondImageButton = null;
    public TextView emailLabel = null;
    public TextView tipLabel = null;
    public FrameLayout eighthButtonFrame = null;
    public ImageButton eighthImageButton = null;

    /**
     * Holds the dialog most recently shown by showLoading; dismissLoadingDialog dismisses it and
     * resets it to null.
     */
    public VerifyDialogFragment loadingDialog;

    /**
     * Like the other static accessors below, this returns the given fragment's field as it
     * currently stands, which is null until that field is assigned.
     */
    public static Callback getCallback(LoginFragment fragment) {
        return fragment.callback;
    }

    public static TextView getSecondaryLabel(LoginFragment fragment) {
        return fragment.secondaryLabel;
    }

    public static TextView getPrimaryLabel(LoginFragment fragment) {
        return fragment.primaryLabel;
    }

    public static EditText getPasswordInput(LoginFragment fragment) {
        return fragment.passwordInput;
    }

    public static GuestUpgradePrompt getGoogleLogin(LoginFragment fragment) {
        return fragment.googleLogin;
    }

    public static BindPrompt getFacebookLogin(LoginFragment fragment) {
        return fragment.facebookLogin;
    }

    public static LineLoginManager getLineLogin(LoginFragment fragment) {
        return fragment.lineLogin;
    }

    public static GuestLoginManager getGuestLogin(LoginFragment fragment) {
        return fragment.guestLogin;
    }

    public static TwitterManager getTwitterLogin(LoginFragment fragment) {
        return fragment.twitterLogin;
    }

    public static AppleLoginManager getAppleLogin(LoginFragment fragment) {
        return fragment.appleLogin;
    }

    public static PhoneLoginManager getPhoneLogin(LoginFragment fragment) {
        return fragment.phoneLogin;
    }

    public static LinearLayout getFourthOptionLayout(LoginFragment fragment) {
        return fragment.fourthOptionLayout;
    }

    public static LinearLayout getThirdOptionLayout(LoginFragment fragment) {
        return fragment.thirdOptionLayout;
    }

    public static TextView getRegisterLabel(LoginFragment fragment) {
        return fragment.registerLabel;
    }

    public static LinearLayout getSeventhOptionLayout(LoginFragment fragment) {
        return fragment.seventhOptionLayout;
    }

    public static TextView getAgreementLabel(LoginFragment fragment) {
        return fragment.agreementLabel;
    }

    public static LinearLayout getEighthOptionLayout(LoginFragment fragment) {
        return fragment.eighthOptionLayout;
    }

    public static ImageView getLogoImage(LoginFragment fragment) {
        return fragment.logoImage;
    }

    public static TextView getTitleLabel(LoginFragment fragment) {
        return fragment.titleLabel;
    }

    /**
     * Builds the fragment with no arguments; the host must still call setCallback before the
     * screen is used.
     */
    public static LoginFragment newInstance() {

        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    /**
     * Left empty; view lookups happen in initViews, which onActivityCreated calls once rootView
     * exists.
     */
    @Override
    public void bindViews(View view) {
    }

    /**
     * Looks up every view from rootView, then applies visibility in a fixed order where a later
     * block can undo an earlier one; only headerFrame is checked for null, so every other id a
     * block touches must exist in whichever layout was inflated.
     */
    private void initViews() {
        headerFrame = rootView.findViewById(R.id.headerFrame);
        logoImage = rootView.findViewById(R.id.logoImage);
        titleLabel = rootView.findViewById(R.id.titleLabel);
        contentFrame = rootView.findViewById(R.id.contentFrame);

        primaryLabel = rootView.findViewById(R.id.primaryLabel);
        secondaryLabel = rootView.findViewById(R.id.secondaryLabel);
        registerLabel = rootView.findViewById(R.id.registerLabel);
        agreementLabel = rootView.findViewById(R.id.agreementLabel);

        usernameInput = rootView.findViewById(R.id.usernameInput);
        passwordInput = rootView.findViewById(R.id.passwordInput);
        switchAccountLabel = rootView.findViewById(R.id.switchAccountLabel);

        thirdButtonFrame = rootView.findViewById(R.id.thirdButtonFrame);
        secondButtonFrame = rootView.findViewById(R.id.secondButtonFrame);
        fourthButtonFrame = rootView.findViewById(R.id.fourthButtonFrame);
        firstButtonFrame = rootView.findViewById(R.id.firstButtonFrame);
        fifthButtonFrame = rootView.findViewById(R.id.fifthButtonFrame);
        sixthButtonFrame = rootView.findViewById(R.id.sixthButtonFrame);
        seventhButtonFrame = rootView.findViewById(R.id.seventhButtonFrame);
        eighthButtonFrame = rootView.findViewById(R.id.eighthButtonFrame);
        thirdImageButton = rootView.findViewById(R.id.thirdImageButton);
        secondImageButton = rootView.findViewById(R.id.secondImageButton);
        fourthImageButton = rootView.findViewById(R.id.fourthImageButton);
        firstImageButton = rootView.findViewById(R.id.firstImageButton);
        fifthImageButton = rootView.findViewById(R.id.fifthImageButton);
        sixthImageButton = rootView.findViewById(R.id.sixthImageButton);
        seventhImageButton = rootView.findViewById(R.id.seventhImageButton);
        eighthImageButton = rootView.findViewById(R.id.eighthImageButton);

        footerLabel = rootView.findViewById(R.id.footerLabel);
        firstOptionLayout = rootView.findViewById(R.id.firstOptionLayout);
        secondOptionLayout = rootView.findViewById(R.id.secondOptionLayout);
        emailLabel = rootView.findViewById(R.id.emailLabel);
        tipLabel = rootView.findViewById(R.id.tipLabel);
        thirdOptionLayout = rootView.findViewById(R.id.thirdOptionLayout);
        fourthOptionLayout = rootView.findViewById(R.id.fourthOptionLayout);
        fifthOptionLayout = rootView.findViewById(R.id.fifthOptionLayout);
        sixthOptionLayout = rootView.findViewById(R.id.sixthOptionLayout);
        optionsContainer = rootView.findViewById(R.id.optionsContainer);
        seventhOptionLayout = rootView.findViewById(R.id.seventhOptionLayout);
        eighthOptionLayout = rootView.findViewById(R.id.eighthOptionLayout);

        // A resource id of zero names no drawable, so the text title is shown in place of the logo
        // image.
        if (R.drawable.logo_icon == 0) {
            logoImage.setVisibility(View.GONE);
            titleLabel.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.VISIBLE);
            logoImage.setImageResource(R.drawable.logo_icon);
            titleLabel.setVisibility(View.GONE);
        }

        // The alternate layout drops the third and fourth option rows and the register label; the
        // showAllOptions block below can show them again.
        if (SdkConfig.useAlternateLayout) {
            fourthOptionLayout.setVisibility(View.GONE);
            thirdOptionLayout.setVisibility(View.GONE);
            registerLabel.setVisibility(View.GONE);
        }

        // The seventh button is kept only with the alternate layout, and the compact block below
        // hides it even then.
        if (!SdkConfig.useAlternateLayout) {
            seventhButtonFrame.setVisibility(View.GONE);
            seventhImageButton.setVisibility(View.GONE);
        }

        // Compact layout hides the same rows as the alternate layout plus the seventh button, and
        // swaps the header background only when the layout has a header frame.
        if (GameConfig.isCompactLayout) {
            seventhButtonFrame.setVisibility(View.GONE);
            seventhImageButton.setVisibility(View.GONE);
            thirdOptionLayout.setVisibility(View.GONE);
            registerLabel.setVisibility(View.GONE);
            fourthOptionLayout.setVisibility(View.GONE);
            if(headerFrame != null){
                headerFrame.setBackgroundResource(R.drawable.header_background);
            }
        }

        // Runs after the alternate and compact blocks, so it wins: with useAlternateLayout and
        // showAllOptions both true, thirdOptionLayout is hidden above and shown again here.
        if (SdkConfig.showAllOptions) {
            thirdOptionLayout.setVisibility(View.VISIBLE);
            registerLabel.setVisibility(View.VISIBLE);
            primaryLabel.setVisibility(View.VISIBLE);
            secondaryLabel.setVisibility(View.VISIBLE);
            fourthOptionLayout.setVisibility(View.VISIBLE);
        }

        // With account switching, the fifth and sixth rows are shown and the agreement label and
        // eighth row hidden; without it, only the switch-account label is hidden.
        if (GameConfig.hasSwitchAccount) {
            fifthOptionLayout.setVisibility(View.VISIBLE);
            sixthOptionLayout.setVisibility(View.VISIBLE);
            agreementLabel.setVisibility(View.GONE);
            eighthOptionLayout.setVisibility(View.GONE);
        } else {
            switchAccountLabel.setVisibility(View.GONE);
        }

        // Each provider flag hides both the frame and the image button of its slot: guest the
        // fourth, Facebook the third, Google the second, Twitter the first, Apple the fifth, phone
        // the sixth and Line the eighth.
        if (!GameConfig.hasGuestLogin) {
            fourthButtonFrame.setVisibility(View.GONE);
            fourthImageButton.setVisibility(View.GONE);
        }

        if (!GameConfig.hasFacebookLogin) {
            thirdButtonFrame.setVisibility(View.GONE);
            thirdImageButton.setVisibility(View.GONE);
        }

        if (!GameConfig.hasGoogleLogin) {
            secondButtonFrame.setVisibility(View.GONE);
            secondImageButton.setVisibility(View.GONE);
        }

        if (!GameConfig.hasTwitterLogin) {
            firstButtonFrame.setVisibility(View.GONE);
            firstImageButton.setVisibility(View.GONE);
        }

        if (!GameConfig.hasAppleLogin) {
            fifthButtonFrame.setVisibility(View.GONE);
            fifthImageButton.setVisibility(View.GONE);
        }

        if (!GameConfig.hasPhoneLogin) {
            sixthButtonFrame.setVisibility(View.GONE);
            sixthImageButton.setVisibility(View.GONE);
        }

        if (!GameConfig.hasLineLogin) {
            eighthButtonFrame.setVisibility(View.GONE);
            eighthImageButton.setVisibility(View.GONE);
        }

        // The options container replaces the seventh option layout when all options are forced or the login mode allows it
        if (SdkConfig.showAllOptions ||
                ((GameConfig.loginMode == 2 && GameConfig.hasGoogleLogin && GameConfig.hasFacebookLogin) ||
                        (GameConfig.loginMode == 1 && (GameConfig.hasGoogleLogin || GameConfig.hasFacebookLogin)))) {
            // Example: loginMode 1 with only Google enabled shows the container, keeps
            // firstOptionLayout and hides secondOptionLayout and footerLabel; loginMode 2 with
            // only Google falls to the else branch and hides the container.
            optionsContainer.setVisibility(View.VISIBLE);
            seventhOptionLayout.setVisibility(View.GONE);
            // footerLabel stays visible only when both Google and Facebook are enabled, since
            // either missing provider hides it.
            if (!GameConfig.hasGoogleLogin) {
                firstOptionLayout.setVisibility(View.GONE);
                footerLabel.setVisibility(View.GONE);
            }

            if (!GameConfig.hasFacebookLogin) {
                secondOptionLayout.setVisibility(View.GONE);
                footerLabel.setVisibility(View.GONE);
            }
        } else {
            // In this branch seventhOptionLayout keeps whatever visibility the inflated layout
            // gives it.
            optionsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after initViews, because every listener is attached to a field that initViews
     * fills.
     */
    private void bindListeners() {
        // A view's key listener receives key events only while the view has focus, so the root is
        // made focusable in touch mode and focused before its key listener is set.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new PayKeyListener(this));
        PayTouchListener labelTouchListener = new PayTouchListener(this);
        primaryLabel.setOnTouchListener(labelTouchListener);
        secondaryLabel.setOnTouchListener(labelTouchListener);
        registerLabel.setOnClickListener(new PaySubmitListener(this));
        agreementLabel.setOnClickListener(new PayConfirmListener(this));
        // The only view null-checked in this method; every other listener target must exist in the
        // inflated layout.
        if (eighthOptionLayout != null) {
            eighthOptionLayout.setOnClickListener(new PayDismissListener(this));
        }

        switchAccountLabel.setOnClickListener(new PayQueryListener(this));
        contentFrame.setOnClickListener(new PayBackListener(this));
        // When showAllOptions is set, the Google and Facebook image buttons get no click
        // listener. They are then reached through the option layouts below.
        if (!SdkConfig.showAllOptions) {
            if (GameConfig.hasGoogleLogin) {
                secondImageButton.setOnClickListener(new MainRegisterListener(this));
            }

            if (GameConfig.hasFacebookLogin) {
                thirdImageButton.setOnClickListener(new MainBindListener(this));
            }
        }

        // The eighth button gets its listener only when Line login is enabled, matching initViews,
        // which hides it otherwise.
        if (GameConfig.hasLineLogin) {
            eighthImageButton.setOnClickListener(new PayResetListener(this));
        }

        // These four buttons get listeners whatever their flags; a button set to GONE in initViews
        // receives no taps, so its listener stays idle.
        fourthImageButton.setOnClickListener(new MainPhoneLoginListener(this));
        firstImageButton.setOnClickListener(new MainEmailLoginListener(this));
        fifthImageButton.setOnClickListener(new MainQuickLoginListener(this));
        sixthImageButton.setOnClickListener(new MainGuestLoginListener(this));
        // Same condition as in initViews, written without the inner parentheses; && binds tighter
        // than ||, so it groups the same way and keeps the option-row listeners in step with the
        // visible container, so change both places together.
        if (SdkConfig.showAllOptions || GameConfig.loginMode == 2 && GameConfig.hasGoogleLogin && GameConfig.hasFacebookLogin
                || GameConfig.loginMode == 1 && (GameConfig.hasGoogleLogin || GameConfig.hasFacebookLogin)) {
            if (GameConfig.hasGoogleLogin) {
                firstOptionLayout.setOnClickListener(new PayVerifyListener(this));
            }

            if (GameConfig.hasFacebookLogin) {
                secondOptionLayout.setOnClickListener(new PayRefreshListener(this));
            }
        }

        // The seventh button always gets a listener, even when initViews has hidden it.
        seventhImageButton.setOnClickListener(new MainResetViewsListener(this));
    }

    public void setCallback(LoginFragment.Callback callback) {
        this.callback = callback;
    }

    public static ScreenController getPresenter(LoginFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Null-safe, so it may be called before initViews has looked up the label, in which case it
     * does nothing.
     */
    public void setRegisterClickable(boolean param) {
        if(registerLabel != null) {
            registerLabel.setClickable(param);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Clears the stored session, tells the host the screen closed, then finishes the activity;
        // both callback and getActivity() must be non-null at this point.
        UserSession.InstanceHolder.instance.setSession((LoginResult)null);
        callback.onLoginClosed();
        this.getActivity().finish();
        return false;
    }

    /**
     * The argument becomes the tag passed to show on the parent fragment manager; each call
     * creates a new dialog and overwrites the reference in loadingDialog.
     */
    public void showLoading(String param) {
        loadingDialog = new VerifyDialogFragment();
        loadingDialog.show(this.getParentFragmentManager(), param);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host's
            // state has been saved, which can be the case when this runs from onActivityResult.
            loadingDialog.dismissAllowingStateLoss();
            // Resetting to null makes a second call a no-op.
            loadingDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout chosen here must contain every id that initViews and bindListeners use
        // without null checks.
        if (SdkConfig.useAlternateLayout) {
            rootView = inflater.inflate( R.layout.alternate_login_layout, container, false);
        } else {
            rootView = inflater.inflate( R.layout.login_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initViews must come before bindListeners, and both need rootView from onCreateView,
        // which the framework runs before this method.
        super.onActivityCreated(savedInstanceState);
        initViews();
        bindListeners();
        // The controller works on the same root view; init is called before start, and onStop
        // later calls release.
        presenter = new ScreenController(this.getActivity(), rootView);
        presenter.init();
        presenter.start();
        // Facebook's manager gets its callback through setCallback before init, while the others
        // take the activity and callback in init; Line's manager takes the activity in its
        // constructor.
        if (GameConfig.hasFacebookLogin) {
            facebookLogin = new BindPrompt();
            facebookLogin.setCallback(new MainLoginCallback(this));
            facebookLogin.init();
        }

        if (GameConfig.hasGoogleLogin) {
            googleLogin = new GuestUpgradePrompt();
            googleLogin.init(this.getActivity(), new MainPayCallback(this));
        }

        if (GameConfig.hasLineLogin) {
            lineLogin = new LineLoginManager(this.getActivity());
            lineLogin.setCallback(new MainExitCallback(this));
        }

        if (GameConfig.hasGuestLogin) {
            guestLogin = new GuestLoginManager();
            guestLogin.init(this.getActivity(), new MainLogoutCallback(this));
        }

        if (GameConfig.hasTwitterLogin) {
            twitterLogin = new TwitterManager();
            twitterLogin.init(this.getActivity(), new PayBridgeCallback(this));
        }

        if (GameConfig.hasAppleLogin) {
            appleLogin = new AppleLoginManager();
            appleLogin.init(this.getActivity(), new PayBridgeFallbackCallback(this));
        }

        if (GameConfig.hasPhoneLogin) {
            phoneLogin = new PhoneLoginManager();
            phoneLogin.init(this.getActivity(), new MainSwitchCallback(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The last account is prefilled only when a callback exists and InputValidator accepts the
        // value; getLastAccount is called twice, once to check and once to set the text.
        if (callback != null && InputValidator.isValid(callback.getLastAccount())) {
            usernameInput.setText(callback.getLastAccount());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every created manager receives every result, whatever the requestCode; only the Google
        // branch also dismisses the loading dialog.
        if (GameConfig.hasGoogleLogin && googleLogin != null) {
            googleLogin.onActivityResult(requestCode, resultCode, data);
            dismissLoadingDialog();
        }

        if (GameConfig.hasFacebookLogin && facebookLogin != null) {
            facebookLogin.onActivityResult(requestCode, resultCode, data);
        }

        if (GameConfig.hasTwitterLogin && twitterLogin != null) {
            twitterLogin.onActivityResult(requestCode, resultCode, data);
        }

        if (GameConfig.hasAppleLogin && appleLogin != null) {
            appleLogin.onActivityResult(requestCode, resultCode, data);
        }

        if (GameConfig.hasPhoneLogin && phoneLogin != null) {
            phoneLogin.onActivityResult(requestCode, resultCode, data);
        }

        if (GameConfig.hasLineLogin && lineLogin != null) {
            lineLogin.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Assumes onActivityCreated has already created the presenter; otherwise this throws a
        // NullPointerException.
        presenter.release();
        super.onStop();
    }

    /**
     * Implemented by the host. onProviderLoginSuccess takes four strings, while the adapters
     * receive five login values and drop the second.
     */
    public interface Callback {
        void onEmailCodeLogin();

        void onAccountLogin();

        void onLoginClosed();

        /**
         * Arguments arrive with the password first, then the account.
         */
        void onRegister(String password, String account);

        void onProviderLoginFailed(String text);

        void onSwitchAccount(String text);

        void onPasswordReset();

        void onProviderLoginSuccess(String openId, String token, String appToken, String openType);

        /**
         * Read by onStart to prefill the username field; a value that InputValidator rejects is
         * ignored.
         */
        String getLastAccount();
    }
}
