package com.vivo.unionsdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceIdUtil {

    /**
     * The OAID of the last getMiitIds; empty until then.
     */
    private static String deviceId = "";

    /**
     * Without the phone maker's identity service the one anonymous id there is comes from
     * Android itself (ANDROID_ID); it stands as the OAID, the VAID and AAID stay empty.
     */
    public static MiitHelper.DeviceIds getMiitIds(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = androidId == null ? "" : androidId;
        return new MiitHelper.DeviceIds("", deviceId, "");
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * Empty when the platform refuses it (no READ_PHONE_STATE; from API 29 every ordinary app).
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LogUtil.w("DeviceIdUtil", "getImei failed: " + e.toString());
            return "";
        }
    }
}
