/*
 * Tests DensityUtil and DeviceUtil under Robolectric, faking device state through shadows: density
 * by qualifier, ANDROID_ID, build serial, READ_PHONE_STATE and the TelephonyManager IMEI.
 * DeviceUtil keeps its ids in static fields, so every test starts from blanked fields, and the
 * IMEI tests use that caching to show a value being kept.
 */
package com.vivo.unionsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Without this reset, an id cached by an earlier test could be returned instead of the shadow
     * values each test sets.
     */
    @Before
    public void clearCachedIds() {
        ReflectionHelpers.setStaticField(DeviceUtil.class, "uniqueId", "");
        ReflectionHelpers.setStaticField(DeviceUtil.class, "serialNumber", "");
        ReflectionHelpers.setStaticField(DeviceUtil.class, "imei", "");
    }

    @Test
    @Config(qualifiers = "440dpi")
    public void dpToPxRoundsToNearest() {
        // 440 dpi over the 160 dpi baseline gives 2.75; 10 dp times 2.75 is 27.5, which rounds to
        // 28.
        assertEquals(2.75f, DensityUtil.getDensity(context), 0f);
        assertEquals(28, DensityUtil.dpToPx(context, 10));
    }

    @Test
    public void deviceIdsAreFetchedAndSaved() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        ShadowBuild.setSerial("SER123");

        MiitHelper.DeviceIds ids = DeviceUtil.getDeviceIds(context);
        // The OAID is expected to be the ANDROID_ID set above, which is also the unique id checked
        // below.
        assertEquals("a1b2c3d4e5f60708", ids.getOaid());
        // getDeviceIds also persists all three ids in the "device_ids" preferences.
        SharedPreferences saved = context.getSharedPreferences("device_ids", Context.MODE_PRIVATE);
        assertEquals(ids.getVaid(), saved.getString("vaid", null));
        assertEquals("a1b2c3d4e5f60708", saved.getString("oaid", null));
        assertEquals(ids.getAaid(), saved.getString("aaid", null));
        assertEquals("a1b2c3d4e5f60708", DeviceUtil.getUniqueId());
        assertEquals("SER123", DeviceUtil.getSerialNumber());
    }

    @Test
    public void imeiFromApi29IsEmptyWhenRefusedOrThePlaceholder() {
        assertEquals("", DeviceUtil.getImei(context));

        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephonyManager).setImei("123456789012345");
        // Even with the permission granted, this IMEI value is reported as empty.
        assertEquals("", DeviceUtil.getImei(context));

        // Clears what the previous call cached so getImei reads the TelephonyManager again.
        ReflectionHelpers.setStaticField(DeviceUtil.class, "imei", "");
        shadowOf(telephonyManager).setImei("861234567890123");
        assertEquals("861234567890123", DeviceUtil.getImei(context));
    }

    @Test
    public void imeiBelowApi29FallsBackToThePlaceholderAndKeepsIt() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static final, so it is changed by reflection and restored in finally for
        // later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            assertEquals("123456789012345", DeviceUtil.getImei(context));
            shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(telephonyManager).setImei("861234567890123");
            // Still the first result: the value cached above wins over the granted permission and
            // the new IMEI.
            assertEquals("123456789012345", DeviceUtil.getImei(context));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
