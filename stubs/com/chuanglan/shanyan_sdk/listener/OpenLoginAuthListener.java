// Stand-in for the Shanyan one-click login SDK's com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
// (vendor SDK, not served by any registry).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
