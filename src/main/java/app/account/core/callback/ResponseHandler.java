package app.account.core.callback;

import android.os.Bundle;

/**
 * Reads one kind of reply bundle (chosen by its "_aweme_open_sdk_params_type") and reports it
 * through the callback; returns false when the type or the bundle is not its own.
 */
public interface ResponseHandler {

    /**
     * True only once the callback has been called with the message.
     */
    boolean handle(int type, Bundle bundle, ResponseCallback callback);
}
