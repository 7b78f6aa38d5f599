// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android), which is not served: tracked events go
// nowhere.
package com.adjust.sdk;

public final class Adjust {

    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
    }
}
