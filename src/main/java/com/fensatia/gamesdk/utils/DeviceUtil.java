/*
 * Static, one-call lookups of device facts: model, OS release, a stored device id, Wi-Fi MAC and
 * SSID, screen size in pixels, an id built from build fields, and the network type. Only
 * getCachedDeviceId keeps state, in a private shared-preferences file. The Wi-Fi lookups catch
 * every exception and fall back to an empty string.
 */
package com.fensatia.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Device fields sent with every SDK request (BaseHasMap) and read by the game (SystemUtils).
 */
public class DeviceUtil {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device id kept in "baizesdk.xml": made once from ANDROID_ID (a random UUID when there is
     * none) and read back on later calls.
     */
    public static String getCachedDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("baizesdk.xml", Context.MODE_PRIVATE);
        String deviceId = sp.getString("fensatia_device_id", "");
        // An empty stored value means no id has been saved yet, so only the first call on a fresh
        // install takes the ANDROID_ID path.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                // The random fallback is saved below, so later calls return it instead of
                // generating a new one each time.
                deviceId = UUID.randomUUID().toString();
            }
            // apply() writes to disk in the background, but the in-memory preferences change at
            // once, so a call that follows reads the new id.
            sp.edit().putString("fensatia_device_id", deviceId).apply();
        }
        return deviceId;
    }

    public static String getMac(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Screen size in pixels, "width*height".
     */
    public static String getScreenDpi(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1080 by 2340 pixel screen gives "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * An id made from build fields only, the same on every call on one device.
     */
    public static String getUniquePsuedoID() {
        // Precedence makes each % apply before the concatenation, so the result is "35" followed
        // by the last digit of six field lengths; for example, lengths 7, 6, 10, 6, 9, 4 give
        // "35760694".
        String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        // The two int hashes are widened to the long halves of the UUID. Devices whose build
        // fields all match therefore share this id.
        return new UUID(devIDShort.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    public static String getConnectWifiSsid(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null && info.getSSID() != null) {
                // The system returns the SSID wrapped in double quotes, which are removed here; an
                // unknown SSID comes back in the system's own text.
                return info.getSSID().replace("\"", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * "WIFI", "MOBILE" or "NONE".
     */
    public static String NetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // A null ConnectivityManager, no active network, or a network that is not yet connected
        // all report "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any connected network other than Wi-Fi, such as Ethernet, is reported as "MOBILE".
        return "MOBILE";
    }
}
