// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (not served by any registry). QQ is
// not installed on the host, so login reports an error and no sign-in happens; the SMS and
// password logins carry the login. A session exists only after setAccessToken and setOpenId.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** The error code login reports: QQ is not installed. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    /** No QQ activity was started, so there is never a result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        MAIN.post(() -> listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null)));
        return ERROR_QQ_NOT_INSTALLED;
    }

    /** Sharing needs the QQ app, which is not installed: the listener gets that error. */
    public void shareToQQ(Activity activity, android.os.Bundle params, IUiListener listener) {
        MAIN.post(() -> listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null)));
    }

    public void shareToQzone(Activity activity, android.os.Bundle params, IUiListener listener) {
        MAIN.post(() -> listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null)));
    }

    public void logout(Activity activity) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
