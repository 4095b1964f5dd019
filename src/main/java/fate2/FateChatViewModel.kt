/*
 * Drives one fate chat screen, chosen by the logId held in saved state. It loads the history and
 * turns server beans into Message2 items. It also appends incoming IM messages and the user's own
 * replies, and announces a match. The UI is fed by LiveData: chatList carries the whole loaded
 * history, while message carries single appended items, including the system notice. Replies are
 * appended only after the server accepts them, and each one updates lastMessage. When the view
 * model is cleared, unread clearing runs in appScope and an EventBus event reports the latest
 * reply.
 */
package fate2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.GsonUtil
import resource.Resource
import app.credential.CredentialLoader
import app.hilt.fate.FateMessageFormatter
import app.network.ApiObserver
import app.network.RequestHelper
import app.network.ServiceProvider
import network.ifSuccessOrHandleError
import app.social.UserStore
import com.welvidor.ivp.core.api.model.Credential
import com.welvidor.ivp.core.api.model.FateConversationBean
import com.welvidor.ivp.core.api.model.FateConversationResponse
import com.welvidor.ivp.core.api.model.FateMessageBean
import com.welvidor.ivp.core.api.model.FateMessageContentBean
import com.welvidor.ivp.core.api.model.ReplyFateMessageResponse
import com.welvidor.ivp.core.data.User
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.rongim.message.IMFateMessage
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import fate.FateInfoRepository
import fate.UpdateConversationEvent2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class FateChatViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: FateInfoRepository,
    private val appScope: CoroutineScope,
) : ViewModel() {

    /**
     * Required key: if it is missing, the !! throws while the view model is built. It is read as
     * Number so that an Int or a Long stored in the bundle both work; for example, 42L becomes 42.
     */
    private val logId: Int = savedStateHandle.get<Number>("logId")!!.toInt()
    /**
     * Defaults to false, so without this key, leaving the screen neither clears the unread count
     * nor posts the event unless a reply was sent.
     */
    private val hasUnread: Boolean = savedStateHandle.get<Boolean>("has_unread") ?: false

    private var mutableConversation = MutableLiveData<FateConversationBean>()
    private var mutableChatList = MutableLiveData<ArrayList<Message2>>()
    private var mutableMessage = MutableLiveData<Message2>()
    private var mutableCredential = MutableLiveData<Credential>()
    private var mutableShowGardeVel = MutableLiveData<Resource<Boolean>>()
    private var mutableMatchEvent = MutableLiveData<Resource<Boolean>>()
    /**
     * Set only after a successful reply and never reset, so it holds the newest reply that the
     * server accepted.
     */
    private var lastMessage: String? = null

    val conversation: LiveData<FateConversationBean> = mutableConversation
    val chatList: LiveData<ArrayList<Message2>> = mutableChatList
    val message: LiveData<Message2> = mutableMessage
    val credential: LiveData<Credential> = mutableCredential
    val showGardeVelEvent: LiveData<Resource<Boolean>> = mutableShowGardeVel
    val matchEvent: LiveData<Resource<Boolean>> = mutableMatchEvent
    /**
     * Read once at construction; its uid is compared as a string against the fromUserId and
     * toUserId strings of messages.
     */
    private val user: User = UserStore.getUser()

    private suspend fun fetchConversation(): HttpResult<FateConversationResponse> {
        val params = hashMapOf<String, Any>("logId" to logId)
        return RequestHelper.requestDataDefault {
            ServiceProvider.audioService.getFateMessageDetail(ServiceProvider.createRequestBody(params))
        }
    }

    private suspend fun replyFateMessage(
        type: Int,
        content: String,
        duration: Int = 0,
    ): HttpResult<ReplyFateMessageResponse> {
        // Text replies keep the default duration of 0.
        val params = hashMapOf<String, Any>("logId" to logId, "type" to type, "content" to content, "duration" to duration)
        return RequestHelper.requestDataDefault {
            ServiceProvider.audioService.replyFateMessage(ServiceProvider.createRequestBody(params))
        }
    }

    private fun postUnreadEvent() {
        // For example, with hasUnread false and no reply sent, nothing is posted.
        if (!hasUnread && lastMessage == null) return
        EventBus.getDefault().post(UpdateConversationEvent2(logId, lastMessage))
    }

    private fun addMessage(type: Int, userId: Int, avatar: String, content: String, duration: Int, peerIsSender: Boolean) {
        // Only text and voice can be appended live; any other type falls through the when and is
        // dropped silently.
        when (type) {
            MSG_TYPE_TEXT -> emitMessage(Message2.TextMessage2(logId, userId, avatar, peerIsSender, content))
            MSG_TYPE_VOICE -> emitMessage(Message2.AudioMessage(logId, userId, avatar, peerIsSender, content, duration))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // leaveFate only launches the clearing, so it may finish after the event below has been
        // posted.
        leaveFate()
        postUnreadEvent()
    }

    private fun leaveFate() {
        if (hasUnread) {
            // Uses appScope rather than viewModelScope, because viewModelScope is cancelled when
            // the view model is cleared.
            appScope.launch { repository.clearUnreadCount(logId) }
        }
    }

    /**
     * Skips beans whose content JSON yields null, and beans of an unknown type. With uid 7, a
     * fromUserId of "7" gives isOther false, so the item is shown as the user's own message.
     */
    private fun toMessageItems(list: List<FateMessageBean>): ArrayList<Message2> =
        list.mapNotNull { msg ->
            val content = GsonUtil.fromJson(msg.content, FateMessageContentBean::class.java) ?: return@mapNotNull null
            val isOther = content.fromUserId != user.uid.toString()
            when (msg.type) {
                // toInt() throws if fromUserId is not numeric.
                MSG_TYPE_TEXT -> Message2.TextMessage2(logId, content.fromUserId.toInt(), content.fromAvatar, isOther, content.content)
                MSG_TYPE_VOICE -> Message2.AudioMessage(logId, content.fromUserId.toInt(), content.fromAvatar, isOther, content.content, content.duration)
                MSG_TYPE_IMAGE -> Message2.ImageMessage(logId, content.fromUserId.toInt(), content.fromAvatar, isOther, content.content)
                MSG_TYPE_VIDEO -> Message2.VideoMessage(logId, content.fromUserId.toInt(), content.fromAvatar, isOther, content.content, content.duration)
                else -> null
            }
        }.toCollection(ArrayList())

    /**
     * Can run more than once for one conversation, since the history load, live messages and
     * replies all check for logState 1.
     */
    private fun showMatchSuccess() {
        emitMessage(Message2.SystemMessage(readText = MATCH_SUCCESS_MESSAGE))
        mutableMatchEvent.value = Resource(true)
    }

    fun onFateMessage(fateMessage: IMFateMessage) {
        // Drops IM messages addressed to anyone other than the current user.
        if (fateMessage.toUserId != user.uid.toString()) return
        addMessage(
            type = fateMessage.type,
            userId = fateMessage.fromUserId.toInt(),
            avatar = fateMessage.fromAvatar,
            content = fateMessage.content,
            duration = fateMessage.duration ?: 0,
            peerIsSender = true,
        )
        // A logState of 1 on an incoming message triggers the match notice after that message has
        // been appended.
        if (fateMessage.logState == 1) showMatchSuccess()
    }

    fun sendText(text: String) = sendFateReply(MSG_TYPE_TEXT, text)

    fun sendVoice(url: String, duration: Int) = sendFateReply(MSG_TYPE_VOICE, url, duration)

    /**
     * Only onNext is handled here, so credential is updated once for each emitted value.
     */
    fun loadCredential() {
        CredentialLoader.load(ServiceProvider.imService)
            .subscribe(object : ApiObserver<Credential>() {
                override fun onNext(credential: Credential) {
                    mutableCredential.value = credential
                }
            })
    }

    fun loadConversation() {
        viewModelScope.launch {
            // On success, this replaces both the conversation and the whole chat list. Failures go
            // to ifSuccessOrHandleError's own handling, and the LiveData stays unchanged.
            fetchConversation().ifSuccessOrHandleError { result ->
                val detail = result.data.detail
                mutableConversation.value = detail
                mutableChatList.value = toMessageItems(detail.chatList)
                if (detail.logState == 1) showMatchSuccess()
            }
        }
    }

    /**
     * Public, so the screen can push items such as its own system notices into the same stream.
     */
    fun emitMessage(message: Message2) {
        mutableMessage.value = message
    }

    private fun sendFateReply(type: Int, content: String, duration: Int = 0) {
        viewModelScope.launch {
            // The reply is not shown optimistically: it appears only on Success, and a Failure or
            // Error leaves the list unchanged.
            when (val response = replyFateMessage(type, content, duration)) {
                is HttpResult.Success -> {
                    addMessage(type, user.uid, user.avatarUrl, content, duration, peerIsSender = false)
                    // Stored formatted, so that the event posted on clear carries a preview rather
                    // than the raw content or voice URL.
                    lastMessage = FateMessageFormatter.format(type, content)
                    if (response.data.logState == 1) showMatchSuccess()
                }
                is HttpResult.Failure -> {
                    // This server code asks the page to show the fate card
                    if (response.code == 106007) {
                        mutableShowGardeVel.value = Resource(true)
                    } else {
                        RequestHelper.handleError(response)
                    }
                }
                is HttpResult.Error -> RequestHelper.handleError(response)
            }
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(savedStateHandle: SavedStateHandle): FateChatViewModel
    }

    companion object {
        /**
         * These type codes are shared by outgoing replies, incoming IM messages and history beans.
         */
        private const val MSG_TYPE_TEXT = 0
        private const val MSG_TYPE_IMAGE = 2
        private const val MSG_TYPE_VIDEO = 3
        private const val MSG_TYPE_VOICE = 1
        private const val MATCH_SUCCESS_MESSAGE = "恭喜彼此都有眼缘，配对成功！后续转至正常聊天模式。"
    }
}
