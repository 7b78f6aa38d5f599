package com.torrora.android.sdk.utils.log;

import android.os.Bundle;
import android.util.Log;

/** Small text, bundle and debug-log helpers shared by the SDK and the app. */
public class Logger {
    private static final String TAG = "QGLog";

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return builder(text);
    }

    /**
     * A null argument becomes the text "null".
     */
    public static String join(String first, String second) {
        return first + second;
    }

    /**
     * If both keys are equal, the second value wins.
     */
    public static Bundle bundleOf(String key1, String value1, String key2, String value2) {
        Bundle bundle = new Bundle();
        bundle.putString(key1, value1);
        bundle.putString(key2, value2);
        return bundle;
    }

    /** Logs label and value when QGLog.isDebug is on. */
    public static void debug(String label, Object value) {
        if (QGLog.isDebug) {
            // A null value is logged as "null".
            Log.d(TAG, label + value);
        }
    }

    /** Logs label and value. */
    public static void log(String label, Object value) {
        // Unlike debug, log and info ignore the isDebug switch.
        Log.d(TAG, label + value);
    }

    /** Logs label and value at info level. */
    public static void info(String label, Object value) {
        Log.i(TAG, label + value);
    }
}
