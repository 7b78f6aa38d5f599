/*
 * Handles a successful load of Play Games events. It stores the returned EventBuffer in the
 * owner's eventBuffer field and then walks the events by index.
 */
package com.torrora.android.sdk.googleplay;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;

import com.google.android.gms.tasks.OnSuccessListener;

public class EventsHandler implements OnSuccessListener {
    public final PlayGamesManager owner;

    public EventsHandler(PlayGamesManager owner) {
        this.owner = owner;
    }

    @Override // OnSuccessListener
    public void onSuccess(Object result) {
        // The raw listener type delivers an Object, so it is cast here; a result of any other type
        // throws ClassCastException.
        onEventsLoaded((AnnotatedData<EventBuffer>) result);
    }

    public void onEventsLoaded(AnnotatedData<EventBuffer> annotatedData) {
        this.owner.eventBuffer = annotatedData.get();
        EventBuffer eventBuffer = this.owner.eventBuffer;
        int count = 0;
        // A null buffer counts as zero events, so the loop is skipped.
        if (eventBuffer != null) {
            count = eventBuffer.getCount();
        }
        new StringBuilder().append("number of events: ").append(count).toString();
        for (int index = 0; index < count; index++) {
            Event event = this.owner.eventBuffer.get(index);
            new StringBuilder("event: ").append(event.getName()).append(" -> ").append(event.getValue()).toString();
        }
    }
}
