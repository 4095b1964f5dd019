// Stand-in for the QQ open SDK's com.tencent.connect.UserInfo (not served by any registry): the
// QQ profile request. The host has no QQ service to ask, so it reports an error.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    /** The error code getUserInfo reports: no network service for QQ. */
    public static final int ERROR_UNAVAILABLE = -2;
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ service unavailable", token.getOpenId())));
    }
}
