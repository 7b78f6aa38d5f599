package sdk.device.util;

import android.content.Context;

import sdk.device.api.ResultCallback;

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
        try {
            String uid = ResultFetcher.fetch(context, callback);
            callback.onResult(uid);
        } catch (Exception e) {
            callback.onResult("");
            SdkUtils.logError(e);
        }
    }

}
