// Stand-in for Umeng's com.umeng.commonsdk.UMConfigure. The real SDK (com.umeng.umsdk:common:9.5.6,
// on Maven Central) cannot load under Robolectric: its classes carry no JVM stack map frames, so
// the JVM verifier rejects this class (VerifyError). Nothing is collected, so init has nothing
// to start.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
