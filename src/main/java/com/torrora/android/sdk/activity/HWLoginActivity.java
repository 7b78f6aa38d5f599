package com.torrora.android.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.account.ui.EmailInputFragment;
import com.torrora.android.sdk.account.ui.GuestTipsFragment;
import com.torrora.android.sdk.account.ui.LoginFragment;
import com.torrora.android.sdk.account.ui.EmailCodeLoginFragment;
import com.torrora.android.sdk.account.ui.MainMenuFragment;
import com.torrora.android.sdk.account.ui.ToastHelper;
import com.torrora.android.sdk.account.ui.VerifyCodeFragment;
import com.torrora.android.sdk.account.ui.VerifyDialogFragment;
import com.torrora.android.sdk.common.LocalPreferences;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.fragment.AccountDialogFragment;
import com.torrora.android.sdk.fragment.DownloadFragment;
import com.torrora.android.sdk.fragment.MarketUpdateFragment;
import com.torrora.android.sdk.fragment.UpdateNormalFragment;
import com.torrora.android.sdk.fragment.WebFragment;
import com.torrora.android.sdk.service.AccountBinder;
import com.torrora.android.sdk.service.LoginBinder;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.UserSession;

import org.json.JSONObject;

/**
 * Host of the login screens, started with ACTION_LOGIN and the extra "autologin" (QuickGameManager,
 * LoginRedirectListener). It binds the SDK service's LoginBinder and AccountBinder, runs the
 * requests the screens ask for, and listens to their result broadcasts: a login closes it, an
 * error stays on the screen as a toast. With "autologin" and a saved login it logs in with the
 * saved token first; the extra "page" = "account_menu" shows the account menu instead.
 */
public class HWLoginActivity extends FragmentActivity implements LoginFragment.Callback, VerifyDialogFragment.VerifyDialogCallback {

    public static final String ACTION_LOGIN = "com.torrora.android.sdk.ACTION_LOGIN";
    public static final String PAGE_ACCOUNT_MENU = "account_menu";
    public static final String ACTION_EMAIL_VERIFY = "com.torrora.android.sdk.EMAIL_VERIFY";
    public static final String ACTION_THIRD_LOGIN_BIND = "com.torrora.android.sdk.THIRD_LOGIN_BIND";
    /**
     * Preferences file that holds only the last account for getLastAccount.
     */
    private static final String PREFS = "information";
    private static final String KEY_LAST_ACCOUNT = "lastAccount";

    /**
     * Handed to the fragments through getMainHandler, so their posts run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int containerId;
    private LoginBinder loginBinder;
    private AccountBinder accountBinder;
    private LoginFragment loginFragment;
    private MainMenuFragment mainMenuFragment;
    /** Shown while the saved login logs in again (auto login with view). */
    private AccountDialogFragment accountDialog;
    /** The address the last code was sent to; the code screens confirm against it. */
    private String codeEmail;
    /**
     * The account of the request in flight. onResult saves it as the last account only when a
     * login result succeeds.
     */
    private String pendingAccount;
    /**
     * Set when the screen closes after a login or a cancel. This makes onLoginClosed send the
     * cancel broadcast at most once, and never after finishScreen.
     */
    private boolean finished;

    /**
     * Bound for every page in onCreate and unbound in onDestroy. loginBinder is null until the
     * service connects.
     */
    private final ServiceConnection loginConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            loginBinder = (LoginBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            loginBinder = null;
        }
    };

    /**
     * Bound only for the account menu page. onDestroy unbinds it only when mainMenuFragment is
     * set, and that field is set only on that same branch.
     */
    private final ServiceConnection accountConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            accountBinder = (AccountBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            accountBinder = null;
        }
    };

    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onResult(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The id is generated at runtime, so the screen needs no layout file. Every fragment is
        // replaced into this one container.
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        // One receiver covers the email code result, the bind result and every login action.
        // onResult tells them apart by action.
        IntentFilter filter = new IntentFilter(ACTION_EMAIL_VERIFY);
        filter.addAction(ACTION_THIRD_LOGIN_BIND);
        for (String action : QuickGameManager.LOGIN_ACTIONS) {
            filter.addAction(action);
        }
        // The export flag exists from API 33. NOT_EXPORTED lets only broadcasts sent from within
        // the app reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(resultReceiver, filter);
        }
        bindService(new Intent(this, QuickGameSdkService.class).setAction(QuickGameSdkService.ACTION_LOGIN), loginConnection, BIND_AUTO_CREATE);
        // A "page" extra takes precedence over "autologin": with page set, the saved token is not
        // used.
        if (PAGE_ACCOUNT_MENU.equals(getIntent().getStringExtra("page"))) {
            bindService(new Intent(this, QuickGameSdkService.class).setAction(QuickGameSdkService.ACTION_ACCOUNT), accountConnection, BIND_AUTO_CREATE);
            mainMenuFragment = MainMenuFragment.newInstance();
            mainMenuFragment.setCallback(new MenuCallback());
            showFragment(mainMenuFragment, false);
        } else if ("update".equals(getIntent().getStringExtra("page"))) {
            showFragment(UpdateNormalFragment.newInstance(), false);
        } else if (isAutoLogin()) {
            showAccountDialog();
        } else {
            showLoginScreen();
        }
    }

    private boolean isAutoLogin() {
        // Both conditions must hold. With "autologin" but no saved token, the plain login screen
        // is shown.
        return getIntent().getBooleanExtra("autologin", false)
                && !TextUtils.isEmpty(QuickGameSdkService.getLastToken(this));
    }

    /**
     * The saved account with its 3 s countdown: a tap before it runs out switches account, the
     * time-out logs in with the saved token (see getAccountDialogListener).
     */
    private void showAccountDialog() {
        LocalPreferences saved = new LocalPreferences(this, QuickGameSdkService.LOGIN_PREFS);
        int openType = 0;
        try {
            // A missing saved open type reads as 0. A non-numeric one such as "abc" also falls
            // back to 0 through the catch.
            openType = Integer.parseInt(saved.getString(QuickGameSdkService.KEY_LAST_OPEN_TYPE, "0"));
        } catch (NumberFormatException notANumber) {
            openType = 0;
        }
        accountDialog = AccountDialogFragment.newInstance(saved.getString(QuickGameSdkService.KEY_LAST_NAME, ""),
                QuickGameSdkService.getLastToken(this), openType);
        accountDialog.show(getSupportFragmentManager().beginTransaction(), "account_dialog");
    }

    private void showLoginScreen() {
        // Pops every stacked screen (code, reset, tips) so that only the base screen remains.
        // loginFragment is created once and reused afterwards.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance();
            loginFragment.setCallback(this);
            showFragment(loginFragment, false);
        }
    }

    /** Shows a screen over the current one; with back=true Back returns to the one below. */
    public void showFragment(Fragment fragment, boolean back) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        if (back) {
            transaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets a result that arrives after onSaveInstanceState still
        // switch screens instead of throwing. That switch may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    /** Back to the screen below the current one. */
    public void closeFragment() {
        getSupportFragmentManager().popBackStack();
    }

    private void showLoading() {
        if (loginFragment != null && loginFragment.isAdded()) {
            loginFragment.showLoading(getString(R.string.loading));
        }
    }

    private void dismissLoading() {
        if (loginFragment != null) {
            loginFragment.dismissLoadingDialog();
        }
    }

    private void onResult(Intent intent) {
        String action = intent.getAction();
        boolean ok = intent.getBooleanExtra("result", false);
        if (ACTION_EMAIL_VERIFY.equals(action)) {
            // A successful code send shows nothing here.
            if (!ok) {
                ToastHelper.show(this, errorMessage(intent));
            }
            return;
        }
        if (ACTION_THIRD_LOGIN_BIND.equals(action)) {
            // A bind result toasts either way and never closes the screen.
            ToastHelper.show(this, ok ? getString(R.string.bindSuccess) : errorMessage(intent));
            return;
        }
        // Every remaining action is a login result from the service.
        dismissLoading();
        // A successful AUTO_LOGIN while the account dialog is up only refreshes the shown name.
        // The dialog's onCancel closes the screen afterwards.
        if (ok && "com.torrora.android.sdk.AUTO_LOGIN".equals(action) && accountDialog != null && accountDialog.isAdded()
                && UserSession.getInstance().getSession() != null) {
            accountDialog.updateUserName(UserSession.getInstance().getSession().getUserData().getUserName());
            return;
        }
        if (ok) {
            // pendingAccount is set only by the account, register, email code and reset requests.
            if (pendingAccount != null) {
                getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY_LAST_ACCOUNT, pendingAccount).apply();
            }
            finishScreen();
            return;
        }
        if (loginFragment != null) {
            // Re-enables the register label after a failure, so the player can retry.
            loginFragment.setRegisterClickable(true);
        }
        ToastHelper.show(this, errorMessage(intent));
        // A failed auto login drops the dialog and falls back to the login screen.
        if ("com.torrora.android.sdk.AUTO_LOGIN".equals(action)) {
            if (accountDialog != null) {
                accountDialog.dismissAllowingStateLoss();
                accountDialog = null;
            }
            showLoginScreen();
        }
    }

    /** The error text of a result: a plain message, or the "message" of a JSON error. */
    private String errorMessage(Intent intent) {
        // Examples: {"message":"Expired"} gives "Expired". {"code":1} gives the default text.
        // Non-JSON text such as "Timeout" makes JSONObject throw and is shown as is. A missing
        // extra gives the default text.
        String error = intent.getStringExtra("error_data");
        if (error == null) {
            return getString(R.string.defaultError);
        }
        try {
            JSONObject json = new JSONObject(error);
            String message = json.optString("message");
            return TextUtils.isEmpty(message) ? getString(R.string.defaultError) : message;
        } catch (Exception notJson) {
            return error;
        }
    }

    private void finishScreen() {
        // Set before finish() so that a later onLoginClosed does not report a cancel after a
        // successful login.
        finished = true;
        finish();
    }

    /** Closing without a login tells the game through QuickGameManager's cancel broadcast. */
    private void sendCancel() {
        // setPackage keeps the broadcast inside this app's package.
        sendBroadcast(new Intent(QuickGameManager.ACTION_LOGIN_CANCEL).setPackage(getPackageName()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sign-in helpers start from getActivity(), so their results land here. They are
        // forwarded to whichever screen is attached.
        if (loginFragment != null && loginFragment.isAdded()) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mainMenuFragment != null && mainMenuFragment.isAdded()) {
            mainMenuFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // This mirrors onCreate: the receiver and the login connection always exist, while the
        // account connection exists only on the menu page.
        unregisterReceiver(resultReceiver);
        unbindService(loginConnection);
        if (mainMenuFragment != null) {
            unbindService(accountConnection);
        }
        super.onDestroy();
    }

    // ---- LoginFragment.Callback ----

    /** Agreement label / eighth option: the email code login screen. */
    @Override
    public void onEmailCodeLogin() {
        EmailCodeLoginFragment fragment = EmailCodeLoginFragment.newInstance();
        fragment.setCallback(new EmailCodeCallback());
        showFragment(fragment, true);
    }

    /** Primary label: account login with the two fields of the login screen. */
    @Override
    public void onAccountLogin() {
        // getAccount and getPassword show their own toast and return "" for a rejected value.
        // Because the password is read only after a valid account, at most one toast shows.
        String account = LoginFragment.getPresenter(loginFragment).getAccount();
        if ("".equals(account)) {
            return;
        }
        String password = LoginFragment.getPresenter(loginFragment).getPassword();
        if (!"".equals(password)) {
            pendingAccount = account;
            showLoading();
            loginBinder.loginWithAccount(account, password);
        }
    }

    /** The player left the login screen (the fragment has cleared the session and finishes). */
    @Override
    public void onLoginClosed() {
        // Only the first close sends the cancel broadcast. A close after finishScreen sends
        // nothing.
        if (!finished) {
            finished = true;
            sendCancel();
        }
    }

    /** Secondary label: password reset by email code. */
    @Override
    public void onPasswordReset() {
        EmailInputFragment fragment = EmailInputFragment.newInstance();
        fragment.setListener(new ResetEmailCallback());
        showFragment(fragment, true);
    }

    /** Register label: (password, account), both already checked by the screen. */
    @Override
    public void onRegister(String password, String account) {
        // Set before the request so that a successful result saves this account.
        pendingAccount = account;
        showLoading();
        // A null code means a plain register. The email code screen passes its code here instead.
        loginBinder.registerAccount(account, password, null);
    }

    /** A provider sign-in failed or was cancelled: its message, or the cancel text. */
    @Override
    public void onProviderLoginFailed(String text) {
        dismissLoading();
        // "cancel" comes from RealNameMenuCallback and maps to the cancelled text. Any other text
        // is a provider message.
        ToastHelper.show(this, "cancel".equals(text) ? getString(R.string.loginCancelled) : text);
    }

    /** Switch-account label: the code typed into the password field logs in as that account. */
    @Override
    public void onSwitchAccount(String text) {
        // Empty text sends no request and shows no toast.
        if (!TextUtils.isEmpty(text)) {
            showLoading();
            loginBinder.loginByCdkey(text);
        }
    }

    /** A provider sign-in succeeded: (account id, token, app token, open type). */
    @Override
    public void onProviderLoginSuccess(String openId, String token, String appToken, String openType) {
        showLoading();
        // The binder takes the open type first, unlike this callback's order.
        loginBinder.loginByThirdParty(openType, openId, token, appToken);
    }

    /** The account of the last login or register on this device. */
    @Override
    public String getLastAccount() {
        return getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_LAST_ACCOUNT, "");
    }

    // ---- VerifyDialogFragment.VerifyDialogCallback ----

    @Override
    public void onDismiss() {
        dismissLoading();
    }

    // ---- guest login (GuestLoginManager) ----

    /** Shows the guest tips unless the player turned them off, then logs in as a guest. */
    public void startGuestLogin() {
        final GuestTipsFragment tips = GuestTipsFragment.newInstance();
        // When the player has turned the tips off, the guest login starts at once.
        if (!tips.readGuestTipsShow(this)) {
            loginAsGuest();
            return;
        }
        tips.setListener(new GuestTipsFragment.GuestTipsCallback() {
            @Override
            public void onConfirm() {
                // The tips screen is closed before the request, so it does not stay on the back
                // stack.
                closeFragment();
                loginAsGuest();
            }

            @Override
            public void onDecline() {
                closeFragment();
            }
        });
        showFragment(tips, true);
    }

    private void loginAsGuest() {
        showLoading();
        loginBinder.loginRandom();
    }

    /** Sends a code to the address (sendType 1 = login/register, 2 = password reset, 3 = bind). */
    public void sendEmailCode(String email, String sendType) {
        // Remembered for the email code screen, whose confirm may pass no address.
        codeEmail = email;
        loginBinder.sendEmailCode(email, sendType);
    }

    /** Email code screen (EmailCodeLoginFragment): registers or logs in the address with its code. */
    private class EmailCodeCallback implements EmailCodeLoginFragment.LoginCallback {
        @Override
        public void onCancel() {
            closeFragment();
        }

        @Override
        public void onCodeSent(String email) {
            sendEmailCode(email, "1");
        }

        /** (password, code, email on tablets or null) */
        @Override
        public void onConfirm(String password, String code, String email) {
            // An address passed by the screen is used first; otherwise the last address a code was
            // sent to. If both are empty, a toast shows and nothing is sent.
            String address = TextUtils.isEmpty(email) ? codeEmail : email;
            if (TextUtils.isEmpty(address)) {
                ToastHelper.show(HWLoginActivity.this, getString(R.string.loginAccountEmpty));
            } else {
                pendingAccount = address;
                loginBinder.registerAccount(address, password, code);
            }
        }
    }

    /** Password reset, step 1: the address; a code goes to it and the code screen opens. */
    private class ResetEmailCallback implements EmailInputFragment.EmailInputCallback {
        @Override
        public void onCancel() {
            closeFragment();
        }

        @Override
        public void onSubmit(String email) {
            // The code is sent before the code screen opens. setCode receives the address here,
            // which that screen passes back to onCodeSent when resending.
            sendEmailCode(email, "2");
            VerifyCodeFragment verify = new VerifyCodeFragment();
            verify.setCode(email);
            verify.setCallback(new ResetCodeCallback());
            showFragment(verify, true);
        }
    }

    /** Password reset, step 2: the code and the new password. */
    private class ResetCodeCallback implements VerifyCodeFragment.VerifyCallback {
        @Override
        public void onCancel() {
            closeFragment();
        }

        @Override
        public void onCodeSent(String email) {
            sendEmailCode(email, "2");
        }

        /** (address, code, new password) */
        @Override
        public void onConfirm(String email, String code, String password) {
            // Set so that a successful result saves this address as the last account.
            pendingAccount = email;
            loginBinder.resetPassword(email, code, password);
        }
    }

    /** Account menu: helper results bind the signed-in provider account to the player. */
    private class MenuCallback implements MainMenuFragment.MainMenuCallback {
        /** Back: the menu has cleared the session; the game logs in again. */
        @Override
        public void onCancel() {
            QuickGameManager.getInstance().logout(HWLoginActivity.this);
        }

        /** A helper failed or was cancelled. */
        @Override
        public void onProviderLoginFailed(String message) {
            ToastHelper.show(HWLoginActivity.this, "cancel".equals(message) ? getString(R.string.loginCancelled) : message);
        }

        /** (account id, token, app token, open type) of a provider sign-in. */
        @Override
        public void onProviderLoginSuccess(String openId, String token, String appToken, String openType) {
            // accountBinder stays null until the account service connects, so a result arriving
            // earlier only shows a toast.
            if (accountBinder == null) {
                ToastHelper.show(HWLoginActivity.this, getString(R.string.serviceNotReady));
                return;
            }
            // Argument order here is openId first, unlike loginByThirdParty.
            accountBinder.bindThirdParty(openId, "", openType, token, appToken);
        }

        @Override
        public void onClose() {
            finish();
        }

        /** Exit text: the menu closes. */
        @Override
        public void onExit() {
            finish();
        }
    }

    // ---- members the shared fragments call on their host ----

    /**
     * Account dialog: onConfirm() = tapped before the countdown ran out (switch account: the login
     * screen), onConfirm(token) = time-out (auto login with the saved token), onCancel() = closed
     * after the login completed.
     */
    public AccountDialogFragment.AccountDialogListener getAccountDialogListener() {
        return new AccountDialogFragment.AccountDialogListener() {
            @Override
            public void onCancel() {
                finishScreen();
            }

            @Override
            public void onConfirm() {
                // With the reference cleared, a later AUTO_LOGIN result neither updates nor
                // dismisses this dialog.
                accountDialog = null;
                showLoginScreen();
            }

            @Override
            public void onConfirm(String token) {
                // The result arrives as an AUTO_LOGIN broadcast and is handled in onResult.
                loginBinder.autoLogin(token);
            }
        };
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public WebFragment.RegisterCallback getRegisterCallback() {
        return new WebFragment.RegisterCallback() {
            @Override
            public void onAccept() {
            }

            @Override
            public void onReject() {
                closeFragment();
            }
        };
    }

    public WebFragment.LoginCallback getLoginCallback() {
        return new WebFragment.LoginCallback() {
            @Override
            public void onAccept() {
            }

            @Override
            public void onReject() {
                closeFragment();
            }
        };
    }

    /** A web page going away; the host keeps no reference to it. */
    public void removeWebFragment(WebFragment fragment) {
    }

    /** Update page: a store link opens the store page, any other link is downloaded. */
    public UpdateNormalFragment.UpdateCallback getUpdateCallback() {
        return new UpdateNormalFragment.UpdateCallback() {
            @Override
            public void onUrlSelected(String url) {
                if (url != null && (url.startsWith("market://") || url.contains("play.google.com"))) {
                    showFragment(MarketUpdateFragment.newInstance(getPackageName()), true);
                } else if (!TextUtils.isEmpty(url)) {
                    showFragment(DownloadFragment.newInstance(url), true);
                }
            }
        };
    }

    /** The update page going away; the host keeps no reference to it. */
    public void unregisterFragment(UpdateNormalFragment fragment) {
    }
}
