/*
 * Completion listener for loading Play Games events. On success it stores the loaded EventBuffer
 * in the owner's eventBuffer field and iterates over the events. On failure it works out a status
 * code and leaves eventBuffer as it was.
 */
package com.torrora.android.sdk.googleplay;

import androidx.annotation.NonNull;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;

import java.util.Iterator;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class EventsLoadListener implements OnCompleteListener<AnnotatedData<EventBuffer>> {
    public final PlayGamesManager owner;

    public EventsLoadListener(PlayGamesManager owner) {
        this.owner = owner;
    }

    @Override // OnCompleteListener
    public void onComplete(@NonNull Task<AnnotatedData<EventBuffer>> task) {
        int statusCode;
        if (task.isSuccessful()) {
            this.owner.eventBuffer = task.getResult().get();
            Iterator<Event> iterator = task.getResult().get().iterator();
            while (iterator.hasNext()) {
                Event event = iterator.next();
                new StringBuilder("loaded event ").append(event.getName()).toString();
            }
            // Returning here means the status-code branch below runs only when the task did not
            // succeed.
            return;
        }
        Exception exception = task.getException();
        // Status code of the failure, DEVELOPER_ERROR when it is not an API error
        if (exception instanceof ApiException) {
            // An ApiException carries the status code reported by Play services.
            statusCode = ((ApiException) exception).getStatusCode();
        } else {
            statusCode = CommonStatusCodes.DEVELOPER_ERROR;
        }
        new StringBuilder().append("load by id failed:").append(statusCode).toString();
    }
}
