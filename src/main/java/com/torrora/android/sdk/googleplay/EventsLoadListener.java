package com.torrora.android.sdk.googleplay;

import b.b.H;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;

import java.util.Iterator;

import d.g.b.b.f.b.b_2;
import d.g.b.b.p.e_2;
import d.g.b.b.p.l;

public class EventsLoadListener implements e_2<AnnotatedData<EventBuffer>> {
    public final PlayGamesManager owner;

    public EventsLoadListener(PlayGamesManager owner) {
        this.owner = owner;
    }

    @Override // d.g.b.b.p.e_2
    public void onComplete(@H l<AnnotatedData<EventBuffer>> task) {
        int i;
        if (task.e()) {
            String tag = this.owner.tag;
            this.owner.eventBuffer = (EventBuffer) task.b().get();
            Iterator<Event> iterator = ((EventBuffer) task.b().get()).iterator();
            while (iterator.hasNext()) {
                Event event = iterator.next();
                String eventTag = this.owner.tag;
                new StringBuilder("loaded event ").append(event.getName()).toString();
            }
            return;
        }
        Exception exception = task.a();
        // Status code of the failure, 10 when it is not an API error
        if (exception instanceof b_2) {
            i = ((b_2) exception).a();
        } else {
            i = 10;
        }
        String tag = this.owner.tag;
        new StringBuilder().append("load by id failed:").append(i).toString();
    }
}
