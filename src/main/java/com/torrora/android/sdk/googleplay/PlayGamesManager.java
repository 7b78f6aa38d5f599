/*
 * init must run before login, because login and onSignedIn use the activity and sign-in client it
 * sets. login either goes straight to onSignedIn or starts the sign-in screen, and the host has to
 * forward that screen's result to onActivityResult. onSignedIn then loads the current player and
 * the game's events, each through its own listeners, and finishSignOut releases whatever event
 * buffer is held. One shared instance is created on first use.
 */
package com.torrora.android.sdk.googleplay;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;

/**
 * Play Games sign-in: the Google account for games (sign-in screen under request 9004), then the
 * current player, reported to the listener with open type "17", and the game's events.
 */
public class PlayGamesManager {
    public static final int REQUEST_CODE = 9004;

    private static PlayGamesManager instance;

    public String tag = "PlayGamesManager";
    public EventBuffer eventBuffer;
    public LoginCallback listener;
    private Activity activity;
    private GoogleSignInClient signInClient;

    /**
     * synchronized so that two threads calling at the same moment still end up sharing one
     * instance.
     */
    public static synchronized PlayGamesManager getInstance() {
        if (instance == null) {
            instance = new PlayGamesManager();
        }
        return instance;
    }

    public void init(Activity activity, LoginCallback listener) {
        this.activity = activity;
        this.listener = listener;
        this.signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
    }

    /** Uses the last account when it still holds the games scope, else shows the sign-in screen. */
    public void login() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // Having no account, or an account without the games scopes, leads to the sign-in screen
        // instead.
        if (account != null && GoogleSignIn.hasPermissions(account, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.getScopeArray())) {
            onSignedIn(account);
        } else {
            new ResultIntentStarter(this, activity).startSignIn(signInClient.getSignInIntent());
        }
    }

    /** The sign-in screen's result (request 9004); false for other requests. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        // A cancel that comes with no data is reported as a cancel, not a failure.
        if (resultCode == Activity.RESULT_CANCELED && data == null) {
            listener.onLoginCancelled();
            return true;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful()) {
            onSignedIn(task.getResult());
        } else {
            Exception e = task.getException();
            // For an ApiException its status code is reported; for any other exception the
            // activity result code is used, so RESULT_OK gives "Play Games sign-in failed: -1".
            int code = e instanceof ApiException ? ((ApiException) e).getStatusCode() : resultCode;
            listener.onLoginFailed("Play Games sign-in failed: " + code);
        }
        // true tells the caller the request was handled here, whatever the outcome.
        return true;
    }

    public void onSignedIn(GoogleSignInAccount account) {
        // The two loads run independently, so the player's result and the events' result can
        // arrive in either order. load(true) forces a fresh load instead of cached data.
        Games.getPlayersClient(activity, account).getCurrentPlayer()
                .addOnCompleteListener(new PlayerLoadListener(this, account))
                .addOnFailureListener(new PlayerLoadFailListener(this));
        Games.getEventsClient(activity, account).load(true)
                .addOnSuccessListener(new EventsHandler(this))
                .addOnFailureListener(new EventsLoadFailListener(this))
                .addOnCompleteListener(new EventsLoadListener(this));
    }

    /** After sign-out: the events of the signed-out player are dropped. */
    public void finishSignOut() {
        if (eventBuffer != null) {
            // release frees the buffer's data, and nulling the field makes a second call do
            // nothing.
            eventBuffer.release();
            eventBuffer = null;
        }
    }
}
