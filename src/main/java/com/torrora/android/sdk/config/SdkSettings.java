/*
 * Keeps a process-wide integer mode in a public static field; applyConfig also copies a fixed set
 * of drawable and color resource ids into GlobalConfig's static fields.
 */
package com.torrora.android.sdk.config;

import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.parcel.GlobalConfig;

public class SdkSettings {
    public static int mode;

    public static int getMode() {
        return mode;
    }

    public static void setMode(int newMode) {
        mode = newMode;
    }

    /**
     * Unlike setMode, this also overwrites six GlobalConfig fields, and the same resource ids are
     * copied whatever mode is passed.
     */
    public static void applyConfig(int newMode) {
        mode = newMode;
        GlobalConfig.iconNormal = R.drawable.iconNormal;
        GlobalConfig.iconAlternate = R.drawable.iconAlternate;
        GlobalConfig.primaryEndpoint = R.color.primaryEndpoint;
        GlobalConfig.secondaryEndpoint = R.color.secondaryEndpoint;
        GlobalConfig.tertiaryEndpoint = R.color.tertiaryEndpoint;
        GlobalConfig.fallbackEndpoint = R.color.fallbackEndpoint;
    }
}
