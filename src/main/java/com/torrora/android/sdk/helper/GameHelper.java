/*
 * Forwards the Play Games row's calls to the shared PlayGamesManager: init hands it the activity
 * and callback, then startLogin and onActivityResult pass straight through.
 */
package com.torrora.android.sdk.helper;

import android.app.Activity;
import android.content.Intent;

import com.torrora.android.sdk.googleplay.LoginCallback;
import com.torrora.android.sdk.googleplay.PlayGamesManager;

/**
 * The account menu's game row: Play Games sign-in (open type "17") through PlayGamesManager.
 */
public class GameHelper {
    public void init(Activity activity, LoginCallback callback) {
        PlayGamesManager.getInstance().init(activity, callback);
    }

    public void startLogin(Activity activity) {
        // The activity argument is not passed on; only init hands PlayGamesManager an activity.
        PlayGamesManager.getInstance().login();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PlayGamesManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
