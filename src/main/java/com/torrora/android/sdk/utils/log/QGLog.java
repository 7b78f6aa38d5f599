package com.torrora.android.sdk.utils.log;

import android.util.Log;

/** The SDK's debug switch and exception log. */
public class QGLog {
    /**
     * Same tag as Logger, so one logcat filter shows both.
     */
    private static final String TAG = "QGLog";

    /** Debug output on or off (off in release). */
    public static boolean isDebug = false;

    /** The floating logo's debug switch (off in release). */
    public static boolean debug = false;

    /**
     * Logs the full stack trace at error level, whatever isDebug says.
     */
    public static void LogException(Exception e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
