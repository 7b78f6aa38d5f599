// Stand-in for com.google.android.gms.games.EventsClient of Google Play Games services (not served):
// the signed-in player (see PlayersClient) has no events; with none, loading the events fails.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class EventsClient {

    EventsClient() {
    }

    public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
        if (PlayersClient.signedInUser() == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(new AnnotatedData<>(new EventBuffer()));
    }
}
