// Stand-in for com.google.android.gms.games.Player of Google Play Games services (play-services-games),
// which is not served: only the members the SDK calls.
package com.google.android.gms.games;

public interface Player {
    String getDisplayName();
}
