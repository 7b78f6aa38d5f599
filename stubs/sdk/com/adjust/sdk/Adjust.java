// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android), which is not served: tracked events
// are kept in memory instead of being sent to Adjust.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public final class Adjust {
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    private Adjust() {
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }
}
