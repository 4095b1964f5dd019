// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent. The real SDK
// (com.umeng.umsdk:common:9.5.6, on Maven Central) cannot load under Robolectric: its classes
// carry no JVM stack map frames, so the JVM verifier rejects UMConfigure (VerifyError). Analytics
// are not sent anywhere: events are dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    /** An event with one label. */
    public static void onEvent(Context context, String eventId, String label) {
    }
}
