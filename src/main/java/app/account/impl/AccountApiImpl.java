/*
 * Implements the account API on top of the Android package manager and an AwemeRequestSender. The
 * query methods check whether a package is installed, how its version name compares with a wanted
 * one, and whether an entry activity in it resolves. authorize picks the route. When the target
 * app is installed, the request goes out through sendRequest. Otherwise localEntry defaults to
 * this app's caller activity and the local WebAuthorizeActivity opens. Replies come back through
 * authorizeFromIntent into the sender's handler list, where AuthResponseHandler turns type-2
 * bundles into AuthCallback objects.
 */
package app.account.impl;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import app.account.api.AccountApi;
import app.account.api.SdkConstants;
import app.account.core.callback.ResponseCallback;
import app.account.core.callback.ResponseHandler;
import app.account.core.request.AuthCallback;
import app.account.core.request.AuthRequest;
import app.account.core.request.RequestBody;
import app.share.response.AwemeRequestSender;

public class AccountApiImpl implements AccountApi {

    public final Context context;
    public final ClientConfig config;
    /**
     * Sends the requests and reads the replies: the share reader, then the handlers given at
     * creation, then the authorization reader.
     */
    public final AwemeRequestSender sender;

    /**
     * A null list is allowed and adds no handlers; the sender's own handlers stay ahead of any
     * given here.
     */
    public AccountApiImpl(Context context, ClientConfig config, List<ResponseHandler> list) {
        this.context = context;
        this.config = config;
        sender = new AwemeRequestSender(context, config);
        if (list != null) {
            sender.handlers.addAll(list);
        }
        // Appended after the caller's handlers, so it holds the last place in the list described
        // above.
        sender.handlers.add(new AuthResponseHandler());
    }

    /**
     * The entry is named relative to the platform app's classes ("com.ss.android.ugc.aweme." +
     * entry).
     */
    @Override
    public boolean isEntrySupported(String packageName, String entry, int minVersionCode) {
        // packageInfo gives null both for an empty name and for a package that is not installed,
        // so one check covers both.
        PackageInfo info = packageInfo(packageName);
        // Example: installed versionCode 300 with minVersionCode 310 gives false without looking
        // at the activity.
        if (info == null || info.versionCode < minVersionCode || TextUtils.isEmpty(entry)) {
            return false;
        }
        Intent intent = new Intent().setComponent(
                new ComponentName(packageName, "com.ss.android.ugc.aweme." + entry));
        // resolveActivity returns null when no activity of that class exists in the package, which
        // becomes false.
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    @Override
    public boolean hasFeature(String name) {
        // An empty name is rejected before the package manager is asked.
        return !TextUtils.isEmpty(name) && context.getPackageManager().hasSystemFeature(name);
    }

    /**
     * The installed app's version name against value, part by part as numbers: below 0 when older
     * or not installed, 0 when the same, above 0 when newer.
     */
    @Override
    public int compareVersion(String name, String value) {
        // A missing package or version name counts as older, so isSupported is false for it.
        PackageInfo info = packageInfo(name);
        if (info == null || info.versionName == null) {
            return -1;
        }
        String[] have = info.versionName.split("\\.");
        // A null value gives no parts, so every installed part is compared with 0 and the result
        // is 0 or above.
        String[] want = value == null ? new String[0] : value.split("\\.");
        // Missing parts count as 0. For "10.2.1" against "10.3", step 0 ties at 10, and step 1
        // compares 2 with 3, returning a negative number. "1.0" against "1" ends at 0.
        for (int i = 0; i < Math.max(have.length, want.length); i++) {
            int diff = Integer.compare(versionPart(have, i), versionPart(want, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            // Non-digits are dropped first, so "3b" reads as 3. A part with no digits is left
            // empty, and parsing it throws; a part too long for an int throws as well. Both then
            // count as 0.
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean isAppInstalled(String name) {
        return packageInfo(name) != null;
    }

    private PackageInfo packageInfo(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Installed in version value or newer.
     */
    @Override
    public boolean isSupported(String name, String value) {
        return compareVersion(name, value) >= 0;
    }

    /**
     * Hands an authorization reply to this app's entry activity name (relative to its package);
     * the reply carries the request's state back.
     */
    @Override
    public boolean startAuth(String name, AuthRequest.Params params, AuthCallback callback) {
        if (TextUtils.isEmpty(name) || params == null || callback == null) {
            return false;
        }
        // The request's state is copied in before the bundle is written, so the reply carries it
        // back.
        callback.state = params.state;
        // A new AuthCallback has errorCode 0, which means success, so it passes only once code is
        // non-empty. An errorCode of NO_CODE always fails.
        if (!callback.isValid()) {
            return false;
        }
        Bundle bundle = new Bundle();
        callback.writeToBundle(bundle);
        Intent intent = new Intent();
        // The class name is prefixed with this app's package: package "a.b" with name "AuthEntry"
        // targets "a.b.AuthEntry".
        intent.setComponent(new ComponentName(context.getPackageName(),
                context.getPackageName() + "." + name));
        intent.putExtras(bundle);
        return start(intent);
    }

    /**
     * Opens the web authorize page clazz with the request, its scopes merged and de-duplicated.
     */
    @Override
    public <T extends Activity> boolean startAuthActivity(Class<T> clazz, AuthRequest.Params params) {
        ScopeUtils.normalizeScopes(params);
        // Checked after merging, so a request passes only if scope is non-empty after
        // normalization.
        if (clazz == null || params == null || !params.isValid()) {
            return false;
        }
        Bundle bundle = new Bundle();
        params.writeToBundle(bundle);
        // Identifies the caller to the authorize page on top of the request's own fields.
        bundle.putString("_aweme_open_sdk_params_client_key", config.clientKey);
        bundle.putString("_aweme_open_sdk_params_caller_package", context.getPackageName());
        bundle.putString("_aweme_open_sdk_params_caller_sdk_version", SdkConstants.DEFAULT_TYPE);
        Intent intent = new Intent(context, clazz);
        intent.putExtras(bundle);
        return start(intent);
    }

    private boolean start(Intent intent) {
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any failure to start, such as no matching activity, is reported as false.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Through the platform app target (its entry mode) when it is installed, else through the web
     * authorize page; either way the reply goes to this app's entry activity caller.
     */
    @Override
    public boolean authorize(AuthRequest.Params params, String target, String mode, String caller) {
        if (params == null) {
            return false;
        }
        // Scopes are merged before either route, so both send the same scope list.
        ScopeUtils.normalizeScopes(params);
        if (isAppInstalled(target)) {
            return sendRequest(caller, target, mode, params);
        }
        // Only fills in a default; a localEntry the caller set is kept.
        if (TextUtils.isEmpty(params.localEntry)) {
            params.localEntry = context.getPackageName() + "." + caller;
        }
        return startAuthActivity(WebAuthorizeActivity.class, params);
    }

    @Override
    public boolean authorizeFromIntent(Intent intent, ResponseCallback callback) {
        // The result is whatever the sender's dispatch reports for this intent.
        return sender.dispatchResponse(intent, callback);
    }

    @Override
    public boolean sendRequest(String localEntry, String component, String componentClass, RequestBody requestBody) {
        return sender.sendRequest(localEntry, component, componentClass, requestBody);
    }

    /**
     * Reads the authorization reply (type 2).
     */
    public static class AuthResponseHandler implements ResponseHandler {

        @Override
        public boolean handle(int type, Bundle bundle, ResponseCallback callback) {
            // A type other than 2 returns false, leaving the bundle to other handlers.
            if (type != 2 || bundle == null || callback == null) {
                return false;
            }
            AuthCallback response = new AuthCallback(bundle);
            // A reply with no error code, or a success without a code, is not reported and returns
            // false.
            if (!response.isValid()) {
                return false;
            }
            callback.onResponse(response);
            return true;
        }
    }
}
