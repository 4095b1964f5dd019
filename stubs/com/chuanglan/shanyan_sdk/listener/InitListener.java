// Stand-in for the Shanyan one-click login SDK's com.chuanglan.shanyan_sdk.listener.InitListener
// (vendor SDK, not served by any registry).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
