// Stand-in for the Shanyan one-click login SDK's com.chuanglan.shanyan_sdk.OneKeyLoginManager
// (vendor SDK, not served by any registry). One-click login needs the carrier's network check,
// which a host without a SIM cannot do: init, number prefetch and the auth page all report
// failure (code NOT_AVAILABLE), so no sign-in ever happens here and the SMS and password logins
// carry the login. Listeners are called on the main looper.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    /** The code every call reports; success would be 1022 (init, prefetch) or 1000 (auth). */
    public static final int NOT_AVAILABLE = 1023;
    private static final String NOT_AVAILABLE_RESULT = "{\"message\":\"one-click login not available\"}";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean checkBoxValue;
    private CheckBox privacyCheckBox;
    private ActionListener actionListener;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        main.post(() -> listener.getInitStatus(NOT_AVAILABLE, NOT_AVAILABLE_RESULT));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        main.post(() -> listener.getPhoneInfoStatus(NOT_AVAILABLE, NOT_AVAILABLE_RESULT));
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    /** The auth page does not open; the one-key login listener is never called. */
    public void openLoginAuth(boolean finishOnSuccess, OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        main.post(() -> openListener.getOpenLoginAuthStatus(NOT_AVAILABLE, NOT_AVAILABLE_RESULT));
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setCheckBoxValue(boolean checked) {
        checkBoxValue = checked;
        if (privacyCheckBox != null) privacyCheckBox.setChecked(checked);
    }

    /** The privacy box of the auth page; its state follows setCheckBoxValue. */
    public CheckBox getPrivacyCheckBox() {
        if (privacyCheckBox == null && context != null) {
            privacyCheckBox = new CheckBox(context);
            privacyCheckBox.setChecked(checkBoxValue);
        }
        return privacyCheckBox;
    }

    /** No auth page is open, so there is no login button to press. */
    public void performLoginClick() {
    }

    public void finishAuthActivity() {
    }

    public void removeAllListener() {
        actionListener = null;
    }
}
