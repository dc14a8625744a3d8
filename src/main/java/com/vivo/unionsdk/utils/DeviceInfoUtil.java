package com.vivo.unionsdk.utils;

import android.os.Build;

public class DeviceInfoUtil {

    /**
     * Empty when the platform refuses it (no READ_PHONE_STATE; from API 29 every ordinary app).
     */
    public static String getSerial() {
        try {
            return Build.getSerial();
        } catch (Exception e) {
            LogUtil.w("DeviceInfoUtil", "getSerial failed: " + e.toString());
            return "";
        }
    }
}
