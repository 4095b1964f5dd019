// Stand-in for RongCloud IMLib's io.rong.message.TextMessage (not served by any registry): a text
// body with an optional extra string; encoded as JSON {"content", "extra"} in UTF-8.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag("RC:TxtMsg")
public class TextMessage extends MessageContent {
    private String content;

    protected TextMessage() {
    }

    public TextMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.has("content") ? json.getString("content") : null;
            setExtra(json.has("extra") ? json.getString("extra") : null);
        } catch (JSONException e) {
            content = null;
        }
    }

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        // Only content and extra are written. RongCloud's TextMessage also encodes the attached
        // user info, so jsonUserInfo is lost on an encode and decode here.
        JSONObject json = new JSONObject();
        try {
            if (content != null) json.put("content", content);
            if (getExtra() != null) json.put("extra", getExtra());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "TextMessage{" + content + "}";
    }
}
