/*
 * Logs under one fixed tag: debug lines only while the flag is on, which it is by default, and
 * error lines always, behind an error marker.
 */
package com.beltetec.game.common;

import android.util.Log;

import java.util.Locale;

public class ROFLUtils {
    private static boolean DEBUG = true;

    private final static String TAG = "BelteTec";

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void debugLog(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void errorLog(String msg) {
        Log.e(TAG, String.format(Locale.CHINA, "***ERROR*** %s", msg));
    }
}
