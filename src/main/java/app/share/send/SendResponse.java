package app.share.send;

import android.os.Bundle;

import app.share.response.BundleMessage;

/**
 * A reply from the platform app: error code (0 = success), message and the state the request
 * carried.
 */
public abstract class SendResponse extends BundleMessage {

    /** The reply named no error code at all. */
    public static final int NO_CODE = Integer.MIN_VALUE;

    public int errorCode;
    public String errorMsg;
    public String state;

    public SendResponse() {
    }

    public SendResponse(Bundle bundle) {
        // A missing key gives NO_CODE, which keeps a missing code apart from 0, the success code.
        errorCode = bundle.getInt("_aweme_open_sdk_params_error_code", NO_CODE);
        errorMsg = bundle.getString("_aweme_open_sdk_params_error_msg");
        state = bundle.getString("_aweme_open_sdk_params_state");
    }

    @Override
    public boolean isValid() {
        // Only a missing error code fails. Any error or success code is valid at this level.
        return errorCode != NO_CODE;
    }

    @Override
    public void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        // Written as is, so an instance made with no bundle writes 0, which means success.
        bundle.putInt("_aweme_open_sdk_params_error_code", errorCode);
        bundle.putString("_aweme_open_sdk_params_error_msg", errorMsg);
        bundle.putString("_aweme_open_sdk_params_state", state);
    }
}
