// Stand-in for RongCloud IMLib's io.rong.message.RecallNotificationMessage (not served by any
// registry): the body that replaces a recalled message in the in-process store.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag("RC:RcNtf")
public class RecallNotificationMessage extends MessageContent {
    /**
     * Only the operator and the original object name are kept. RongCloud's class also records the
     * recall time, which this stub neither stores nor encodes.
     */
    private String operatorId;
    private String originalObjectName;

    public RecallNotificationMessage(String operatorId, String originalObjectName) {
        this.operatorId = operatorId;
        this.originalObjectName = originalObjectName;
    }

    public RecallNotificationMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            operatorId = json.optString("operatorId", null);
            originalObjectName = json.optString("originalObjectName", null);
        } catch (JSONException e) {
            operatorId = null;
        }
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getOriginalObjectName() {
        return originalObjectName;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("operatorId", operatorId);
            json.put("originalObjectName", originalObjectName);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "RecallNotificationMessage{operator=" + operatorId + ", original=" + originalObjectName + "}";
    }
}
