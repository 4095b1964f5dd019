// Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient (not served by any registry). It is
// the app's view of an in-process message store (InProcessImStore): connect accepts a token, sent
// messages are stored and reported sent, history and conversations are read from the store (with
// the expansions set on their messages), and incoming messages reach the listener set here.
// Callbacks run on the main looper.
package io.rong.imlib;

import android.content.Context;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;
import java.util.List;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    /**
     * Only three error codes exist in this stub, while the real RongIMClient.ErrorCode enum
     * defines many more.
     */
    public enum ErrorCode {
        RC_NET_UNAVAILABLE(30002, "network is unavailable"),
        PARAMETER_ERROR(33003, "parameter error"),
        RC_MSG_NOT_FOUND(34010, "message not found");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Only three connection error codes exist here, while the real ConnectionErrorCode enum
     * defines many more.
     */
    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(31004),
        RC_CONNECTION_EXIST(34001),
        RC_NOT_INIT(33001);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The real DatabaseOpenStatus also has a failure value; this stub can only report success.
     */
    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public enum TimestampOrder {
        RC_TIMESTAMP_DESC,
        RC_TIMESTAMP_ASC
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        /**
         * @param left messages still to come in this batch
         * @return whether the listener consumed the message (the store ignores it)
         */
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * The Context argument is ignored in this stub; only the app key reaches the store.
     */
    public static void init(Context context, String appKey) {
        InProcessImStore.get().init(appKey);
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> type : types) {
            InProcessImStore.get().registerType(type);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        InProcessImStore.get().setReceiveListener(listener);
    }

    public static void connect(String token, ConnectCallback callback) {
        InProcessImStore.get().connect(token, callback);
    }

    public void switchAppKey(String appKey) {
        InProcessImStore.get().switchAppKey(appKey);
    }

    public void logout() {
        InProcessImStore.get().disconnect(true);
    }

    public void disconnect() {
        InProcessImStore.get().disconnect(false);
    }

    /**
     * pushContent and pushData are ignored in this stub, so no push notification text or payload
     * goes with the message, unlike the real client, which uses them for offline push.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        InProcessImStore.get().send(message, callback);
    }

    public void sendReadReceiptMessage(Conversation.ConversationType type, String targetId, long timestamp,
                                       IRongCallback.ISendMessageCallback callback) {
        InProcessImStore.get().sendReadReceipt(type, targetId, timestamp, callback);
    }

    public void syncConversationReadStatus(Conversation.ConversationType type, String targetId, long timestamp,
                                           OperationCallback callback) {
        InProcessImStore.get().syncReadStatus(type, targetId, timestamp, callback);
    }

    /**
     * pushContent is ignored here, while the real client uses it as the push text for the recall.
     */
    public void recallMessage(Message message, String pushContent,
                              ResultCallback<RecallNotificationMessage> callback) {
        InProcessImStore.get().recall(message, callback);
    }

    public void updateMessageExpansion(java.util.Map<String, String> expansion, String messageUId,
                                       OperationCallback callback) {
        InProcessImStore.get().updateExpansion(expansion, messageUId, callback);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        InProcessImStore.get().history(type, targetId, oldestMessageId, count, callback);
    }

    public void getChatroomHistoryMessages(String targetId, long recordTime, int count, TimestampOrder order,
                                           IRongCallback.IChatRoomHistoryMessageCallback callback) {
        InProcessImStore.get().chatRoomHistory(targetId, recordTime, count, order, callback);
    }

    public void getConversation(Conversation.ConversationType type, String targetId,
                                ResultCallback<Conversation> callback) {
        InProcessImStore.get().conversation(type, targetId, callback);
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        InProcessImStore.get().conversations(0, Integer.MAX_VALUE, false, callback);
    }

    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timestamp, int count,
                                          Conversation.ConversationType... types) {
        InProcessImStore.get().conversations(timestamp, count, false, callback, types);
    }

    public void getTopConversationList(ResultCallback<List<Conversation>> callback,
                                       Conversation.ConversationType... types) {
        InProcessImStore.get().conversations(0, Integer.MAX_VALUE, true, callback, types);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        InProcessImStore.get().totalUnread(callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        InProcessImStore.get().clearUnread(type, targetId, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        InProcessImStore.get().setTop(type, targetId, isTop, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   ResultCallback<Boolean> callback) {
        InProcessImStore.get().removeConversation(type, targetId, callback);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId,
                               ResultCallback<Boolean> callback) {
        InProcessImStore.get().deleteMessages(type, targetId, 0, callback);
    }

    public void cleanRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
                                           OperationCallback callback) {
        InProcessImStore.get().cleanHistory(type, targetId, recordTime, callback);
    }

    /**
     * defMessageCount is ignored in this stub, so joining pulls no recent room messages, unlike
     * the real client, which fetches that many on join.
     */
    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        InProcessImStore.get().joinRoom(roomId, callback);
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        InProcessImStore.get().quitRoom(roomId, callback);
    }
}
