/*
 * Builds the AccountApi implementation once a client key has been configured.
 */
package app.account.impl;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import app.account.api.AccountApi;
import app.account.core.callback.ResponseHandler;

public class AccountApiFactory {

    public static AccountApi createClient(Context context, ClientConfig config) {
        // The short form passes no response handlers.
        return createClient(context, config, null);
    }

    public static AccountApi createClient(Context context, ClientConfig config,
                                          List<ResponseHandler> list) {
        // A null config or a null or empty clientKey throws IllegalStateException, so no client is
        // created without a key.
        if (config == null || TextUtils.isEmpty(config.clientKey)) {
            throw new IllegalStateException("no init client key");
        } else {
            return new AccountApiImpl(context, config, list);
        }
    }

}
