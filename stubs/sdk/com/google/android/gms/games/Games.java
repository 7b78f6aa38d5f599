// Stand-in for com.google.android.gms.games.Games of Google Play Games services
// (com.google.android.gms:play-services-games), which is not served. There is no Play Games service
// here: the player and events clients answer for the user STUB_SIGNIN_USER names, else a sign-in failure.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {

    private Games() {
    }

    /**
     * Unlike Play Games, the account is ignored.
     */
    public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account) {
        return new PlayersClient();
    }

    public static EventsClient getEventsClient(Activity activity, GoogleSignInAccount account) {
        return new EventsClient();
    }
}
