/*
 * Resolves the advertising id on a worker thread and passes it to ResultCallback.onAdIdReceived,
 * or passes "" if resolution throws. If the callback itself throws after a successful resolution,
 * it is not called again and the error is only logged.
 */
package sdk.device.util;

import android.content.Context;

import ad.sdk.callback.ResultCallback;

public class InfoFetchTask implements Runnable {

    public final Context context;

    public final ResultCallback callback;

    public InfoFetchTask(Context context, ResultCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean resolved = false;
        try {
            String adId = AdvertisingIdHelper.resolveAdvertisingId(context, callback);
            resolved = true;
            callback.onAdIdReceived(adId);
        } catch (Exception e) {
            if (!resolved) {
                callback.onAdIdReceived("");
            }
            SdkUtils.logError(e);
        }
    }

}
