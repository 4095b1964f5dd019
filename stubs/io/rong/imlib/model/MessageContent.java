// Stand-in for RongCloud IMLib's io.rong.imlib.model.MessageContent (not served by any registry):
// the base of every message body. Members are those the app calls.
package io.rong.imlib.model;

import org.json.JSONObject;

public abstract class MessageContent {
    private String extra;
    private JSONObject jsonUserInfo;

    /** The body as bytes; a registered type decodes them again through its (byte[]) constructor. */
    public abstract byte[] encode();

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** Sender info attached to the body (for incoming messages); null when none was attached. */
    public JSONObject getJsonUserInfo() {
        return jsonUserInfo;
    }

    public void setJsonUserInfo(JSONObject jsonUserInfo) {
        this.jsonUserInfo = jsonUserInfo;
    }
}
