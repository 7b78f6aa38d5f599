// Stand-in for com.google.android.gms.games.event.Event of Google Play Games services (not served).
package com.google.android.gms.games.event;

public interface Event {
    String getName();

    long getValue();
}
