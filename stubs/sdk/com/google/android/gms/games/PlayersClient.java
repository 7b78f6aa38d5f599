// Stand-in for com.google.android.gms.games.PlayersClient of Google Play Games services (not served):
// the current player is the user that environment variable STUB_SIGNIN_USER (or system property
// stub.signin.user) names; with none, loading the player fails.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {

    PlayersClient() {
    }

    static String signedInUser() {
        return System.getProperty("stub.signin.user", System.getenv("STUB_SIGNIN_USER"));
    }

    public Task<Player> getCurrentPlayer() {
        final String user = signedInUser();
        if (user == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult((Player) new Player() {
            @Override
            public String getDisplayName() {
                return user;
            }
        });
    }
}
