// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android), which is not served: an event with
// its token and revenue, which the stand-in does not keep.
package com.adjust.sdk;

public class AdjustEvent {

    public AdjustEvent(String eventToken) {
    }

    public void setRevenue(double revenue, String currency) {
    }
}
