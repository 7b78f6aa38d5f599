package com.torrora.android.sdk.googleplay;

import b.b.H;

import d.g.b.b.p.f_2;

public class PlayerLoadFailListener implements f_2 {
    public final PlayGamesManager owner;

    public PlayerLoadFailListener(PlayGamesManager owner) {
        this.owner = owner;
    }

    @Override // d.g.b.b.p.f_2
    public void a(@H Exception exception) {
        String tag = this.owner.tag;
    }
}
