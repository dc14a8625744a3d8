package com.telrovo.wssg;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fensatia.gamesdk.utils.DeviceUtil;

/**
 * The device fields the game reads through SdkHelper; the ones the SDK also sends live in
 * DeviceUtil.
 */
public class SystemUtils extends DeviceUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return getModel();
    }

    /**
     * The phone's IMEI, or null where the system does not give it out (Android 10 and later, or
     * without the phone-state permission).
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return TextUtils.isEmpty(imei) ? null : imei;
        } catch (Exception e) {
            return null;
        }
    }
}
