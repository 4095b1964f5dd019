// Stand-in for Huawei HMS push's com.huawei.hms.aaid.HmsInstanceId (not served by any registry):
// without HMS Core on the host there is no push token, so getToken returns an empty one.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) {
        return "";
    }
}
