/*
 * Sends the page's analytics events through the AppsFlyer SDK instance: plain named events with no
 * values, character creation tagged with the user id, and recharge tagged with the order number.
 */
package app.support.sdk.event;

import android.content.Context;

import com.appsflyer.AppsFlyerLibCore;

import java.util.HashMap;
import java.util.Map;

/** The page's analytics events, sent to AppsFlyer. */
public class EventTracker {

    public static void trackEvent(Context context, String eventName) {
        // Events without values pass an empty map rather than null.
        AppsFlyerLibCore.instance.trackEvent(context, eventName, new HashMap<String, Object>());
    }

    public static void trackCharacterCreated(Context context, String userId) {
        Map<String, Object> values = new HashMap<>();
        values.put("af_customer_user_id", userId);
        AppsFlyerLibCore.instance.trackEvent(context, "af_CharacterCreated", values);
    }

    public static void trackRecharge(Context context, String orderNumber) {
        Map<String, Object> values = new HashMap<>();
        values.put("af_order_id", orderNumber);
        AppsFlyerLibCore.instance.trackEvent(context, "af_recharg", values);
    }
}
