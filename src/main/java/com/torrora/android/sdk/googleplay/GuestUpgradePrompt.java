package com.torrora.android.sdk.googleplay;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.common.ConfigReader;

/**
 * Google sign-in (open type "8"): starts the Google sign-in intent; the result comes back through
 * the host's onActivityResult and goes to the callback as
 * onLoginSuccess(id, name, id token, e-mail, "8"), a failure or a cancel. The last prompt set up
 * is kept in instance; it counts as showing while its activity is on screen.
 */
public class GuestUpgradePrompt {
    /**
     * Must differ from the other request codes the host checks, such as PlayGamesManager's 9004.
     */
    public static final int REQUEST_CODE = 9001;
    public static final String OPEN_TYPE = "8";
    public static GuestUpgradePrompt instance;

    public Activity activity;
    public LoginCallback callback;
    public GoogleSignInClient client;

    public void init(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        GoogleSignInOptions.Builder options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestEmail()
                .requestProfile();
        // The ID token the server checks needs the game's server client id (manifest setting).
        String serverClientId = ConfigReader.getValue(activity, "google_server_client_id");
        // Without a configured id no ID token is requested, and getIdToken() then hands null to
        // the callback.
        if (!ConfigReader.UNKNOWN.equals(serverClientId) && serverClientId.length() > 0) {
            options.requestIdToken(serverClientId);
        }
        client = GoogleSignIn.getClient(activity, options.build());
        // The prompt set up last becomes the shared instance, replacing any earlier one.
        instance = this;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public boolean isShowing() {
        return activity != null && !activity.isFinishing();
    }

    public void start(Activity activity) {
        login(activity);
    }

    public void login(Activity activity) {
        // The client is built for one activity, so a different activity gets a fresh client; the
        // callback is kept.
        if (client == null || this.activity != activity) {
            init(activity, callback);
        }
        activity.startActivityForResult(client.getSignInIntent(), REQUEST_CODE);
    }

    /** Asks for the Google account on the game's current activity. */
    public void show() {
        Activity current = SdkConfig.getInstance().getActivity();
        if (current != null) {
            login(current);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other requests, or no callback to report to, are ignored.
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // A plain cancel with no data is reported without parsing the intent.
        if (resultCode == Activity.RESULT_CANCELED && data == null) {
            callback.onLoginCancelled();
            return;
        }
        try {
            // getResult throws ApiException when sign-in did not succeed.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            callback.onLoginSuccess(account.getId(), account.getDisplayName(), account.getIdToken(), account.getEmail(), OPEN_TYPE);
        } catch (ApiException e) {
            // A cancel seen by Google is reported as a cancel; any other status is reported as a
            // failure with its status name.
            if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                callback.onLoginCancelled();
            } else {
                callback.onLoginFailed(GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()));
            }
        }
    }
}
