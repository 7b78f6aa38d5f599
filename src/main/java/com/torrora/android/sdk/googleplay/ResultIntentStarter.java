package com.torrora.android.sdk.googleplay;

import android.app.Activity;
import android.content.Intent;

import d.g.b.b.p.g;

public class ResultIntentStarter implements g {
    public final PlayGamesManager owner;
    public final Activity activity;

    public ResultIntentStarter(PlayGamesManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override // d.g.b.b.p.g
    public void a(Object result) {
        startSignIn((Intent) result);
    }

    public void startSignIn(Intent intent) {
        this.activity.startActivityForResult(intent, 9004);
    }
}
