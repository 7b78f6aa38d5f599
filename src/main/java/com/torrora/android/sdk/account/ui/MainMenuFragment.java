package com.torrora.android.sdk.account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrora.android.sdk.fragment.TitleBarFragment;
import com.torrora.android.sdk.googleplay.BindPrompt;
import com.torrora.android.sdk.helper.GameHelper;
import com.torrora.android.sdk.googleplay.GuestUpgradePrompt;
import com.torrora.android.sdk.helper.RealNameHelper;
import com.torrora.android.sdk.k.LoginResult;
import com.torrora.android.sdk.model.GameConfig;
import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.service.UserSession;

/**
 * Fragment containing the main game menu for a player's account. The menu may have more or less
 * options depending upon what options are enabled for the application.
 */
public class MainMenuFragment extends TitleBarFragment {
    /**
     * View fields stay null until onCreateView and onActivityCreated fill them. Each helper
     * field stays null when its option is disabled.
     */
    public View rootView = null;
    public FrameLayout accountLayout = null;
    public FrameLayout emailLayout = null;
    public FrameLayout phoneLayout = null;
    public FrameLayout realNameLayout = null;
    public FrameLayout gameLayout = null;
    public FrameLayout logoutLayout = null;
    public TextView exitText = null;
    public TextView accountText = null;
    public TextView emailText = null;
    public TextView phoneText = null;
    public TextView realNameText = null;
    public MainMenuCallback callback = null;
    /**
     * bindPrompt is created only when the phone option is enabled, and guestUpgradePrompt only when the
     * email option is enabled.
     */
    public BindPrompt bindPrompt = null;
    public GuestUpgradePrompt guestUpgradePrompt = null;
    public RealNameHelper realNameHelper = null;
    public GameHelper gameHelper = null;

    /**
     * No arguments are set. setCallback must be called before any menu action or back press
     * reaches the callback.
     */
    public static MainMenuFragment newInstance() {
        MainMenuFragment fragment = new MainMenuFragment();
        return fragment;
    }

    /**
     * Bind the views used in this fragment and hide the options that are not enabled.
     */
    private void bindViews() {
        // rootView must already be inflated by onCreateView, otherwise every lookup here throws.
        accountLayout = (FrameLayout) rootView.findViewById(R.id.accountLayout);
        emailLayout = (FrameLayout) rootView.findViewById(R.id.emailLayout);
        phoneLayout = (FrameLayout) rootView.findViewById(R.id.phoneLayout);
        realNameLayout = (FrameLayout) rootView.findViewById(R.id.realNameLayout);
        gameLayout = (FrameLayout) rootView.findViewById(R.id.gameLayout);
        logoutLayout = (FrameLayout) rootView.findViewById(R.id.logoutLayout);
        accountText = (TextView) rootView.findViewById(R.id.accountText);
        emailText = (TextView) rootView.findViewById(R.id.emailText);
        phoneText = (TextView) rootView.findViewById(R.id.phoneText);
        realNameText = (TextView) rootView.findViewById(R.id.realNameText);
        exitText = (TextView) rootView.findViewById(R.id.exitText);
        // Disabled options are only hidden. Their views are still bound, so bindListeners can
        // attach listeners without null checks.
        if (!GameConfig.realNameEnabled) {
            realNameLayout.setVisibility(View.GONE);
        }
        if (!GameConfig.phoneEnabled) {
            phoneLayout.setVisibility(View.GONE);
        }
        if (!GameConfig.emailEnabled) {
            emailLayout.setVisibility(View.GONE);
        }
        if (!GameConfig.gameEnabled) {
            gameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Bind the listeners used in this fragment.
     */
    private void bindListeners() {
        // The root view must be focusable and focused for its key listener to receive the back
        // key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new BackKeyListener(this));
        exitText.setOnClickListener(new ConfirmClickListener(this));
        accountLayout.setOnClickListener(new BackClickListener(this));
        emailText.setOnClickListener(new GoogleMenuClickListener(this));
        phoneText.setOnClickListener(new FacebookMenuClickListener(this));
        realNameText.setOnClickListener(new RealNameMenuClickListener(this));
        gameLayout.setOnClickListener(new PlayGamesMenuClickListener(this));
    }

    /**
     * Static accessors let the separate listener classes reach this fragment's fields.
     */
    public static MainMenuCallback getCallback(MainMenuFragment fragment) {
        return fragment.callback;
    }

    public static GuestUpgradePrompt getGuestUpgradePrompt(MainMenuFragment fragment) {
        return fragment.guestUpgradePrompt;
    }

    public static BindPrompt getBindPrompt(MainMenuFragment fragment) {
        return fragment.bindPrompt;
    }

    public static RealNameHelper getRealNameHelper(MainMenuFragment fragment) {
        return fragment.realNameHelper;
    }

    public static GameHelper getGameHelper(MainMenuFragment fragment) {
        return fragment.gameHelper;
    }

    /**
     * Handles leaving the menu: clears the session's login result, notifies the callback and
     * finishes the hosting activity.
     *
     * @return false.
     */
    @Override
    public boolean onBackPressed() {
        // The login result is cleared before the callback runs, so onCancel sees no login. The
        // callback must be set, and getActivity() must return the hosting activity.
        UserSession.InstanceHolder.instance.setSession((LoginResult) null);
        callback.onCancel();
        getActivity().finish();
        return false;
    }

    // The following lifecycle callbacks only mark the base call as made.
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Lifecycle callback for attaching to a context. Does nothing beyond the base implementation.
     *
     * @param context The context that this fragment is attached to.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Lifecycle callback that binds the views and listeners and creates the helper for each
     * enabled option.
     *
     * @param savedInstanceState Optional bundle containing previous state. Not used.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are bound before listeners because bindListeners reads the bound fields.
        super.onActivityCreated(savedInstanceState);
        bindViews();
        bindListeners();
        // Create the associated helpers for each enabled option.
        if (GameConfig.phoneEnabled) {
            bindPrompt = new BindPrompt();
            bindPrompt.setListener(new FacebookMenuCallback(this));
            bindPrompt.start();
        }
        if (GameConfig.emailEnabled) {
            guestUpgradePrompt = new GuestUpgradePrompt();
            guestUpgradePrompt.init(getActivity(), new GoogleMenuCallback(this));
        }
        if (GameConfig.realNameEnabled) {
            realNameHelper = new RealNameHelper();
            realNameHelper.init(getActivity(), new RealNameMenuCallback(this));
        }
        if (GameConfig.gameEnabled) {
            gameHelper = new GameHelper();
            gameHelper.init(getActivity(), new PlayGamesMenuCallback(this));
        }
    }

    /**
     * Lifecycle callback for creation. Does nothing beyond the base implementation.
     *
     * @param savedInstanceState Optional bundle containing previous state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the main menu layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_menu, container, false);
        return rootView;
    }

    /**
     * Set this fragment's callback to the given {@link MainMenuCallback} object.
     *
     * @param callback The given {@link MainMenuCallback} object.
     */
    public void setCallback(MainMenuCallback callback) {
        this.callback = callback;
    }

    /**
     * Passes an activity result on to the helpers of the enabled options.
     *
     * @param requestCode The request code the activity was opened with.
     * @param resultCode The result code returned by the activity.
     * @param data Any data that may be returned with this result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The real-name helper is not given activity results here.
        if (GameConfig.emailEnabled && guestUpgradePrompt != null) {
            guestUpgradePrompt.onActivityResult(requestCode, resultCode, data);
        }
        if (GameConfig.phoneEnabled && bindPrompt != null) {
            bindPrompt.onActivityResult(requestCode, resultCode, data);
        }
        if (GameConfig.gameEnabled && gameHelper != null) {
            gameHelper.onActivityResult(requestCode, resultCode, data);
        }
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
     * {@link MainMenuFragment}'s callback interface.
     */
    public interface MainMenuCallback {
        /**
         * Callback interface for the main menu.
         */
        public void onCancel();
        public void onProviderLoginFailed(String message);
        public void onProviderLoginSuccess(String openId, String token, String appToken, String openType);
        public void onClose();
        /** The exit text was tapped. */
        public void onExit();
    }
}
