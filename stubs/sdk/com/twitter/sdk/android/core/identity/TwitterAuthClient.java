// Stand-in for the Twitter Kit sign-in (com.twitter.sdk.android:twitter-core), which is not served.
// It shows no Twitter page: authorize signs in the user that environment variable STUB_SIGNIN_USER (or
// system property stub.signin.user) names, its id, token and secret made from the name; else it cancels.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TwitterAuthClient {

    /** Result of authorize. */
    public interface Callback {
        void success(String userId, String userName, String token, String secret);

        void failure(String message, boolean cancelled);
    }

    public void authorize(Activity activity, final Callback callback) {
        final String user = System.getProperty("stub.signin.user", System.getenv("STUB_SIGNIN_USER"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    callback.failure("cancel", true);
                } else {
                    callback.success("tw-" + user, user, "tw-token-" + user, "tw-secret-" + user);
                }
            }
        });
    }
}
