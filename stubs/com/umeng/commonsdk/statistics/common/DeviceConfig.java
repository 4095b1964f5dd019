// Stand-in for Umeng's com.umeng.commonsdk.statistics.common.DeviceConfig (the real SDK,
// com.umeng.umsdk:common:9.5.6, cannot load under Robolectric: VerifyError, no stack map frames).
// The device id is the platform's ANDROID_ID; the MAC address is the value Android reports to
// apps, which may not read the real one.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {
    private static final String UNAVAILABLE_MAC = "02:00:00:00:00:00";

    public static String getDeviceIdForGeneral(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMac(Context context) {
        return UNAVAILABLE_MAC;
    }
}
