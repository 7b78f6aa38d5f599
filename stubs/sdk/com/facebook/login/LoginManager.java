// Stand-in for the Facebook login SDK (com.facebook.android:facebook-login), which is not served.
// It shows no Facebook page: a sign-in answers a cancel unless a test's own call gave it an account.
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
    private static String[] givenAccount;
    private Callback callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /** The account the next sign-in answers with (for a test); null answers a cancel. */
    public static void giveAccount(String userId, String accessToken) {
        givenAccount = userId == null ? null : new String[]{userId, accessToken};
    }

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final Callback target = callback;
        final String[] account = givenAccount;
        givenAccount = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (account == null) {
                    target.onCancel();
                } else {
                    target.onSuccess(account[0], account[1]);
                }
            }
        });
    }
}
