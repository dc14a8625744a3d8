/*
 * Caches device identifiers in static fields, so each lookup through DeviceIdUtil or
 * DeviceInfoUtil repeats until it returns a non-empty value. getDeviceIds fetches fresh ids each
 * call and saves them to DeviceIdStore.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.store.DeviceIdStore;

public class DeviceUtil {
    /**
     * An empty string means not fetched yet; an empty lookup result leaves it empty, so the next
     * call tries again.
     */
    private static String uniqueId = "";
    private static String serialNumber = "";
    private static String imei = "";
    
    public static MiitHelper.DeviceIds getDeviceIds(Context context) {
        MiitHelper.DeviceIds ids = null;
        try {
            // If this returns null, the getVaid call throws; the exception is caught and logged,
            // and null is returned without saving anything.
            ids = DeviceIdUtil.getMiitIds(context);
            DeviceIdStore idStore = new DeviceIdStore(context);
            idStore.save("vaid", ids.getVaid());
            idStore.save("oaid", ids.getOaid());
            idStore.save("aaid", ids.getAaid());
        } catch (Exception e) {
            LogUtil.w("Device", "getDeviceAvalidIds Exception : " + e.toString());
        }
        return ids;
    }
    
    public static String getUniqueId() {
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = DeviceIdUtil.getDeviceId();
        }
        return uniqueId;
    }
    
    public static String getSerialNumber() {
        if (TextUtils.isEmpty(serialNumber)) {
            serialNumber = DeviceInfoUtil.getSerial();
        }
        return serialNumber;
    }
    
    public static String getImei(Context context) {
        // placeholder IMEI used when the real one is unavailable
        String tempIme = "123456789012345";
        if (TextUtils.isEmpty(imei)) {
            LogUtil.d("Device", "getImei, try to get imei..");
            imei = DeviceIdUtil.getImei(context);
        }
        // Before Q, an empty IMEI is replaced by the placeholder and cached, so later calls stop
        // querying. On Q and later, the placeholder is reported as an empty string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (TextUtils.isEmpty(imei)) {
                imei = tempIme;
            }
            return imei;
        } else if (tempIme.equals(imei)) {
            return "";
        } else {
            return imei;
        }
    }
}
