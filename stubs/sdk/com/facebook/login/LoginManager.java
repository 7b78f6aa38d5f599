// Stand-in for the Facebook login SDK (com.facebook.android:facebook-login), which is not served.
// It shows no Facebook page: a sign-in signs in the user that environment variable STUB_SIGNIN_USER (or
// system property stub.signin.user) names, its id and token made from the name; else it cancels.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Collection;

public class LoginManager {

    /** Result of logIn. */
    public interface Callback {
        void onSuccess(String userId, String accessToken);

        void onCancel();

        void onError(String message);
    }

    private static final LoginManager instance = new LoginManager();
    private Callback callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final Callback target = callback;
        final String user = System.getProperty("stub.signin.user", System.getenv("STUB_SIGNIN_USER"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (user == null) {
                    target.onCancel();
                } else {
                    target.onSuccess("fb-" + user, "fb-token-" + user);
                }
            }
        });
    }
}
