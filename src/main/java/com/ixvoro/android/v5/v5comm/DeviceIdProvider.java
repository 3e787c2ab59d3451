package com.ixvoro.android.v5.v5comm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The app's own preferences file for device-level settings, and the device id kept in it: made
 * once (a random UUID) on first use and the same for every later call, until the app's data is
 * cleared.
 */
public class DeviceIdProvider {

    private static final String PREFS_NAME = "v5comm_device";
    private static final String KEY_DEVICE_ID = "device_id";

    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = getPreferences(context);
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).commit();
        }
        return deviceId;
    }
}
