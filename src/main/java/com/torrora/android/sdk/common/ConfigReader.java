package com.torrora.android.sdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.torrora.android.sdk.server.ApiClient;

import sdk.device.util.SdkConstants;
import sdk.device.util.SdkUtils;

/**
 * Reads the app's settings (manifest meta-data) and derives the SDK's version, tokens and
 * password hashes.
 */
public class ConfigReader {
    /** What getValue answers for a setting that is not there. */
    public static final String UNKNOWN = "unknown";

    /** The SDK's version code, as sent with every request (common.DeviceInfo.sdkVersion). */
    public static final int SDK_VERSION_CODE = 204;

    /**
     * Created eagerly when the class loads; there is only one instance.
     */
    private static final ConfigReader instance = new ConfigReader();

    public static ConfigReader getInstance() {
        return instance;
    }

    /** The game's versionCode. */
    public static int getGameVersion(Context context) {
        return SdkUtils.getVersionCode(context);
    }

    /** A request token derived from the seed (the current time when there is no session). */
    public static String generateToken(String seed) {
        return SdkUtils.md5(seed);
    }

    /** Passwords are sent as their MD5 hex, never as typed. */
    public static String encodePassword(String password) {
        // A null password stays null and is not hashed.
        return password == null ? null : SdkUtils.md5(password);
    }

    /** The manifest meta-data value of key, or "unknown" when absent. */
    public static String getValue(Context context, String key) {
        // With no context there is nothing to read, so the answer is the same as for an absent
        // setting.
        if (context == null) {
            return UNKNOWN;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // Values of any type come back as text. For example, an integer meta-data value 5
                // gives "5".
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // When the package cannot be found, the answer falls back to "unknown".
            e.printStackTrace();
        }
        return UNKNOWN;
    }

    /** The SDK's version name, e.g. "2.0.4" for code 204. */
    public static String getSdkVersion(Context context) {
        String code = String.valueOf(SDK_VERSION_CODE);
        // This assumes single-digit major and minor parts: 204 gives "2.0.4", and a code of 1204
        // would give "1.2.04".
        return code.charAt(0) + "." + code.charAt(1) + "." + code.substring(2);
    }

    /**
     * Points the SDK server and the ad server at the addresses the app's settings give
     * (sdk_server_url, ad_server_url); absent settings keep the
     * built-in ones.
     */
    public static void applyServerSettings(Context context) {
        String sdkServer = getValue(context, "sdk_server_url");
        // A setting whose value is literally "unknown" cannot be told apart from an absent one, so
        // it is ignored.
        if (!UNKNOWN.equals(sdkServer)) {
            // This replaces the whole list with the single configured address.
            ApiClient.urls = new String[]{sdkServer};
        }
        String adServer = getValue(context, "ad_server_url");
        if (!UNKNOWN.equals(adServer)) {
            SdkConstants.baseUrl = adServer;
        }
    }
}
