// Stand-in for OPPO push's com.heytap.msp.push.HeytapPushManager (official SDK not on Maven
// Central): the host is no OPPO device, so push is not supported.
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void requestNotificationPermission() {
    }
}
