package com.torrora.android.sdk.account.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts for the SDK screens; a missing context or an empty text shows nothing.
 */
public class ToastHelper {

    public static void show(Context context, String text) {
        // This lets callers pass a null context or a message that may be empty without checking it
        // first.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
