// Stand-in for a Sign in with Apple client, which is not served.
// It shows no Apple page: a sign-in answers a cancel unless a test's own call gave it an account.
package com.apple.signin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AppleSignIn {

    /** Result of signIn. */
    public interface Callback {
        void onSuccess(String userId, String email, String identityToken);

        void onCancel();
    }

    private static String[] givenAccount;

    /** The account the next sign-in answers with (for a test); null answers a cancel. */
    public static void giveAccount(String userId, String email, String identityToken) {
        givenAccount = userId == null ? null : new String[]{userId, email, identityToken};
    }

    public static void signIn(Activity activity, final Callback callback) {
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
