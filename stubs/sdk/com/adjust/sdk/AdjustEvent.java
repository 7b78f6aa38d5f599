// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android), which is not served: an event with
// its token and revenue, as the SDK's AdjustEvent holds them.
package com.adjust.sdk;

public class AdjustEvent {
    public final String eventToken;
    public Double revenue;
    public String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
