package com.vivo.unionsdk.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the device ids in the app's shared preferences file "device_ids".
 */
public class DeviceIdStore {

    private final SharedPreferences preferences;

    public DeviceIdStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("device_ids", Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
