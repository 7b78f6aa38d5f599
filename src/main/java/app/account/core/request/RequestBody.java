package app.account.core.request;

import android.os.Bundle;
import android.text.TextUtils;

import app.share.response.BundleMessage;

/**
 * A request sent to the platform app. localEntry is the full class name of the caller's activity
 * that takes the reply; when empty the sender names its own default.
 */
public abstract class RequestBody extends BundleMessage {

    public String localEntry;
    /** Sent with the request and handed back unchanged in the reply. */
    public String state;

    public RequestBody() {
    }

    /**
     * Reads only the caller fields. The type key is not read back.
     */
    public RequestBody(Bundle bundle) {
        localEntry = bundle.getString("_aweme_open_sdk_params_caller_local_entry");
        state = bundle.getString("_aweme_open_sdk_params_state");
    }

    @Override
    public void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putString("_aweme_open_sdk_params_state", state);
        // Left out when empty. State, by contrast, is always written, even when null.
        if (!TextUtils.isEmpty(localEntry)) {
            bundle.putString("_aweme_open_sdk_params_caller_local_entry", localEntry);
        }
    }
}
