/*
 * Thin pass-through to android.util.Log at debug level; the one-argument form logs under the tag
 * "fensatia".
 */
package com.fensatia.gamesdk.utils;

import android.util.Log;

public class LogUtils {

    public static final String TAG = "fensatia";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
