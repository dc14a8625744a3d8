package com.fensatia.game.sdk;

import android.content.Context;

import app.sdk.core.SdkUtils;

public class BzSDKTools {

    /**
     * The channel id from the manifest meta-data under channelKey, as text; null when absent.
     */
    public static String getLogicChannel(Context context, String channelKey) {
        return SdkUtils.getMetaDataValue(context, channelKey);
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
