// Stand-in for the Shanyan one-click login SDK's com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
// (vendor SDK, not served by any registry).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
