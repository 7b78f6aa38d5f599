package com.torrora.android.sdk.parcel;

/** Float-icon drawables and colour ids chosen by config.SdkSettings.applyConfig. */
public class GlobalConfig {
    /**
     * Static ints start at 0, so every id here is 0 until it is assigned.
     */
    public static int iconNormal;
    public static int iconAlternate;
    public static int primaryEndpoint;
    public static int secondaryEndpoint;
    public static int tertiaryEndpoint;
    public static int fallbackEndpoint;
}
