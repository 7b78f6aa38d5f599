// Stand-in for com.google.android.gms.games.Games of Google Play Games services
// (com.google.android.gms:play-services-games), which is not served. There is no Play Games service
// here: the player and events clients answer a failure unless a test's own call signed a player in.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.event.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Games {
    static volatile Player signedInPlayer;
    static final List<Event> events = new ArrayList<>();

    private Games() {
    }

    public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account) {
        return new PlayersClient();
    }

    public static EventsClient getEventsClient(Activity activity, GoogleSignInAccount account) {
        return new EventsClient();
    }

    /** Stand-in only: a test signs a player in (null signs out) and gives the game's events. */
    public static synchronized void signInForTest(Player player, Event... gameEvents) {
        signedInPlayer = player;
        events.clear();
        events.addAll(Arrays.asList(gameEvents));
    }
}
