/*
 * Static helpers that read package and manifest data through the PackageManager: resource IDs by
 * name, typed meta-data values, the version name and the app label. Each call queries the
 * PackageManager anew, with no caching. The two install checks return false without looking.
 */
package com.fensatia.gamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * The meta-data getters read the application's manifest meta-data. A failed package lookup or a
 * manifest without meta-data returns the type's default: false, null or 0.
 */
public class BzUtils {


    /**
     * Looks up a resource ID by name and type (for example "layout" or "id") in the app's own
     * package. The result is 0 when no such resource exists.
     */
    public static int addRInfo(Context context, String type, String name) {
        return context.getResources().getIdentifier(name,
                type, context.getPackageName());
    }

    public static boolean getBooleanFromMetaData(Context context, String key) {
        boolean value = false;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getBoolean also returns false for a missing key or a value of another type.
            value = applicationInfo.metaData != null && applicationInfo.metaData.getBoolean(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getStringFromMetaData(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for a missing key or a non-string value.
            value = applicationInfo.metaData != null ? applicationInfo.metaData.getString(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }


    public static int getIntFromMetaData(Context context, String key) {
        int value = 0;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A non-numeric manifest value is stored as a string, and Bundle.getInt gives 0 for
            // it.
            value = applicationInfo.metaData != null ? applicationInfo.metaData.getInt(key) : 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }


    public static long getLongFromMetaData(Context context, String key) {
        long value = 0;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The manifest stores whole numbers as Integer, and Bundle.getLong returns its default
            // for a value of another type, so such an entry reads as 0 here.
            value = applicationInfo.metaData != null ? applicationInfo.metaData.getLong(key) : 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }


    public static Double getDoubleFromMetaData(Context context, String key) {
        double value = 0;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A decimal manifest value is stored as Float, and Bundle.getDouble returns its
            // default for it, so it reads as 0. The primitive is boxed on return, so the result is
            // never null.
            value = applicationInfo.metaData != null ? applicationInfo.metaData.getDouble(key) : 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }


    public static String getGameVersionCode(Context context) {
        String versionCode = "$Revision: df3d962eabe7 $";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // If the lookup fails, the initial literal is returned. Otherwise this is versionName,
            // which is null when the manifest sets none.
            versionCode = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TAG", "Can not find this application, really strange.", e);
        }
        return versionCode;
    }


    public static String getAppName(Context context) {
        String appName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // Stays an empty string when the package lookup fails.
            appName = pi.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }


    public static boolean isWxInstall(Context context) {
        // Always false; the context is ignored.
        return false;
    }


    public static boolean checkAliPayInstalled(Context context) {
        // Always false; the context is ignored.
        return false;
    }

}
