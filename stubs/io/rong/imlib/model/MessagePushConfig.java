// Stand-in for RongCloud IMLib's io.rong.imlib.model.MessagePushConfig (not served by any
// registry): the push text of a message. The in-process store keeps it with the message.
package io.rong.imlib.model;

public class MessagePushConfig {
    private String pushContent;

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }
}
