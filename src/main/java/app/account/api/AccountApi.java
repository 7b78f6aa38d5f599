/*
 * Declares the operations an account client offers: checks on whether another app is installed,
 * has a feature, or is new enough to take requests at a named entry, plus ways to start
 * authorization with request parameters, handle an Intent that comes back, and send a request body
 * to a named component. Every method reports its outcome as a boolean or an int.
 */
package app.account.api;

import android.app.Activity;
import android.content.Intent;

import app.account.core.callback.ResponseCallback;
import app.account.core.request.AuthCallback;
import app.account.core.request.AuthRequest;
import app.account.core.request.RequestBody;

public interface AccountApi {

    /**
     * Whether the app packageName, in version minVersionCode or newer, takes requests at entry.
     */
    boolean isEntrySupported(String packageName, String entry, int minVersionCode);

    boolean hasFeature(String name);

    int compareVersion(String name, String value);

    boolean isAppInstalled(String name);

    boolean isSupported(String name, String value);

    boolean startAuth(String name, AuthRequest.Params params, AuthCallback callback);

    <T extends Activity> boolean startAuthActivity(Class<T> clazz, AuthRequest.Params params);

    boolean authorize(AuthRequest.Params params, String target, String mode, String caller);

    boolean authorizeFromIntent(Intent intent, ResponseCallback callback);

    boolean sendRequest(String localEntry, String component, String componentClass, RequestBody requestBody);
}
