/*
 * Stand-in for the aggregator SDK's logger (sign-in and billing service): logs under "QYSDK" while
 * the log switch is on.
 */
package com.obmebex.sdkall.utils;

import android.util.Log;

import com.obmebex.sdkall.constants.Constants;

public class LogUtil {
    public static void log(String message) {
        if (Constants.getInstance().isLogFlag()) {
            Log.d("QYSDK", message);
        }
    }
}
