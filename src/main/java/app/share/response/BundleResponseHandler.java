/*
 * Turns a response Bundle into a typed message and passes it to the callback: type 3 builds a
 * ShareMessage and type 4 a SendMessage.
 */
package app.share.response;

import android.os.Bundle;

import app.account.core.callback.ResponseCallback;
import app.account.core.callback.ResponseHandler;
import app.share.send.SendResponse;

public class BundleResponseHandler implements ResponseHandler {

    @Override
    public boolean handle(int type, Bundle bundle, ResponseCallback responseCallback) {
        // Returning false lets AwemeRequestSender try the next handler or report an error intent.
        if (bundle == null || responseCallback == null) {
            return false;
        }
        switch (type) {
            case 3: {
                BundleMessage.ShareMessage shareMessage = new BundleMessage.ShareMessage(bundle);
                // An invalid message is not delivered, and returning false makes the caller report
                // the Intent as an error.
                if (!shareMessage.isValid()) {
                    return false;
                }
                responseCallback.onResponse(shareMessage);
                return true;
            }
            case 4: {
                SendResponse sendResponse = new BundleMessage.SendMessage(bundle);
                if (!sendResponse.isValid()) {
                    return false;
                }
                responseCallback.onResponse(sendResponse);
                return true;
            }
            default:
                return false;
        }
    }
}
