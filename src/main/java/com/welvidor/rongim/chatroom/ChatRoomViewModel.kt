/*
 * Drives a chat room screen by loading history into a shared in-memory store, sending messages
 * through the app server and building local copies for display. A send goes to the server API
 * first. Only result 0 makes sendPrefixedMessage wrap text or voice as JSON behind a prefix and
 * hand it to sendToRong, while types 2 and 3 only update media state. History loading reads the
 * local Rong store and falls back to the remote chat-room history when that list is empty. The
 * store's in-room flag is set on creation and cleared in onCleared.
 */
package com.welvidor.rongim.chatroom

import androidx.lifecycle.LiveData
import api.ApiObserver
import app.chatroom.hilt.ChatRoomViewModel2 as ChatRoomInMemoryDatasource
import app.chatroom.hilt.ChatRoomManager
import com.welvidor.ivp.core.api.model.ChatRoomMessageResponse
import com.welvidor.ivp.core.api.model.MessagePrefix
import com.welvidor.ivp.core.data.MyInfo
import com.welvidor.rongim.R
import app.common.Logger
import app.common.MemberBadgeUtils
import app.common.ToastUtils
import app.conversation.MessageUiModel as ChatMessage
import app.conversation.buildVersionJson
import dagger.hilt.android.lifecycle.HiltViewModel
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import app.conversation.media.MediaViewModel
import app.network.ServiceProvider
import org.json.JSONObject
import app.social.UserStore
import javax.inject.Inject
import androidx.lifecycle.MutableLiveData

@HiltViewModel
class ChatRoomViewModel @Inject constructor(
    private val chatRoomInMemoryDatasource: ChatRoomInMemoryDatasource
) : MediaViewModel() {

    /**
     * This is field-injected after construction, so any default argument that reads currentRoomId
     * throws if it is evaluated before injection finishes.
     */
    @Inject
    lateinit var chatRoomManager: ChatRoomManager

    private var myInfo: MyInfo? = null

    private val mutableMessages = MutableLiveData<List<ChatMessage>>()
    var messages: LiveData<List<ChatMessage>> = mutableMessages

    private val mutableInput = MutableLiveData("")
    var input: LiveData<String> = mutableInput

    private val mutableForbidden = MutableLiveData<Boolean>()
    var forbidden: LiveData<Boolean> = mutableForbidden

    /**
     * It is read once when the view model is created, and every locally built message carries this
     * id as its sender.
     */
    private val senderUserId: String = UserStore.getUid().toString()

    init {
        // This pairs with updateInChatRoom(false) in onCleared, so the store's flag is true only
        // while this view model is alive.
        chatRoomInMemoryDatasource.updateInChatRoom(true)
    }

    fun loadMessages() {
        // Cached history is republished rather than queried again, so reopening the screen does
        // not hit the client.
        if (chatRoomInMemoryDatasource.isHistoryLoaded()) {
            chatRoomInMemoryDatasource.publishMessages()
        } else {
            fetchHistory()
        }
    }

    //
    // History
    //

    fun fetchHistory(
        roomId: String = chatRoomManager.currentRoomId,
        count: Int = 50
    ) {
        // This reads the client's local store; LocalHistoryCallback decides whether the remote
        // chat-room history is needed.
        RongIMClient.getInstance().getHistoryMessages(
            Conversation.ConversationType.CHATROOM, roomId, -1, count, LocalHistoryCallback(roomId)
        )
    }

    fun fetchChatroomHistory(
        targetId: String = chatRoomManager.currentRoomId,
        time: Long = 0L,
        count: Int = 50,
        order: RongIMClient.TimestampOrder = RongIMClient.TimestampOrder.RC_TIMESTAMP_DESC
    ) {
        // By default it asks for up to 50 messages from time 0 in descending timestamp order, and
        // HistoryCallback stores any non-null result.
        RongIMClient.getInstance()
            .getChatroomHistoryMessages(targetId, time, count, order, HistoryCallback(targetId))
    }

    //
    // Send message
    //

    fun sendMessage(
        targetId: String = "0",
        targetNick: String = "",
        chatId: String = chatRoomManager.currentRoomId,
        msg: String,
        type: Int = 0,
        duration: Int = 0,
        srcPath: String = ""
    ) {
        // An empty message shows a toast and never reaches the server.
        if (0 == msg.length) {
            ToastUtils.showToast(R.string.imi_const_tip_talk_msg_notempty)
            return
        }
        // The server checks the message first, and what is shown locally depends on the result
        // code it returns.
        ServiceProvider.getApi().sendChatRoomMessage(targetId, chatId, msg, type, duration)
            .subscribe(object : ApiObserver<ChatRoomMessageResponse>() {
                override fun onNext(response: ChatRoomMessageResponse) {
                    // The remaining count is updated on every response, whatever its result.
                    chatRoomInMemoryDatasource.updateAvailableCount(response.times)
                    when (response.result) {
                        0 -> {
                            // Type 0 is text and type 1 is voice, where msg holds the voice URL;
                            // both build a local copy. Types 2 and 3 build nothing here and only
                            // pass srcPath and type to updateMediaState.
                            when (type) {
                                0 -> sendPrefixedMessage(
                                    targetId = targetId,
                                    targetNick = targetNick,
                                    message = msg
                                )

                                1 -> sendPrefixedMessage(
                                    targetId = targetId,
                                    message = msg,
                                    prefix = MessagePrefix.VOICE,
                                    duration = duration
                                )

                                2, 3 -> {
                                    updateMediaState(srcPath, type)
                                }
                            }
                        }

                        2 -> {
                            // Result 2 sets forbidden, so observers can react to the user being
                            // blocked from sending.
                            mutableForbidden.postValue(true)
                        }

                        7 -> {
                            // Result 7 puts a label for the attempted message type into the input,
                            // and any unknown type gets an empty string.
                            mutableInput.postValue(
                                when (type) {
                                    0 -> "发言"
                                    1 -> "发语音"
                                    2 -> "发图片"
                                    3 -> "发视频"
                                    else -> ""
                                }
                            )
                        }

                        else -> ToastUtils.showMessage(response.msg)
                    }
                    // Any non-zero result also reports a failed send to updateMediaState, even for
                    // text and voice, which use the default empty srcPath.
                    if (response.result != 0) {
                        updateMediaState(srcPath, type, fail = true)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // 聊天发送失败，修改状态
                    updateMediaState(srcPath, type, fail = true)
                }
            })
    }

    //
    // Send messages
    //

    fun sendPrefixedMessage(
        targetId: String = "0",
        targetNick: String = "",
        message: String,
        prefix: MessagePrefix = MessagePrefix.CHAT,
        duration: Int = 0
    ) {
        // For example, message "hi" with prefix CHAT and targetId "42" gives msg, atUserId "42"
        // and atNickname. A targetId of "0" means nobody is mentioned, so only msg is set.
        val messageJson = JSONObject()
        messageJson.put("msg", message)
        if (prefix == MessagePrefix.CHAT && targetId != "0") {
            messageJson.put("atUserId", targetId)
            messageJson.put("atNickname", targetNick)
        }
        // For voice, image and video the message text itself is the URL, so it appears under both
        // msg and url.
        if (prefix == MessagePrefix.VOICE) {
            messageJson.put("url", message)
            messageJson.put("duration", duration)
        }

        if (prefix == MessagePrefix.IMAGE) {
            messageJson.put("url", message)
            // 是否正在上传
            messageJson.put("loading", true)
        }
        if (prefix == MessagePrefix.VIDEO) {
            messageJson.put("url", message)
            messageJson.put("duration", duration)
            // 是否正在上传
            messageJson.put("loading", true)
        }

        // The prefix value is joined straight onto the JSON text with no separator.
        val content = TextMessage.obtain(prefix.value + messageJson)

        content.extra = buildVersionJson()

        // The message is always addressed to chatRoomManager's current room id, and its sent time
        // and sender are filled in locally.
        val msg = Message.obtain(
            chatRoomManager.currentRoomId,
            Conversation.ConversationType.CHATROOM,
            content
        ).apply {
            sentTime = System.currentTimeMillis()
            senderUserId = this@ChatRoomViewModel.senderUserId
        }

        sendToRong(msg)
    }

    fun updateMyInfo(info: MyInfo) {
        this.myInfo = info
        // Only the VIP-or-above flag goes to the store, while the full info is kept in myInfo.
        chatRoomInMemoryDatasource.setVip(MemberBadgeUtils.isVipOrAbove(info.memberType))
    }

    override fun onCleared() {
        super.onCleared()
        chatRoomInMemoryDatasource.updateInChatRoom(false)
    }

    fun sendToRong(message: Message) {
        // Nothing is sent to Rong here; the message is only posted to mutableMessage.
        // The server publishes the room's messages to its members (sendChatRoomMessage).
        mutableMessage.postValue(message)
    }

    /**
     * A null local result does nothing and a non-empty list is stored. An empty list triggers the
     * remote query.
     */
    inner class LocalHistoryCallback(private val roomId: String) :
        RongIMClient.ResultCallback<List<Message>>() {
        override fun onSuccess(list: List<Message>?) {
            Logger.i("query chat room $roomId's local history message ${list?.size} items")
            if (list == null) {
                return
            } else if (list.isEmpty()) {
                // This fallback uses the default room id read from chatRoomManager at call time,
                // not this callback's roomId.
                fetchChatroomHistory()
            } else {
                chatRoomInMemoryDatasource.setHistoryMessages(list)
            }
        }

        override fun onError(errorCode: RongIMClient.ErrorCode?) {
            Logger.i("query chat room $roomId's local history message error $errorCode")
        }
    }

    /**
     * Errors are only logged, so the store keeps whatever history it already had.
     */
    inner class HistoryCallback(private val roomId: String) :
        IRongCallback.IChatRoomHistoryMessageCallback {
        override fun onSuccess(list: List<Message>?, syncTime: Long) {
            Logger.i("query chat room $roomId's history message ${list?.size} items, syncTime: $syncTime")
            if (list == null) return

            // Unlike the local callback, an empty list here is still passed to the store.
            chatRoomInMemoryDatasource.setHistoryMessages(list)
        }

        override fun onError(errorCode: RongIMClient.ErrorCode?) {
            Logger.e("query chat room $roomId's history messages error $errorCode")
        }
    }
}
