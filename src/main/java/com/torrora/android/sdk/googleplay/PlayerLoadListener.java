package com.torrora.android.sdk.googleplay;

import b.b.H;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Player;

import d.g.b.b.p.e_2;
import d.g.b.b.p.l;

public class PlayerLoadListener implements e_2<Player> {
    public final PlayGamesManager owner;
    public final GoogleSignInAccount account;

    public PlayerLoadListener(PlayGamesManager owner, GoogleSignInAccount googleSignInAccount) {
        this.owner = owner;
        this.account = googleSignInAccount;
    }

    @Override // d.g.b.b.p.e_2
    public void onComplete(@H l<Player> task) {
        String tag = this.owner.tag;
        new StringBuilder("Player:").append(task.b().toString()).toString();
        this.owner.listener.onLoginSuccess(this.account.Q(), task.b().getDisplayName(), this.account.R(), "", "17");
    }
}
