/*
 * Opens the app store page for the fragment's marketPackageName when tapped.
 */
package com.torrora.android.sdk.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

public class MarketOpenListener implements View.OnClickListener {

    public final MarketUpdateFragment fragment;

    public MarketOpenListener(MarketUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            // A null or empty package name does nothing.
            if (TextUtils.isEmpty(fragment.marketPackageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + fragment.marketPackageName);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // The intent is limited to the Play Store app. If that app is missing, startActivity
            // throws, and the catch below swallows the exception silently.
            it.setPackage("com.android.vending");
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(it);
        } catch (Exception e) {}
    }
}
