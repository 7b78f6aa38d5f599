package com.torrora.android.sdk.config;

import com.torrora.android.sdk.common.FloatIcons;
import com.torrora.android.sdk.parcel.GlobalConfig;

public class SdkSettings {
    public static int mode;

    public static int getMode() {
        return mode;
    }

    public static void setMode(int newMode) {
        mode = newMode;
    }

    public static void applyConfig(int newMode) {
        mode = newMode;
        GlobalConfig.iconNormal = FloatIcons.IconIds.iconNormal;
        GlobalConfig.iconAlternate = FloatIcons.IconIds.iconAlternate;
        GlobalConfig.primaryEndpoint = FloatIcons.Endpoint.primaryEndpoint;
        GlobalConfig.secondaryEndpoint = FloatIcons.Endpoint.secondaryEndpoint;
        GlobalConfig.tertiaryEndpoint = FloatIcons.Endpoint.tertiaryEndpoint;
        GlobalConfig.fallbackEndpoint = FloatIcons.Endpoint.fallbackEndpoint;
    }
}
