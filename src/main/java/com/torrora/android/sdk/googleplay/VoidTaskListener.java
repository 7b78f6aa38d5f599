package com.torrora.android.sdk.googleplay;

import b.b.H;

import d.g.b.b.p.e_2;
import d.g.b.b.p.l;

public class VoidTaskListener implements e_2<Void> {
    public final PlayGamesManager owner;

    public VoidTaskListener(PlayGamesManager owner) {
        this.owner = owner;
    }

    @Override // d.g.b.b.p.e_2
    public void onComplete(@H l<Void> task) {
        if (task.e()) {
            String tag = this.owner.tag;
            this.owner.listener.onLogoutSuccess();
        } else {
            String tag = this.owner.tag;
        }
        this.owner.finishSignOut();
    }
}
