package app.chatroom.hilt

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.AppContext
import app.common.Logger
import app.conversation.MessageUiModel
import app.conversation.MessageUiModel.DestroyChatRoomModel
import app.conversation.MessageUiModel.ImageModel
import app.conversation.MessageUiModel.RedPacketModel
import app.conversation.MessageUiModel.VideoModel
import app.conversation.convertMessage
import app.conversation.convertMessages
import app.social.UserStore
import com.welvidor.natives.ivp.common.di.MainDispatcherScope
import com.welvidor.rongim.R
import io.rong.imlib.model.Message
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The chat room's in-memory datasource: the room's messages (newest first, as the message list
 * shows them), the remaining message count, the unread count shown on the banners while the user
 * is outside the room, and the red packet and @ states. IM callbacks arrive off the main thread,
 * so their updates run on the main scope.
 */
@Singleton
class ChatRoomViewModel2 @Inject constructor(
    @MainDispatcherScope private val coroutineScope: CoroutineScope,
    private val manager: ChatRoomManager,
) {
    private val models = ArrayList<MessageUiModel>()
    private var historyLoaded = false
    private var availableCount = 0
    private var unreadCount = 0
    private var vip = false

    private val mutableMessages = MutableLiveData<List<MessageUiModel>>()
    val messages: LiveData<List<MessageUiModel>> = mutableMessages

    private val mutableLatestMessage = MutableLiveData<MessageUiModel?>()
    val latestMessage: LiveData<MessageUiModel?> = mutableLatestMessage

    private val mutableInChatRoom = MutableLiveData(false)
    val inChatRoom: LiveData<Boolean> = mutableInChatRoom

    private val mutableAvailableCountText = MutableLiveData<String>()
    val availableCountText: LiveData<String> = mutableAvailableCountText

    private val mutableUnreadCountText = MutableLiveData<String>()
    val unreadCountText: LiveData<String> = mutableUnreadCountText

    /** The id of a room destroyed by the server; above zero the room screen closes. */
    private val mutableSendCount = MutableLiveData(0)
    val sendCount: LiveData<Int> = mutableSendCount

    /** Set when a message @-mentions the current user. */
    private val mutableRedPacketTipVisible = MutableLiveData(false)
    val redPacketTipVisible: LiveData<Boolean> = mutableRedPacketTipVisible

    private val mutableNewRedPacket = MutableLiveData<RedPacketModel?>()
    val newRedPacket: LiveData<RedPacketModel?> = mutableNewRedPacket

    /** A red packet already in the list whose state changed (a grab). */
    private val mutableUpdatedRedPacket = MutableLiveData<RedPacketModel?>()
    val updatedRedPacket: LiveData<RedPacketModel?> = mutableUpdatedRedPacket

    fun onNewMessage(message: Message) {
        coroutineScope.launch {
            val model = convertMessage(message, models.firstOrNull()?.sentTime ?: 0L)
            if (model == null) {
                Logger.i("chat room message dropped: ${message.objectName}")
                return@launch
            }
            when {
                model is DestroyChatRoomModel -> mutableSendCount.value = model.chatRoomId
                model is RedPacketModel && model.grabUser != null -> addGrab(model)?.let { mutableUpdatedRedPacket.value = it }
                else -> {
                    if (model is RedPacketModel) {
                        mutableNewRedPacket.value = model
                    }
                    if (model is MessageUiModel.ChatModel && model.atId == UserStore.getUid().toString()) {
                        mutableRedPacketTipVisible.value = true
                    }
                    models.add(0, model)
                    mutableLatestMessage.value = model
                    if (mutableInChatRoom.value != true) {
                        unreadCount++
                        mutableUnreadCountText.value = unreadCount.toString()
                    }
                }
            }
        }
    }

    fun setHistoryMessages(list: List<Message>) {
        coroutineScope.launch {
            models.clear()
            // Oldest first, so that a grab finds its packet already in the list.
            convertMessages(ArrayList(list)).asReversed().forEach { model ->
                if (model is RedPacketModel && model.grabUser != null) addGrab(model) else models.add(0, model)
            }
            historyLoaded = true
            publishMessages()
        }
    }

    /**
     * A grab (a red packet message naming its grabber): the grabber joins the grabbed list of the
     * packet in the list, which is answered; null when the packet is not in the list.
     */
    private fun addGrab(grab: RedPacketModel): RedPacketModel? {
        val packet = models.firstOrNull { it is RedPacketModel && it.id == grab.id } as RedPacketModel? ?: return null
        val grabber = grab.grabUser!!
        if (packet.grabbedList.none { it.userId == grabber.userId }) packet.grabbedList.add(grabber)
        return packet
    }

    fun isHistoryLoaded(): Boolean = historyLoaded

    fun publishMessages() {
        mutableMessages.value = ArrayList(models)
    }

    /** A message this user sent, already shown at the top of the list. */
    fun addUiModel(model: MessageUiModel) {
        models.add(0, model)
    }

    fun removeMessageModelF(model: ImageModel) {
        models.remove(model)
    }

    fun removeMessageModelV(model: VideoModel) {
        models.remove(model)
    }

    /** Entering the room reads its messages, so the unread count starts again from zero. */
    fun updateInChatRoom(inChatRoom: Boolean) {
        mutableInChatRoom.value = inChatRoom
        if (inChatRoom) {
            unreadCount = 0
            mutableUnreadCountText.value = unreadCount.toString()
        }
    }

    fun updateAvailableCount(count: Int) {
        availableCount = count
        fetchAvailableMessageCount()
    }

    /** Shows the last count the server reported. */
    fun fetchAvailableMessageCount() {
        mutableAvailableCountText.value =
            AppContext.get().getString(R.string.chat_room_available_count, availableCount)
    }

    fun resetSendCount() {
        mutableSendCount.value = 0
    }

    fun hideRedPacketTip() {
        mutableRedPacketTipVisible.value = false
    }

    fun clearNewRedPacket() {
        mutableNewRedPacket.value = null
    }

    fun clearUpdatedRedPacket() {
        mutableUpdatedRedPacket.value = null
    }

    fun setVip(isVip: Boolean) {
        vip = isVip
    }

    /** Forgets the room's messages and states, for a switch to another room or a logout. */
    fun resetChatRoomState() {
        models.clear()
        historyLoaded = false
        unreadCount = 0
        mutableMessages.value = emptyList()
        mutableLatestMessage.value = null
        mutableUnreadCountText.value = unreadCount.toString()
        mutableSendCount.value = 0
        mutableRedPacketTipVisible.value = false
        mutableNewRedPacket.value = null
        mutableUpdatedRedPacket.value = null
    }

    /** Joins the current room again, so a host who stays silent keeps the membership. */
    fun sendHeartbeat() {
        if (manager.currentRoomId.isEmpty()) return
        manager.joinRoom(manager.currentRoomId)
    }
}
