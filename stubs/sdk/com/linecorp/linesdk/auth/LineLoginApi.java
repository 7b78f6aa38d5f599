// Stand-in for the LINE login SDK (com.linecorp.linesdk), which is not served.
// It shows no LINE page: a login answers a cancel unless a test's own call gave it an account.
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

    private static String[] givenAccount;

    /** The account the next login answers with (for a test); null answers a cancel. */
    public static void giveAccount(String userId, String displayName, String accessToken) {
        givenAccount = userId == null ? null : new String[]{userId, displayName, accessToken};
    }

    public static void logout() {
    }

    public static void login(Activity activity, String channelId, final Callback callback) {
        final String[] account = givenAccount;
        givenAccount = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(account[0], account[1], account[2]);
                }
            }
        });
    }
}
