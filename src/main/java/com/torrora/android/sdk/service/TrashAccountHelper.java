/*
 * Gate for the account-deletion screen: it opens TrashAccountActivity only for a logged-in,
 * non-guest user, and otherwise shows a short toast explaining why not.
 */
package com.torrora.android.sdk.service;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.torrora.android.sdk.activity.TrashAccountActivity;

public class TrashAccountHelper {

    public static TrashAccountHelper instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static TrashAccountHelper getInstance() {
        if (instance == null) {
            instance = new TrashAccountHelper();
        }
        return instance;
    }

    public void showTrashAccount(Activity activity) {
        // A null session or null user data counts as not logged in, which shows the "log in first"
        // toast; guests instead get a toast saying they cannot delete their account.
        if (UserSession.InstanceHolder.instance.getSession() != null
                && UserSession.InstanceHolder.instance.getSession().getUserData() != null) {
            if (UserSession.InstanceHolder.instance.getSession().getUserData().isGuest()) {
                Toast.makeText(activity,"游客没有销毁账号功能", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(activity, TrashAccountActivity.class);
                activity.startActivity(intent);
            }
        } else {
            Toast.makeText(activity,"请先登录", Toast.LENGTH_SHORT).show();
        }
    }
}
