// Stand-in for the Twitter Kit sign-in (com.twitter.sdk.android:twitter-core), which is not served.
// It shows no Twitter page: authorize answers a cancel unless a test's own call gave it an account.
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

    private static String[] givenAccount;

    /** The account the next sign-in answers with (for a test); null answers a cancel. */
    public static void giveAccount(String userId, String userName, String token, String secret) {
        givenAccount = userId == null ? null : new String[]{userId, userName, token, secret};
    }

    public void authorize(Activity activity, final Callback callback) {
        final String[] account = givenAccount;
        givenAccount = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    callback.failure("cancel", true);
                } else {
                    callback.success(account[0], account[1], account[2], account[3]);
                }
            }
        });
    }
}
