package app.account.core.callback;

import android.content.Intent;

import app.share.response.BundleMessage;

/**
 * Receives what the platform app sent back: a message read from the reply intent, or the intent
 * itself when no handler could read it.
 */
public interface ResponseCallback {

    /**
     * AuthResponseHandler calls this only after the reply passed isValid.
     */
    void onResponse(BundleMessage message);

    /**
     * Gets the raw reply intent when no handler accepted it.
     */
    void onErrorIntent(Intent intent);
}
