// Stand-in for RongCloud IMLib's io.rong.imlib.IRongCallback (not served by any registry): the
// send and chat-room history callbacks the app implements.
package io.rong.imlib;

import io.rong.imlib.model.Message;
import java.util.List;

public interface IRongCallback {

    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface IChatRoomHistoryMessageCallback {
        void onSuccess(List<Message> messages, long syncTime);

        void onError(RongIMClient.ErrorCode errorCode);
    }
}
