/*
 * Sends a request to another app by explicit Intent and routes the returned Intent to response
 * handlers. sendRequest writes the request into a Bundle, adds the client key, the caller package,
 * the SDK version and a default local entry, then starts the target Activity. dispatchResponse
 * reads the response type from the returned extras and offers the Bundle to each handler in turn
 * until one accepts it.
 */
package app.share.response;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.account.api.SdkConstants;
import app.account.impl.ClientConfig;
import app.account.core.callback.ResponseCallback;
import app.account.core.callback.ResponseHandler;
import app.account.core.request.RequestBody;
import com.torrora.android.sdk.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class AwemeRequestSender {

    public Context context;

    public ClientConfig appInfo;

    /**
     * dispatchResponse tries these in list order; the constructor registers BundleResponseHandler,
     * and more can be added to this public list.
     */
    public List<ResponseHandler> handlers = new ArrayList<>();

    public AwemeRequestSender(Context context, ClientConfig appInfo) {
        this.context = context;
        this.appInfo = appInfo;
        handlers.add(new BundleResponseHandler());
    }


    public boolean sendRequest(String localEntry, String component, String componentClass, RequestBody req) {
        // An empty target package, a null or invalid request, or a missing context returns false
        // before any Intent is built.
        if (TextUtils.isEmpty(component) ||
                req == null ||
                context == null ||
                !req.isValid()) {
            return false;
        }

        Bundle bundle = new Bundle();
        req.writeToBundle(bundle);
        bundle.putString("_aweme_open_sdk_params_client_key", appInfo.clientKey);
        bundle.putString("_aweme_open_sdk_params_caller_package", context.getPackageName());
        bundle.putString("_aweme_open_sdk_params_caller_sdk_version", SdkConstants.DEFAULT_TYPE);
        // The default entry, e.g. "com.example.app" + "." + localEntry, is added only when the
        // request has none of its own.
        if (TextUtils.isEmpty(req.localEntry)) {
            bundle.putString("_aweme_open_sdk_params_caller_local_entry",
                    context.getPackageName() + "." + localEntry);
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(component, buildComponentName(component, componentClass)));
        intent.putExtras(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            // Starting the target throws, for example ActivityNotFoundException, when no matching
            // app is installed; any exception becomes false.
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    private String buildComponentName(String component, String componentClass) {
        // The class name is the fixed package prefix followed by componentClass.
        return Logger.join("com.ss.android.ugc.aweme.", componentClass);
    }


    public boolean dispatchResponse(Intent intent, ResponseCallback callback) {

        // With no callback there is nothing to report to, so false is returned without
        // onErrorIntent; every later failure calls onErrorIntent first.
        if (callback == null) {
            return false;
        }

        if (intent == null) {
            callback.onErrorIntent(intent);
            return false;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            callback.onErrorIntent(intent);
            return false;
        }

        // A missing type key reads as 0, which BundleResponseHandler rejects, so the Intent is
        // reported as an error.
        int type = bundle.getInt("_aweme_open_sdk_params_type");
        for (ResponseHandler handler : handlers) {
            if (handler.handle(type, bundle, callback)) {
                return true;
            }
        }

        callback.onErrorIntent(intent);
        return false;
    }
}
