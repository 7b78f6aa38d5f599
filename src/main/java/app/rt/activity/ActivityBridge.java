/*
 * Abstract contract through which a host Activity hands one integration its account actions
 * (login, logout, switch, bind), payment, sharing, score and rank submission, analytics tracking,
 * interstitial ads, user and role details, and its own lifecycle callbacks. Apart from
 * getInstance, getName and isLoggedIn, every method takes the calling Activity as its first
 * argument, so implementations act on the Activity passed in rather than on one they hold. The
 * class keeps no state of its own, and the order of calls, such as onCreate before login, is left
 * to the host and the implementation.
 */
package app.rt.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

public abstract class ActivityBridge {
    /**
     * Returns null as written, so a caller must null-check the result before invoking any method
     * on it.
     */
    public static final ActivityBridge getInstance() {
        return null;
    }

    public abstract void onCreate(Activity activity);


    public abstract void login(Activity activity, String extra);

    public abstract void logout(Activity activity, String extra);

    public abstract void switchAccount(Activity activity, String extra);

    public abstract void bindAccount(Activity activity, String extra);

    public abstract void onStart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void share(Activity activity, String params, String extra);

    /**
     * amount is an int, so fractional prices cannot be expressed through this call; currency,
     * serverId and callback travel as plain strings.
     */
    public abstract void pay(
            Activity activity,
            String id,
            int amount,
            String name,
            String currency,
            String serverId,
            String callback);

    public abstract void reportEvent(
            Activity activity,
            long timestamp,
            String uid,
            int amount,
            int pass
    );


    public abstract void submitScore(
            Activity activity,
            String currency,
            String serverId,
            String uid,
            int amount,
            int pass
    );


    public abstract void submitRank(
            Activity activity,
            String currency,
            String serverId,
            String uid,
            int amount,
            int pass
    );

    public abstract void trackEvent(
            Activity activity,
            String action,
            String state,
            String from,
            String to,
            String extra
    );

    public abstract void trackLevel(
            Activity activity,
            String action,
            String role,
            String success,
            String failure,
            String extra
    );

    public abstract void trackPurchase(
            Activity activity,
            String action,
            String role,
            long time,
            double amount,
            String mission,
            int success,
            int failure,
            int extra
    );

    public abstract void showInterstitial(
            Activity activity,
            String placementId,
            int vendor,
            int width,
            int height

    );

    public abstract void setUserInfo(
            Activity activity,
            String userId,
            String serverId,
            String gameLevel,
            String partyName
    );

    public abstract void setChannel(
            Activity activity, String channel
    );

    public abstract void reportRole(
            Activity activity,
            String action,
            String missionId,
            String partyName,
            int nameLevel,
            String extra,
            int success,
            int failure
    );

    public abstract void setRoleInfo(
            Activity activity, String roleList
    );

    public abstract String getName();

    public abstract boolean isLoggedIn();

    public abstract int getState(
            Activity activity
    );

    public abstract void handleIntent(
            Activity activity,
            Intent intent
    );


    public abstract void onResume(
            Activity activity
    );

    public abstract void onPause(
            Activity activity
    );

    public abstract void onDestroy(
            Activity activity
    );

    public abstract void onSaveState(
            Activity activity
    );

    public abstract void onRestart(
            Activity activity
    );

    /**
     * Unlike handleIntent, no Intent is passed, so an implementation has to read any intent data
     * from the Activity itself.
     */
    public abstract void onNewIntent(Activity activity);

    /**
     * statusCode comes before requestCode here; keep that order when forwarding from
     * Activity.onActivityResult, whose own order puts requestCode first.
     */
    public abstract void onActivityResult(
            Activity activity,
            int statusCode,
            int requestCode,
            Intent intent
    );

    /**
     * Both arrays are marked non-null and, as Android delivers them, grantResults[i] is the
     * outcome for permissions[i], so implementations can index them in parallel.
     */
    public abstract void onRequestPermissionsResult(
            Activity activity,
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults

    );

    public abstract void onBackPressed(Activity activity);

    public abstract void onLowMemory(Activity activity);

    public abstract void onConfigurationChanged(Activity activity);


}
