/*
 * Casts the task result to an Intent and launches it from the stored Activity for a result tagged
 * with PlayGamesManager.REQUEST_CODE. A result that is not an Intent throws ClassCastException.
 */
package com.torrora.android.sdk.googleplay;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

public class ResultIntentStarterAlt implements OnSuccessListener {
    public final PlayGamesManager owner;
    public final Activity activity;

    public ResultIntentStarterAlt(PlayGamesManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override // OnSuccessListener
    public void onSuccess(Object result) {
        startSignIn((Intent) result);
    }

    public void startSignIn(Intent intent) {
        this.activity.startActivityForResult(intent, PlayGamesManager.REQUEST_CODE);
    }
}
