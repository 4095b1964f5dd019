// Stand-in for the Shanyan one-click login SDK's com.chuanglan.shanyan_sdk.listener.ActionListener
// (vendor SDK, not served by any registry): clicks on the auth page (type, code, message).
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int code, String message);
}
