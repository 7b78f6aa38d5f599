/*
 * Defines the callback through which an advertising id lookup passes its result back to the code
 * that asked for it.
 */
package ad.sdk.callback;

public interface ResultCallback {
    void onAdIdReceived(String adId);
}
