// Stand-in for the LINE login SDK (com.linecorp.linesdk), which is not served.
// It shows no LINE page: a login signs in the user that environment variable STUB_SIGNIN_USER (or
// system property stub.signin.user) names, its id and token made from the name; else it cancels.
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class LineLoginApi {

    /** Result of login. */
    public interface Callback {
        void onSuccess(String userId, String displayName, String accessToken);

        void onCancel();
    }

    public static void logout() {
    }

    public static void login(Activity activity, String channelId, final Callback callback) {
        final String user = System.getProperty("stub.signin.user", System.getenv("STUB_SIGNIN_USER"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess("line-" + user, user, "line-token-" + user);
                }
            }
        });
    }
}
