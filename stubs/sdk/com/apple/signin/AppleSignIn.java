// Stand-in for a Sign in with Apple client, which is not served.
// It shows no Apple page: a sign-in signs in the user that environment variable STUB_SIGNIN_USER (or
// system property stub.signin.user) names, its id, email and token made from the name; else it cancels.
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

    public static void signIn(Activity activity, final Callback callback) {
        final String user = System.getProperty("stub.signin.user", System.getenv("STUB_SIGNIN_USER"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess("apple-" + user, user + "@example.com", "apple-token-" + user);
                }
            }
        });
    }
}
