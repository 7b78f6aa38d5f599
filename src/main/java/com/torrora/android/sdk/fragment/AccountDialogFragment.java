/*
 * Shows a small, non-cancelable account dialog for HWLoginActivity: the user name (truncated) with
 * a login-type icon, a status line with progress, and a confirm button carrying a seconds
 * countdown. show() commits the fragment and starts a Timer that runs AccountCountdownTask once a
 * second. onDismiss() cancels that timer and, if seconds remain, reports onConfirm() to the
 * listener taken in onAttach(). Pausing or clicking the button dismisses the dialog, and a click
 * also starts each follow-up flow enabled in GameConfig. updateUserName() marks the login complete
 * and schedules DismissRunnable half a second later.
 */
package com.torrora.android.sdk.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.bean.QGUserBindInfo;
import com.torrora.android.sdk.login.AccountBindManager;
import com.torrora.android.sdk.login.ActivityLoginPrompt;
import com.torrora.android.sdk.googleplay.BindPrompt;
import com.torrora.android.sdk.googleplay.GuestUpgradePrompt;
import com.torrora.android.sdk.login.LogoutManager;
import com.torrora.android.sdk.login.ShareManager;
import com.torrora.android.sdk.model.GameConfig;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.service.UserSession;
import com.torrora.android.sdk.thirdlogin.TwitterManager;

import java.util.Timer;

import com.torrora.android.sdk.utils.log.Logger;

public class AccountDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Static, so the density read by the most recent instance in onCreate() is shared by every instance.
     */
    public static float density;
    /**
     * Taken from the HWLoginActivity host in onAttach(); when null, updateUserName() only
     * dismisses and onDismiss() skips the onConfirm() report.
     */
    public AccountDialogListener listener;
    public ProgressBar progressBar;
    public TextView statusView;
    public ImageView successIcon;
    /**
     * Set only in show() and nulled by the first onDismiss(); that null check limits the
     * onConfirm() report to one call.
     */
    public Timer timer;
    public String userName;
    /**
     * Login type from the arguments; getLoginIconRes() turns it into an icon when the icon layout
     * is in use.
     */
    public int userOpenType;
    public ImageView avatarView;
    public TextView confirmButton;
    public TextView nameView;
    public String lastToken;
    public QGUserBindInfo userBindInfo = null;
    /**
     * Zero means no type matched, and getLoginIconRes() then returns the default icon.
     */
    public int loginIconResId = 0;
    /**
     * Starts at 3 and is written on the confirm button as '3s' when the view is built; onDismiss()
     * reports onConfirm() only while it is above 0.
     */
    public int countdownSeconds = 3;
    public int resultCode = 0;
    public Handler handler = new AccountCountdownHandler(this);

    public interface AccountDialogListener {
        void onCancel();

        void onConfirm();

        void onConfirm(String token);
    }

    /**
     * Static bridge that lets same-package code build highlighted countdown text through the
     * private buildSpannable().
     */
    public static SpannableStringBuilder buildCountdownText(AccountDialogFragment fragment, String text, String highlight) {
        return fragment.buildSpannable(text, highlight);
    }

    public static AccountDialogListener getListener(AccountDialogFragment fragment) {
        return fragment.listener;
    }

    /**
     * Dismisses first, which runs onDismiss() and may report onConfirm() before any follow-up
     * starts. Then each GameConfig flag that is set starts its own prompt or manager with a
     * callback bound to this fragment, so one click can start several.
     */
    @Override
    public void onClick(View view) {
        dismissAllowingStateLoss();
        if (GameConfig.guestUpgradeEnabled) {
            GuestUpgradePrompt guestUpgradePrompt = new GuestUpgradePrompt();
            guestUpgradePrompt.setCallback(new IgnoreCancelCallback(this));
            guestUpgradePrompt.show();
        }
        if (GameConfig.activityLoginPromptEnabled) {
            ActivityLoginPrompt loginPrompt = ActivityLoginPrompt.getInstance(getActivity());
            loginPrompt.setCallback(new IgnoreDismissCallback(this));
            loginPrompt.show();
        }
        if (GameConfig.bindPromptEnabled) {
            BindPrompt prompt = new BindPrompt();
            prompt.setCallback(new FacebookLoginCallback(this));
            prompt.show();
        }
        if (GameConfig.accountBindEnabled) {
            AccountBindManager bindManager = new AccountBindManager();
            bindManager.setCallback(new AccountBindCallback(this));
            bindManager.start(SdkConfig.getInstance().getActivity());
        }
        if (GameConfig.twitterEnabled) {
            TwitterManager twitterManager = new TwitterManager();
            twitterManager.setCallback(new TwitterLoginCallback(this));
            twitterManager.start();
        }
        if (GameConfig.shareEnabled) {
            ShareManager shareManager = new ShareManager();
            shareManager.setCallback(new ShareCallback(this));
            shareManager.start();
        }
        if (GameConfig.logoutEnabled) {
            LogoutManager logoutManager = new LogoutManager();
            logoutManager.setCallback(new LogoutCallback(this));
            logoutManager.start();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Applies the dialog style before any view is created, so this must stay in onCreate() rather
        // than in view creation.
        setStyle(STYLE_NO_TITLE, getTheme());
        // Arguments are read only when user_name is present. Otherwise userName and lastToken stay
        // null and userOpenType stays 0, and onCreateView() hides the name and the icon.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("user_name")) {
            this.userName = arguments.getString("user_name");
            this.lastToken = arguments.getString("last_token");
            this.userOpenType = arguments.getInt("user_open_type");
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Needs an attached activity; the density read here sets the 280dp width in
        // onCreateView().
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        density = displayMetrics.density;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause runs onDismiss(), so leaving the screen while a running countdown
        // still has seconds left reports onConfirm().
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // 280dp in pixels, e.g. density 2.0 gives 560px; the height follows the content.
        layoutParams.width = (int) (density * 280.0f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        View inflate = SdkConfig.useIconLayout ? View.inflate(getActivity(), R.layout.account_dialog_with_icon, null) : View.inflate(getActivity(), R.layout.account_dialog, null);
        this.nameView = (TextView) inflate.findViewById(R.id.accountName);
        this.avatarView = (ImageView) inflate.findViewById(R.id.loginTypeIcon);
        if (!TextUtils.isEmpty(this.userName)) {
            String str = this.userName;
            // Names of 15 or more characters keep their first 15 plus '...', so a 20-character
            // name shows as 18 characters.
            if (str.length() >= 15) {
                str = this.userName.substring(0, 15) + "...";
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
            spannableStringBuilder.setSpan(null, str.indexOf(str), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.nameView.setText(spannableStringBuilder);
            // Only the icon layout shows the login-type icon; the plain layout hides the view.
            if (SdkConfig.useIconLayout) {
                this.avatarView.setImageResource(getLoginIconRes());
            } else {
                this.avatarView.setVisibility(View.GONE);
            }
        } else {
            this.nameView.setVisibility(View.GONE);
            this.avatarView.setVisibility(View.GONE);
        }
        this.statusView = (TextView) inflate.findViewById(R.id.statusText);
        this.confirmButton = (TextView) inflate.findViewById(R.id.confirmButton);
        this.confirmButton.setOnClickListener(this);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progressBar);
        this.successIcon = (ImageView) inflate.findViewById(R.id.successIcon);
        // The inflated layout and its params go straight onto the dialog, which is why this method
        // returns null rather than a view.
        getDialog().setContentView(inflate, layoutParams);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.account_dialog_background));
        // Back presses and outside touches cannot close the dialog; it is closed from code, such
        // as the confirm button or onPause().
        getDialog().setCancelable(false);
        String prefix = getString(R.string.countdownPrefix);
        // With countdownSeconds 3 the text is the prefix, a space and '3s', and buildSpannable()
        // colors only the '3s'.
        String countdownText = prefix + " " + this.countdownSeconds + "s";
        this.confirmButton.setText(buildSpannable(countdownText, this.countdownSeconds + "s"));
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be HWLoginActivity; attaching to any other activity fails this cast.
        this.listener = ((HWLoginActivity) activity).getAccountDialogListener();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Timer timer = this.timer;
        // The timer is nulled before the report, so a second dismissal does not call onConfirm()
        // again.
        if (timer != null) {
            timer.cancel();
            this.timer = null;
            // Dismissed before the countdown ran out
            if (this.countdownSeconds > 0) {
                AccountDialogListener accountDialogListener = this.listener;
                if (accountDialogListener != null) {
                    accountDialogListener.onConfirm();
                }
            }
        }
        super.onDismiss(dialogInterface);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Commits first, then starts a daemon Timer that runs AccountCountdownTask 1 second after
        // show and every second after that. No other method creates the timer, so a dialog shown
        // without this overload never reports onConfirm() from onDismiss().
        transaction.add(this, tag);
        int commitId = transaction.commit();
        this.timer = new Timer(true);
        this.timer.scheduleAtFixedRate(new AccountCountdownTask(this), 1000L, 1000L);
        return commitId;
    }

    /**
     * Same as the four-argument form with the close switch off.
     */
    public static AccountDialogFragment newInstance(String userName, String lastToken, int userOpenType) {
        return newInstance(userName, lastToken, userOpenType, false);
    }

    /**
     * Span used only for its color on the highlighted countdown; clicking it does nothing.
     */
    private class ClickableLinkSpan extends ClickableSpan {
        public ClickableLinkSpan() {
        }

        @Override
        public void onClick(View view) {
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(Color.parseColor("#ef3f0e"));
        }
    }

    /**
     * Packs the name, token, open type and close switch into the fragment arguments, which onCreate()
     * reads back by key.
     */
    public static AccountDialogFragment newInstance(String userName, String lastToken, int userOpenType, boolean closeSwitch) {
        AccountDialogFragment accountDialogFragment = new AccountDialogFragment();
        Bundle arguments = Logger.bundleOf("user_name", userName, "last_token", lastToken);
        arguments.putInt("user_open_type", userOpenType);
        arguments.putBoolean("close_switch", closeSwitch);
        accountDialogFragment.setArguments(arguments);
        return accountDialogFragment;
    }

    /**
     * Colors the first occurrence of highlight in text, and returns the text unstyled when
     * highlight is absent. E.g. 'Wait 3s' with '3s' gives indexOf 5 and a span from 5 to 7.
     */
    private SpannableStringBuilder buildSpannable(String text, String highlight) {
        int indexOf = text.indexOf(highlight);
        if (indexOf < 0) {
            return new SpannableStringBuilder(text);
        }
        int length = highlight.length() + indexOf;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.clearSpans();
        // Replaces the range with the same characters, so the text and the offsets computed above
        // stay unchanged.
        SpannableStringBuilder replace = spannableStringBuilder.replace(indexOf, length, (CharSequence) highlight);
        ClickableLinkSpan clickableLinkSpan = new ClickableLinkSpan();
        replace.length();
        replace.setSpan(clickableLinkSpan, indexOf, highlight.length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return replace;
    }

    /**
     * Compares the decimal form of userOpenType with each listed type; a match overwrites
     * loginIconResId, and types 1 and 14 both take the default icon. An unlisted type such as 7
     * leaves the field at 0, so the default is returned.
     */
    private int getLoginIconRes() {
        String valueOf = String.valueOf(this.userOpenType);
        if (valueOf.equals("1")) {
            this.loginIconResId = R.drawable.default_login_icon;
        }
        if (valueOf.equals("13")) {
            this.loginIconResId = R.drawable.login_icon_type13;
        }
        if (valueOf.equals("6")) {
            this.loginIconResId = R.drawable.login_icon_type6;
        }
        if (valueOf.equals("8")) {
            this.loginIconResId = R.drawable.login_icon_type8;
        }
        if (valueOf.equals("9")) {
            this.loginIconResId = R.drawable.login_icon_type9;
        }
        if (valueOf.equals("10")) {
            this.loginIconResId = R.drawable.login_icon_type10;
        }
        if (valueOf.equals("11")) {
            this.loginIconResId = R.drawable.login_icon_type11;
        }
        if (valueOf.equals("14")) {
            this.loginIconResId = R.drawable.default_login_icon;
        }
        int i = this.loginIconResId;
        return i == 0 ? R.drawable.default_login_icon : i;
    }

    /**
     * Writes to the name, status, progress and success views, so it must run after onCreateView();
     * without a listener it only dismisses.
     */
    public void updateUserName(String str) {
        if (this.listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        if (!TextUtils.isEmpty(this.userName)) {
            // The stored name is kept for display only if the incoming name equals it or one
            // contains the other. Stored 'alice' with incoming 'alice_01' keeps 'alice', while
            // 'bob' gives null and leaves the name view unchanged.
            String str2 = (TextUtils.isEmpty(str) || TextUtils.isEmpty(this.userName) || !(str.equals(this.userName) || str.contains(this.userName) || this.userName.contains(str)) || this.listener == null) ? null : this.userName;
            // A guest session replaces both the displayed and the stored name with the guest
            // label, whatever name came in.
            if (UserSession.InstanceHolder.instance.getSession().getUserData().isGuest()) {
                str2 = getString(R.string.guestName);
                this.userName = getString(R.string.guestName);
            }
            if (!TextUtils.isEmpty(str2)) {
                String str3 = str2;
                if (str2.length() >= 15) {
                    str3 = str2.substring(0, 15) + "...";
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str3);
                spannableStringBuilder.setSpan(null, str2.indexOf(this.userName), str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.nameView.setText(spannableStringBuilder);
            }
        }
        // Shows the completed state. The activity's main handler then runs DismissRunnable 500 ms
        // later, so the completed state stays visible for half a second first.
        this.statusView.setText(R.string.statusComplete);
        this.progressBar.setVisibility(View.GONE);
        this.successIcon.setVisibility(View.VISIBLE);
        ((HWLoginActivity) getActivity()).getMainHandler().postDelayed(new DismissRunnable(this), 500L);
    }
}
