/*
 * Drives one chat screen with a single target user. The target user, conversation type and launch
 * flags come from the SavedStateHandle, and all state reaches the UI through LiveData. Typed
 * messages and media go to the server IM service. Notices, gifts and tips are built as local
 * RongIM messages and pushed straight to the list through addMessage. History loading is chained:
 * requestConversationConfig stores the deletion timestamp and real-auth text, then calls
 * loadHistoryMessages, which pages through RongIMClient 20 at a time; handleHistoryMessages trims
 * each page and fetches the card profile once the end is reached. Construction starts the
 * user-info request and a delayed disturb check, and onCleared clears unread state and posts
 * conversation events.
 */
package app.conversation

import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Bundle
import android.text.format.DateUtils
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.conversation.media.MediaViewModel
import app.social.ReportRepository
import app.social.UserCardCache
import app.social.UserIdentityHelper
import app.social.UserStore
import com.welvidor.ivp.core.api.model.CardProfileResponse
import com.welvidor.ivp.core.api.model.FastMessageResponse
import com.welvidor.ivp.core.api.model.IMConversationConfig
import com.welvidor.ivp.core.api.model.IMConversationConfigResponse
import com.welvidor.ivp.core.api.model.IMUserListResponse
import com.welvidor.ivp.core.api.model.TorteRoBean
import com.welvidor.ivp.core.api.model.TorteRoResponse
import com.welvidor.ivp.core.api.model.MessagePrefix
import com.welvidor.ivp.core.api.model.ReceiveStoreGiftResponse
import com.welvidor.ivp.core.api.model.SendUserDisturbMsgResponse
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.ivp.core.data.LocalUserInfo
import com.welvidor.ivp.core.data.MyInfo
import com.welvidor.ivp.core.data.UserCard
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.ivp.core.data.dao.LocalUserInfoDao
import com.welvidor.ivp.core.data.dao.RemoteUserDao
import com.welvidor.ivp.core.data.dao.UnreadConversationHintDao
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.common.bean.event.RefreshConversationEvent
import com.welvidor.natives.ivp.common.bean.event.UnreadConversationChangeEvent
import com.welvidor.natives.ivp.common.bean.event.UpdateConversationEvent
import com.blankj.utilcode.util.SpanUtils
import com.welvidor.rongim.R
import com.welvidor.rongim.message.LocalSystemMessage
import com.welvidor.rongim.message.convertToUserCard
import com.welvidor.rongim.message.initialGiftExpansion
import com.welvidor.rongim.message.parse.IMMessageContent
import com.welvidor.rongim.message.parse.IMMessageParser
import config.AppConfigUtil
import app.chat.RongConnectionManager
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import resource.Resource as Event
import gift.GiftMessages
import `is`.UserStateRepository
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.RecallNotificationMessage
import io.rong.message.TextMessage
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import app.network.ServiceProvider
import network.executeRequest
import network.ifSuccess
import network.ifSuccessOrHandleError
import network.onSuccess
import network.showFailure
import observer.ApiObserver
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import app.remark.RemarkRepository
import app.blacklist.ShieldRepository
import app.retry.ResponseTransformer
import app.common.AppConfig
import app.common.Logger
import app.common.ToastUtils

/**
 * The SavedStateHandle and Resources are per-screen arguments passed through
 * ConversationViewModelFactory, and Dagger supplies the other dependencies. The lateinit fields
 * below are not set by this constructor.
 */
class ConversationViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    @Assisted private val resources: Resources,
    private val remarkRepository: RemarkRepository,
    private val reportUseCase: ReportRepository,
    private val aliasSendGreetUseCase: UserStateRepository,
    private val userInMemoryDatasource: UserInMemoryDatasource,
    internal val sp: SharedPreferences,
    private val localUserInfoDao: LocalUserInfoDao,
) : MediaViewModel() {

    /**
     * History messages sent at or before this time are dropped by handleHistoryMessages. It stays
     * 0 until the conversation config arrives, so until then every message with a positive
     * sentTime passes.
     */
    private var deleteMessagesFromTimestamp: Long = 0L

    /**
     * Supplies the built-in system notice texts and the block check. Being lateinit, reading it
     * before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var systemMessage: LocalSystemMessage

    @Inject
    lateinit var imConnectManager: RongConnectionManager

    /**
     * Source of the "localId" field in locally built messages. It is pre-incremented, so the first
     * message gets 1, and it restarts at 0 for each new ViewModel.
     */
    private var localMessageId = 0
    /**
     * Set when a page returns fewer than 20 messages or reaches the deletion cutoff. Once true, it
     * blocks loadMoreHistory and lets handleHistoryMessages fetch the card profile.
     */
    private var isHistoryEnd = false
    /**
     * Decides the "isNew" flag of greetings: it is 1 until the first greeting request succeeds,
     * then 0.
     */
    private var hasSentGreeting = false
    /**
     * Set when a server send or greeting succeeds. onCleared posts a refresh event only when this
     * is true and roomId is non-empty.
     */
    private var sentMessage = false

    /**
     * Any value below 1 enables the safety notice in checkSafetyRisk. It starts at 0, so the
     * notice applies until updateCoupleLevel raises it.
     */
    private var coupleLevel = 0

    /**
     * The screen must pass "target_user"; without it the `!!` throws NullPointerException during
     * construction.
     */
    internal var imUser: IMUser = savedStateHandle.get<IMUser>("target_user")!!
    /**
     * Only an exact match with SYSTEM's value selects SYSTEM. A missing or any other value gives
     * PRIVATE, which every RongIM call in this class then uses.
     */
    private val conversationType: Conversation.ConversationType =
        if (savedStateHandle.get<Int>("conversation_type") == Conversation.ConversationType.SYSTEM.value) {
            Conversation.ConversationType.SYSTEM
        } else {
            Conversation.ConversationType.PRIVATE
        }
    /**
     * When true, the first history page adds the nearby system notice.
     */
    private val fromNearby: Boolean = savedStateHandle.get<Boolean>("from_nearby") ?: false
    /**
     * When true, text and media go through sendGreetingMessage instead of sendMessage.
     */
    private val greetingEnabled: Boolean = savedStateHandle.get<Boolean>("greeting") ?: false
    /**
     * An empty roomId is still passed to sendMessage, but it suppresses the refresh event in
     * onCleared.
     */
    private val roomId: String = savedStateHandle.get<String>("roomId") ?: ""

    private val _showCivilizedTip = MutableLiveData<Boolean>()
    var showCivilizedTip: LiveData<Boolean> = _showCivilizedTip

    private val _inputPanelState = MutableLiveData<Int>()
    var inputPanelState: LiveData<Int> = _inputPanelState

    private val _userCard = MutableLiveData<UserCard>()
    var userCard: LiveData<UserCard> = _userCard

    private val _userCardError = MutableLiveData<Boolean>()
    var userCardError: LiveData<Boolean> = _userCardError

    private val _cardVisible = MutableLiveData<Boolean>()
    var cardVisible: LiveData<Boolean> = _cardVisible

    internal val _playGiftEvent = MutableLiveData<Int>()
    var playGiftEvent: LiveData<Int> = _playGiftEvent

    internal val _updateReceiveGiftSuccessMessageEvent = MutableLiveData<MessageUiModel.GiftModel>()
    var updateReceiveGiftSuccessMessageEvent: LiveData<MessageUiModel.GiftModel> =
        _updateReceiveGiftSuccessMessageEvent

    internal val _updateReceiveGiftTimeoutMessageEvent = MutableLiveData<MessageUiModel.GiftModel>()
    var updateReceiveGiftTimeoutMessageEvent: LiveData<MessageUiModel.GiftModel> =
        _updateReceiveGiftTimeoutMessageEvent

    private var messageExtra: String = buildVersionJson()
    /**
     * Computed once from the target at construction. It disables the civilized tip, config-driven
     * UI, local notices, the card profile and task visibility, and it enables the block-message
     * filter.
     */
    private val isOfficialAccount: Boolean = UserIdentityHelper.isSystemId(imUser.id.toInt())
    private val isAssistantAccount: Boolean = UserIdentityHelper.isServiceId(imUser.imUserId)

    internal val _clickSendMessageButtonEvent = MutableLiveData<Boolean>()
    var clickSendMessageButtonEvent: LiveData<Boolean> = _clickSendMessageButtonEvent

    private val _reportSuccess = MutableLiveData<Boolean>()
    var reportSuccess: LiveData<Boolean> = _reportSuccess

    private val _sendMessageFailed = MutableLiveData<Boolean>()
    var sendMessageFailed: LiveData<Boolean> = _sendMessageFailed

    private val _conversationConfig = MutableLiveData<IMConversationConfig>()
    var conversationConfig: LiveData<IMConversationConfig> = _conversationConfig

    private val _configLoadFailed = MutableLiveData<Boolean>()
    var configLoadFailed: LiveData<Boolean> = _configLoadFailed

    internal val _showRecharge = MutableLiveData<Boolean>()
    var showRecharge: LiveData<Boolean> = _showRecharge

    private val _freeChat = MutableLiveData<Boolean>()
    var freeChat: LiveData<Boolean> = _freeChat

    private val _shareUnavailable = MutableLiveData<Boolean>()
    var shareUnavailable: LiveData<Boolean> = _shareUnavailable

    private val _earningTip = MutableLiveData<String>()
    var earningTip: LiveData<String> = _earningTip

    internal val _greetingSendResult = MutableLiveData<Event<Boolean>>()
    var greetingSendResult: LiveData<Event<Boolean>> = _greetingSendResult

    internal val _userBlocked = MutableLiveData<Boolean>()
    var userBlocked: LiveData<Boolean> = _userBlocked

    internal val _targetUser = MutableLiveData<IMUser>()
    var targetUser: LiveData<IMUser> = _targetUser

    private val _displayName = MutableLiveData<String>()
    var displayName: LiveData<String> = _displayName

    private val myUserId: Int = UserStore.getUid()
    private val myIsAlias: Boolean = UserStore.getUser().isAlias
    /**
     * When true, handleHistoryMessages never requests the card profile. Only the initial value is
     * set in this class.
     */
    private var hideCardProfile: Boolean = UserIdentityHelper.isAuthMismatch(imUser)
    /**
     * Filled from the conversation config. When non-empty, it is added as a template-2001 system
     * notice on the first history page; this works because requestConversationConfig sets it
     * before loading history.
     */
    private var realAuthInfo: String = ""

    // Whether the card profile shows the target user or the current user.
    private var showTargetCard = true
    /**
     * Holds cards keyed by the card user id, so switching between target and self cards can show a
     * cached card at once.
     */
    private var userCardCache: UserCardCache = UserCardCache()

    private val _uploadGreetingEvent = MutableLiveData<Event<Boolean>>()
    var uploadGreetingEvent: LiveData<Event<Boolean>> = _uploadGreetingEvent

    /**
     * Property initializers and init blocks run in textual order, so everything this block reads
     * (_showCivilizedTip, isOfficialAccount, imUser) must stay declared above it. Properties
     * declared below it, such as _torteRo, are still unset while it runs.
     */
    init {
        initCivilizedState()
        requestUserInfo(imUser.imUserId)
        initKeyboardHeight()
        startDelayedCheck()
    }

    /**
     * A null value means the last loadTorteRo call did not succeed. This property is declared
     * after init, so it is unset while init runs.
     */
    private val _torteRo = MutableLiveData<TorteRoBean?>()
    val torteRo: LiveData<TorteRoBean?> = _torteRo

    internal val _obtainTorteRoSuccessEvent = MutableLiveData<Event<Boolean>>()
    val obtainTorteRoSuccessEvent: LiveData<Event<Boolean>> = _obtainTorteRoSuccessEvent

    internal val _fastMessages = MutableLiveData<List<String>>()
    val fastMessages: LiveData<List<String>> = _fastMessages

    /**
     * Wraps the store-gift claim in an HttpResult via executeRequest, sending the sequence id
     * under "seqId".
     */
    private suspend fun receiveStoreGiftRequest(usn: String): HttpResult<ReceiveStoreGiftResponse> {
        val map = hashMapOf<String, Any>("seqId" to usn)
        return executeRequest { ServiceProvider.apiService().receiveStoreGift(ServiceProvider.createBody(map)) }
    }

    /**
     * Sends through the server IM service using the numeric id as target, not through
     * RongIMClient. Type 0 is text and 1 is media. sentMessage is flagged on each emitted item
     * before SendMessageObserver receives it.
     */
    fun sendMessage(message: String, type: Int = 0, duration: Int = 0, srcPath: String = "") {
        val targetId = imUser.id.toString()
        Logger.i("RongIM, send message: target: $targetId, content: $message")
        val userType = UserIdentityHelper.identityFlag(imUser.imUserId)
        ServiceProvider.imService().sendMessage(targetId, message, roomId, type, duration, userType)
            .doOnNext { sentMessage = true }
            .subscribe(SendMessageObserver(message, type, this, duration, srcPath))
    }

    /**
     * Shows a cached card right away when one exists, then always refreshes from the server. The
     * refresh replaces the shown card only if the same user is still selected.
     */
    fun getCardProfile() {
        Logger.i("getCardProfile")
        val card = userCardCache.findCardByTargetId(getCardProfileUserId())
        Logger.i(card.toString())
        if (card == null) {
            refreshCardProfile(true)
        } else {
            _userCard.value = card
            refreshCardProfile(true)
        }
    }

    /**
     * Asks the server to send the disturb message, passing the target's numeric id under
     * "peiPeiId".
     */
    private suspend fun sendUserDisturbMessage(): HttpResult<SendUserDisturbMsgResponse> {
        val map = hashMapOf<String, Any>("peiPeiId" to imUser.id)
        return executeRequest { ServiceProvider.apiService().sendUserDisturbMessage(ServiceProvider.createBody(map)) }
    }

    /**
     * Makes two independent RongIM calls with the same timestamp: a read receipt and a read-status
     * sync for the conversation. Both only log their outcome, so failures never reach the UI.
     */
    fun sendReadReceipt(messageSendTime: Long) {
        val imUserId = imUser.imUserId
        RongIMClient.getInstance()
            .sendReadReceiptMessage(
                conversationType,
                imUserId,
                messageSendTime,
                object : IRongCallback.ISendMessageCallback {
                    override fun onAttached(message: Message?) {
                    }

                    override fun onSuccess(message: Message?) {
                        Logger.i("RongIM read receipt sent")
                    }

                    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                        Logger.i("RongIM read receipt error: $errorCode")
                    }
                }
            )
        RongIMClient.getInstance()
            .syncConversationReadStatus(
                conversationType,
                imUserId,
                messageSendTime,
                object : RongIMClient.OperationCallback() {
                    override fun onSuccess() {
                        Logger.i("RongIM read status synced")
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        Logger.i("RongIM read status sync error: $errorCode")
                    }
                }
            )
    }

    /**
     * Media always uses type 1. On the greeting path that makes sendGreetingMessage send "-1" as
     * toUserId.
     */
    fun sendMediaMessage(url: String, duration: Int) {
        if (greetingEnabled) {
            sendGreetingMessage(url, 1, duration)
        } else {
            sendMessage(url, 1, duration)
        }
    }

    /**
     * Adds the gift message locally. The first time on this device, a non-anchor also gets a
     * send-back system notice; the "im_gift_msg" flag in AppConfig keeps that notice to one
     * showing. Finally it triggers the animation with the gift id parsed from the message.
     */
    fun sendGiftMessageRequest(message: String) {
        resetInputPanel()
        sendPrefixedMessage(message, MessagePrefix.GIFT)
        if (!AppConfig.getDefault().getBoolean("im_gift_msg") && !UserIdentityHelper.isAnchor()) {
            AppConfig.getDefault().put("im_gift_msg", true)
            sendPrefixedMessage(systemMessage.giftSendBackSystemMessage(), MessagePrefix.SYSTEM)
        }
        _playGiftEvent.value = GiftMessages.parseGiftId(message)
    }

    /**
     * Builds a local Message and shows it through addMessage with the shield check off, so notices
     * appear even for shielded users. The content is the prefix value followed by JSON text. For
     * example, a first CHAT call with "hi" yields prefix.value + {"msg":"hi","localId":1}.
     */
    fun sendPrefixedMessage(
        message: String,
        prefix: MessagePrefix = MessagePrefix.CHAT,
        duration: Int = 0,
        templateId: Int = 0,
        amount: Int = 0,
        retryMessage: String = ""
    ) {
        // Only official accounts filter blocked texts; the message is then dropped silently.
        if (isOfficialAccount && systemMessage.isBlockMessage(message)) {
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("msg", message)
        jsonObject.put("localId", ++localMessageId)
        // A retry payload is attached only to CHAT messages, and only when it is non-empty.
        if (prefix == MessagePrefix.CHAT && retryMessage.isNotEmpty()) {
            jsonObject.put("retryMessage", retryMessage)
        }
        // A template id is kept only for SYSTEM messages with a positive id, such as the 2001
        // notices below.
        if (prefix == MessagePrefix.SYSTEM && templateId > 0) {
            jsonObject.put("templateId", templateId)
        }
        if (prefix == MessagePrefix.VOICE) {
            jsonObject.put("url", message)
            jsonObject.put("duration", duration)
        }
        if (prefix == MessagePrefix.IMAGE) {
            jsonObject.put("url", message)
            jsonObject.put("loading", true)
        }
        if (prefix == MessagePrefix.VIDEO) {
            jsonObject.put("url", message)
            jsonObject.put("duration", duration)
            jsonObject.put("loading", true)
        }
        // The prefix is written before the JSON so IMMessageParser can read it back;
        // handleHistoryMessages compares it with MessagePrefix.SYSTEM.value.
        val textMessage: MessageContent = TextMessage.obtain(prefix.value + jsonObject)
        // A positive amount replaces the usual extra with a share-fee entry; for example, amount 5
        // gives buildShareFeeJson("+5").
        textMessage.setExtra(
            if (amount > 0) {
                buildShareFeeJson("+$amount")
            } else {
                messageExtra
            }
        )
        val rmsg = Message.obtain(imUser.id.toString(), conversationType, textMessage)
        // Gift messages carry an expansion so their received state can be changed after they are
        // shown.
        if (prefix == MessagePrefix.GIFT) {
            rmsg.setCanIncludeExpansion(true)
            rmsg.setExpansion(initialGiftExpansion())
        }
        // The send time is the current time and the sender is the current uid.
        // handleHistoryMessages removes SYSTEM-prefixed history messages whose sender passes
        // UserIdentityHelper.isSelf.
        rmsg.setSentTime(System.currentTimeMillis())
        rmsg.setSenderUserId(UserStore.getUid().toString())
        addMessage(rmsg, false)
    }

    /**
     * The click event fires before validation, so it is emitted even for empty input. Empty input
     * then shows a toast and sends nothing.
     */
    fun sendTextMessage(message: String) {
        _clickSendMessageButtonEvent.value = true
        if (message.isEmpty()) {
            ToastUtils.show(R.string.imi_const_tip_talk_msg_notempty)
            return
        }

        if (greetingEnabled) {
            sendGreetingMessage(message)
            return
        }

        sendMessage(message)
    }

    /**
     * The fast-message flag is stored only for non-empty text. After that, checkFastMessageAllowed
     * returns false for this user.
     */
    fun sendTextAndSaveUser(message: String) {
        sendTextMessage(message)
        if (message.isNotEmpty()) {
            sendFastMessageIfNeeded()
        }
    }

    /**
     * Returns immediately for an empty id. Otherwise it requests the single user's details and
     * lets IMUserListSubscriber handle the response.
     */
    private fun requestUserInfo(imUserId: String) {
        if (imUserId.isEmpty()) {
            return
        }
        val map = hashMapOf<String, Any>("userIds" to imUserId)
        Logger.i("targetId: $imUserId")
        ServiceProvider.apiService().getUserList(ServiceProvider.createBody(map))
            .compose(ResponseTransformer<IMUserListResponse>())
            .subscribe(IMUserListSubscriber(imUserId, this))
    }

    /**
     * Anchors get a combined tip when both counts are positive, or a single tip otherwise, and
     * nothing when both are 0. Non-anchors see only the expiry tip. For example, an anchor with
     * counts (2, 0) gets reply_earning_expire filled with 2.
     */
    private fun showEarningTip(expiryChatNum: Int, validChatNum: Int) {
        if (UserIdentityHelper.isAnchor()) {
            if (expiryChatNum > 0 && validChatNum > 0) {
                _earningTip.value =
                    resources.getString(R.string.reply_earning_expire_valid, expiryChatNum, validChatNum)
            } else if (expiryChatNum > 0) {
                _earningTip.value = resources.getString(R.string.reply_earning_expire, expiryChatNum)
            } else if (validChatNum > 0) {
                _earningTip.value = resources.getString(R.string.reply_earning_valid, validChatNum)
            }
        } else if (expiryChatNum > 0) {
            _earningTip.value = resources.getString(R.string.no_reply_return_gold, expiryChatNum)
        }
    }

    /**
     * A cursor of -1 asks for the newest page of 20. A null result is ignored and errors are only
     * logged. Each processed page becomes the new value of mutableMessageList.
     */
    fun loadHistoryMessages(lastMessageId: Int = -1) {
        val imUserId = imUser.imUserId
        RongIMClient.getInstance()
            .getHistoryMessages(
                conversationType,
                imUserId,
                lastMessageId,
                20,
                object : RongIMClient.ResultCallback<List<Message>>() {
                    override fun onSuccess(messages: List<Message>?) {
                        Logger.i("RongIM $conversationType history messages success: ${messages?.size}")
                        if (messages == null) {
                            return
                        }
                        val list = handleHistoryMessages(lastMessageId, messages)
                        mutableMessageList.value = list
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        Logger.i("RongIM history messages error: $errorCode")
                    }
                }
            )
    }

    /**
     * Marks the end of history on a short page, cuts the page at the deletion timestamp and
     * removes SYSTEM messages sent by this user. The first page also adds local notices. For
     * example, a page of 12 messages sets isHistoryEnd, so loadMoreHistory does nothing
     * afterwards.
     */
    private fun handleHistoryMessages(lastMessageId: Int = -1, messages: List<Message>): ArrayList<Message> {
        Logger.i("handle history start time: " + System.currentTimeMillis())
        // Works on a copy so removing items through the iterator leaves the callback's list
        // untouched.
        var list = ArrayList(messages)
        val size = list.size
        if (size < 20) {
            isHistoryEnd = true
        }
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val message = iterator.next()
            Logger.i("origin message: $message")
            // The first message sent at or before the deletion timestamp ends the history: the
            // list is cut just before that message's current index, which already reflects earlier
            // removals, and further pages are blocked. The loop must break because the iterator
            // belongs to the old list.
            if (message.sentTime <= deleteMessagesFromTimestamp) {
                isHistoryEnd = true
                list = ArrayList(
                    list.subList(0, iterator.previousIndex())
                )
                Logger.i("delete messages from timestamp: $deleteMessagesFromTimestamp")
                break
            }
            val content: IMMessageContent? = IMMessageParser.getContentFromRawMessage(message)
            var removeMessage = false
            if (content?.prefix == MessagePrefix.SYSTEM.value) {
                val senderUserId: String = message.senderUserId
                removeMessage = UserIdentityHelper.isSelf(senderUserId)
            }
            if (removeMessage) {
                Logger.i("remove local history message: $content")
                iterator.remove()
            }
        }
        // Only the first page (cursor -1) of a non-official conversation adds the nearby and
        // real-auth notices, so later pages do not repeat them.
        if (lastMessageId == -1 && !isOfficialAccount) {
            if (fromNearby) {
                sendPrefixedMessage(systemMessage.nearbySystemMessage(), MessagePrefix.SYSTEM)
            }
            if (realAuthInfo.isNotEmpty()) {
                sendPrefixedMessage(realAuthInfo, MessagePrefix.SYSTEM, templateId = 2001)
            }
        }
        Logger.i("handle history end time: " + System.currentTimeMillis())
        // The card profile is requested only once history is exhausted, for non-official targets
        // that are not hidden.
        if (!isOfficialAccount && isHistoryEnd && !hideCardProfile) {
            getCardProfile()
        }
        return list
    }

    /**
     * Returns true for chat messages with positive earning and for voice messages with positive
     * duration; every other model type returns false.
     */
    fun hasGiftValue(uiModel: MessageUiModel): Boolean {
        if (uiModel is MessageUiModel.ChatModel && uiModel.earning > 0) {
            return true
        }
        return uiModel is MessageUiModel.VoiceModel && uiModel.duration > 0
    }

    /**
     * Stores a default keyboard height of 700 only while the stored value is 0 (unset); any other
     * stored height is kept.
     */
    fun initKeyboardHeight() {
        if (AppConfig.getInstance("keyboard.common")
                .getInt("sp.key.keyboard.height") == 0
        ) {
            AppConfig.getInstance("keyboard.common")
                .put("sp.key.keyboard.height", 700)
        }
    }

    /**
     * A task is receivable when receiveState is 1, or when its type is above 1, it is unfinished
     * and expireTime is 0. For example, type 2, finishState 0 and expireTime 0 gives true even if
     * receiveState is 0.
     */
    fun isTaskReceivable(task: TorteRoBean): Boolean {
        return task.receiveState == 1 || (task.type > 1 && task.finishState == 0 && task.expireTime == 0)
    }

    /**
     * Uses the messageId of the list's last item as the next cursor. An empty list would throw
     * IndexOutOfBoundsException, so at least one message must be loaded first.
     */
    fun loadMoreHistory() {
        if (isHistoryEnd) {
            return
        }
        val list = messageList.value
        if (list != null) {
            val messageId = list[list.size - 1].messageId
            Logger.i("messageId: $messageId")
            loadHistoryMessages(messageId)
        }
    }

    /**
     * All three conditions must hold: couple level below 1, a chat message matching
     * containsWechatKeyword, and app id 1182. The notice is then added as a template-2001 system
     * message.
     */
    fun checkSafetyRisk(uiModel: MessageUiModel) {
        if (coupleLevel < 1 && uiModel is MessageUiModel.ChatModel && containsWechatKeyword(uiModel.message) &&
            AppConfigUtil.appId == 1182
        ) {
            sendPrefixedMessage(
                "你和对方不够熟悉（心动值低于1级）贸然留其联系方式可能有安全风险。",
                MessagePrefix.SYSTEM,
                templateId = 2001
            )
        }
    }

    /**
     * Flips between the target's card and the user's own card, then shows it from the cache or the
     * server.
     */
    fun toggleCardProfileSource() {
        showTargetCard = !showTargetCard
        getCardProfile()
    }

    /**
     * Recalls with an empty push text. The outcome is only logged, and the local list is not
     * changed here.
     */
    fun recallMessage(message: Message) {
        RongIMClient.getInstance().recallMessage(
            message,
            "",
            object : RongIMClient.ResultCallback<RecallNotificationMessage>() {
                override fun onSuccess(notificationMessage: RecallNotificationMessage?) {
                    Logger.i("RongIM recall message success")
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    Logger.i("RongIM recall message error: $errorCode")
                }
            }
        )
    }

    /**
     * The level is always kept in memory, but it is persisted through RemoteUserDao only for
     * remote users.
     */
    fun updateCoupleLevel(coupleLevel: Int) {
        this.coupleLevel = coupleLevel
        if (UserIdentityHelper.isRemoteUser(imUser.imUserId)) {
            RemoteUserDao.updateCoupleLevel(
                imUser.imUserId,
                coupleLevel
            )
        }
    }

    /**
     * Clears RongIM unread status, posts UpdateConversationEvent, and removes the local unread
     * hint. A refresh event follows only when a roomId was given and something was sent.
     */
    override fun onCleared() {
        super.onCleared()
        clearUnreadStatus()
        EventBus.getDefault()
            .post(UpdateConversationEvent(imUser.imUserId, true))
        clearUnreadHint()
        SpanUtils()
        Logger.i("roomId: $roomId, sent message: $sentMessage")
        if (roomId.isNotEmpty() && sentMessage) {
            EventBus.getDefault()
                .post(RefreshConversationEvent(imUser.imUserId))
        }
    }

    /**
     * Shielded targets are skipped unless checkShield is false. The value is set inside
     * viewModelScope, which runs on the main dispatcher, so callers on other threads can use this.
     */
    fun addMessage(message: Message, checkShield: Boolean = true) {
        if (checkShield && ShieldRepository.isShielded(imUser.imUserId)) {
            return
        }
        viewModelScope.launch {
            mutableMessage.value = message
        }
    }

    /**
     * Requests either the target's card or the user's own card, with userType 1 for non-alias and
     * 2 for alias. cardUserId is captured before the call, so a response arriving after a toggle
     * is cached but not shown.
     */
    fun refreshCardProfile(notify: Boolean) {
        val map: HashMap<String, Any> = if (showTargetCard) {
            hashMapOf(
                "userId" to imUser.id.toInt(),
                "userType" to if (!imUser.alias) 1 else 2
            )
        } else {
            hashMapOf(
                "userId" to myUserId,
                "userType" to if (!myIsAlias) 1 else 2
            )
        }
        val cardUserId = getCardProfileUserId()
        ServiceProvider.apiService().getCardProfile(ServiceProvider.createBody(map))
            .compose(ResponseTransformer<CardProfileResponse>())
            .subscribe(
                object : ApiObserver<CardProfileResponse>() {
                    override fun onNext(response: CardProfileResponse) {
                        val card = convertToUserCard(cardUserId, response)
                        if (card != null) {
                            userCardCache.cacheCard(card)
                            if (notify && cardUserId == getCardProfileUserId()) {
                                _userCard.value = card
                            }
                        }
                    }

                    // The error flag is set only when notify is true; the card shown stays
                    // unchanged.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (notify) {
                            _userCardError.value = true
                        }
                    }
                }
            )
    }

    /**
     * Anchors skip the disturb message. It is disabled only when myInfo is loaded and
     * userDisturbOpen is false, so a null myInfo still proceeds. A count stored on an earlier day
     * is reset to 0.
     */
    private fun checkDisturbRemind() {
        if (UserIdentityHelper.isAnchor()) {
            return
        }
        val myInfo: MyInfo? = userInMemoryDatasource.myInfo.value
        if (myInfo?.userDisturbOpen == false) {
            return
        }
        viewModelScope.launch {
            val (time, count) = withContext(Dispatchers.IO) {
                val (lastTime, storedCount) = userDisturbInfoSuspend()
                val lastCount = if (DateUtils.isToday(lastTime)) storedCount else 0
                lastTime to lastCount
            }
            var sentCount = count
            // At most three disturb messages a day.
            if (DateUtils.isToday(time) && sentCount >= 3) {
                return@launch
            }
            // The count and timestamp are saved only when the server pushed the message. For
            // example, a stored count of 2 today allows one more send, after which 3 is saved.
            sendUserDisturbMessage().ifSuccess(UserDisturbUpdateAction(this@ConversationViewModel, Ref.IntRef().apply { element = sentCount }))
        }
    }

    /**
     * A result of 0 counts as success. Official accounts skip the UI updates but still take the
     * deletion timestamp. History loads after any result code, but not in onError, so a network
     * failure leaves history unloaded.
     */
    fun requestConversationConfig() {
        ServiceProvider.imService().getConversationConfig(imUser.imUserId)
            .subscribe(object : ApiObserver<IMConversationConfigResponse>() {
                override fun onNext(response: IMConversationConfigResponse) {
                    val shareMode = UserIdentityHelper.isChatShareMode()
                    if (response.result == 0) {
                        val data = response.data
                        if (!isOfficialAccount) {
                            _conversationConfig.value = data
                            realAuthInfo = data.realAuthInfo ?: ""
                            // Share mode reports hasIMShare 0 as share unavailable; otherwise
                            // hasIMFee 0 turns on free chat.
                            if (shareMode) {
                                _shareUnavailable.value = data.hasIMShare == 0
                            } else {
                                _freeChat.value = data.hasIMFee == 0
                            }
                            showEarningTip(data.expiryChatNum, data.validChatNum)
                        }
                        // This must be set before loadHistoryMessages below so the very first page
                        // is already trimmed.
                        deleteMessagesFromTimestamp = data.timestamp
                    } else {
                        _configLoadFailed.value = true
                    }
                    loadHistoryMessages()
                    // Fast messages load only when checkFastMessageAllowed passes, and only after
                    // history has been requested.
                    viewModelScope.launch {
                        if (checkFastMessageAllowed()) {
                            loadFastMessages()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    _configLoadFailed.value = true
                }
            })
    }

    /**
     * The tip shows until markCivilized stores the flag, and never shows for official accounts.
     */
    fun initCivilizedState() {
        val civilized = AppConfig.getDefault().getBoolean(KEY_IM_CIVILIZED)
        _showCivilizedTip.value = !civilized && !isOfficialAccount
    }

    /**
     * Text greetings go to the target's numeric id and media greetings use "-1". The flags are set
     * only on a successful response; errors fall to ApiObserver's default handling.
     */
    private fun sendGreetingMessage(message: String, type: Int = 0, duration: Int = 0) {
        val map = HashMap<String, Any>()
        map["toUserId"] = if (type == 0) imUser.id.toString() else "-1"
        map["msg"] = message
        map["type"] = type
        map["duration"] = duration
        map["isNew"] = if (!hasSentGreeting) 1 else 0
        ServiceProvider.apiService().sendGreeting(ServiceProvider.createBody(map))
            .compose(ResponseTransformer<Any>())
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(response: Any) {
                    hasSentGreeting = true
                    sentMessage = true
                }
            })
    }

    /**
     * Clears unread status in RongIM for this conversation; the result is only logged.
     */
    fun clearUnreadStatus() {
        val imUserId = imUser.imUserId
        RongIMClient.getInstance().clearMessagesUnreadStatus(
            conversationType,
            imUserId,
            object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(result: Boolean?) {
                    Logger.i("RongIM clear unread status: $imUserId")
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    Logger.i("RongIM clear unread status error: $errorCode")
                }
            }
        )
    }

    /**
     * Removes the stored hint for this user and posts an event so unread counts can be
     * recalculated.
     */
    fun clearUnreadHint() {
        UnreadConversationHintDao().remove(imUser.imUserId)
        EventBus.getDefault()
            .post(UnreadConversationChangeEvent())
    }

    /**
     * Plain substring checks: one non-Latin term matched exactly, plus two Latin pairs matched
     * ignoring case, so "WX" and any word containing "vx" also match.
     */
    private fun containsWechatKeyword(message: String): Boolean {
        return message.contains("微信") || message.contains("wx", true) || message.contains("vx", true)
    }

    /**
     * Posts the given type to the obtainTorteRo endpoint; obtainTorteRo uses this.
     */
    private suspend fun fetchMessageType(type: Int): HttpResult<Any> {
        val map = hashMapOf<String, Any>("type" to type)
        return executeRequest { ServiceProvider.apiService().obtainTorteRo(ServiceProvider.createBody(map)) }
    }

    /**
     * When loss is true, the gift is claimed through the store request in a coroutine. Otherwise
     * it goes through the IM service's receiveGift.
     */
    fun sendGiftByUsn(tag: Int, usn: String, loss: Boolean) {
        if (loss) {
            sendGiftRequest(usn, tag)
        } else {
            sendGiftIntent(usn, tag)
        }
    }

    /**
     * The result is handled by ReceiveGiftSubscriber, which gets the gift id, the sequence id and
     * this ViewModel.
     */
    private fun sendGiftIntent(seqId: String, giftId: Int) {
        ServiceProvider.imService().receiveGift(seqId, UserIdentityHelper.identityFlag(imUser.imUserId))
            .subscribe(ReceiveGiftSubscriber(giftId, seqId, this))
    }

    /**
     * Acts as both the cache key and the staleness check: the target's IM id, or the user's own
     * uid formatted with the alias flag.
     */
    private fun getCardProfileUserId(): String {
        return if (showTargetCard) imUser.imUserId else UserIdentityHelper.formatId(myUserId, myIsAlias)
    }

    fun markCivilized() {
        AppConfig.getDefault().put(KEY_IM_CIVILIZED, true)
    }

    /**
     * A value of 0 means there is no gift animation to play.
     */
    fun clearGiftState() {
        _playGiftEvent.value = 0
    }

    /**
     * A non-empty remark overrides the nickname; a null or empty remark falls back to it.
     */
    fun loadRemark() {
        viewModelScope.launch {
            val remark = remarkRepository.getRemark(imUser.imUserId)
            _displayName.value = if (remark.isNullOrEmpty()) imUser.nickname else remark
        }
    }

    /**
     * Only success is handled here, by FastMessageListHandler; failures leave _fastMessages
     * unchanged.
     */
    private fun loadFastMessages() {
        viewModelScope.launch {
            fetchFastMessage().ifSuccess(FastMessageListHandler(this@ConversationViewModel))
        }
    }

    fun sendShieldSystemMessage() {
        sendPrefixedMessage(systemMessage.shieldSystemMessage(), MessagePrefix.SYSTEM)
    }

    fun sendUnshieldedSystemMessage() {
        sendPrefixedMessage(systemMessage.unshieldedSystemMessage(), MessagePrefix.SYSTEM)
    }

    /**
     * Any result other than success posts null, which clears a task shown before.
     */
    fun loadTorteRo() {
        viewModelScope.launch {
            val result = fetchTorteRo()
            if (result is HttpResult.Success) {
                _torteRo.value = result.data.taskInfo
            } else {
                _torteRo.value = null
            }
        }
    }

    private suspend fun getLocalUserInfo(): LocalUserInfo? {
        return withContext(Dispatchers.IO) {
            localUserInfoDao.getLocalUserInfo(imUser.imUserId)
        }
    }

    fun resetInputPanel() {
        _inputPanelState.value = 0
    }

    /**
     * Runs on IO and upserts the per-user record with sentFastMessage true, inserting a new record
     * when none exists.
     */
    fun sendFastMessageIfNeeded() {
        viewModelScope.launch(Dispatchers.IO) {
            val localUserInfo = getLocalUserInfo()
            if (localUserInfo == null) {
                val newLocalUserInfo = LocalUserInfo(imUser.imUserId, true)
                localUserInfoDao.insertLocalUserInfo(newLocalUserInfo)
            } else {
                localUserInfo.sentFastMessage = true
                localUserInfoDao.updateLocalUserInfo(localUserInfo)
            }
        }
    }

    /**
     * Returns 8 or 0, which match View.GONE and View.VISIBLE, so message UI is hidden for official
     * accounts.
     */
    fun getMessageVisibility(): Int = if (isOfficialAccount) 8 else 0

    /**
     * Hidden when the target id is -1 or the target is an official account.
     */
    fun isTaskVisible(): Boolean {
        return imUser.id != -1L && !isOfficialAccount
    }

    /**
     * Fast messages are blocked for official accounts, in share mode, or once this user has sent a
     * fast message.
     */
    private suspend fun checkFastMessageAllowed(): Boolean {
        return withContext(Dispatchers.IO) {
            val localUserInfo = getLocalUserInfo()
            val sentFastMessage = localUserInfo?.sentFastMessage ?: false
            !(isOfficialAccount || UserIdentityHelper.isChatShareMode() || sentFastMessage)
        }
    }

    /**
     * GiftPackSuccessHandler receives showSuccess and handles success and error through
     * ifSuccessOrHandleError.
     */
    fun obtainTorteRo(type: Int, showSuccess: Boolean) {
        viewModelScope.launch {
            fetchMessageType(type).ifSuccessOrHandleError(GiftPackSuccessHandler(showSuccess, this@ConversationViewModel))
        }
    }

    /**
     * Strictly greater than 5000, so exactly 5000 returns false.
     */
    fun isStayLongEnough(stayDuration: Long): Boolean {
        return stayDuration > 5000L
    }

    /**
     * On success, plays the gift and updates its message with recvAmount. Failure code 101002
     * marks the gift received, shows a toast and posts the timeout update. Other failures show the
     * error, and any other result is ignored.
     */
    private fun sendGiftRequest(seqId: String, tag: Int) {
        viewModelScope.launch {
            val result = receiveStoreGiftRequest(seqId)
            if (result is HttpResult.Success) {
                val giftModel = MessageUiModel.GiftModel(
                    giftId = tag,
                    giftUsn = seqId,
                    earning = result.data.recvAmount,
                    received = true
                )
                _playGiftEvent.value = tag
                _updateReceiveGiftSuccessMessageEvent.value = giftModel
            } else if (result is HttpResult.Failure) {
                if (result.code == 101002) {
                    val giftModel = MessageUiModel.GiftModel(giftId = tag, giftUsn = seqId, received = true)
                    ToastUtils.show(R.string.imi_im_gift_outofdata_or_received)
                    _updateReceiveGiftTimeoutMessageEvent.value = giftModel
                } else {
                    showFailure(result)
                }
            }
        }
    }

    /**
     * Only success is reported here; reportUser decides when the callback runs.
     */
    fun report(type: Int) {
        viewModelScope.launch {
            reportUseCase.reportUser(imUser.id.toString(), type) {
                _reportSuccess.value = true
            }
        }
    }

    /**
     * Success does nothing here. Failure code 100809 posts the upload-greeting event, and other
     * non-success results are shown through showFailure.
     */
    fun sendAliasGreet(targetId: String) {
        viewModelScope.launch {
            val result = aliasSendGreetUseCase.getUserState(targetId)
            if (result !is HttpResult.Success<*>) {
                if (result is HttpResult.Failure && result.code == 100809) {
                    _uploadGreetingEvent.value = Event(true)
                } else {
                    showFailure(result)
                }
            }
        }
    }

    private suspend fun fetchFastMessage(): HttpResult<FastMessageResponse> {
        return executeRequest { ServiceProvider.apiService().getFastMessages() }
    }

    fun dismissCard() {
        _cardVisible.value = false
    }

    private suspend fun fetchTorteRo(): HttpResult<TorteRoResponse> {
        return executeRequest { ServiceProvider.apiService().getTorteRo() }
    }

    /**
     * Returns true only for targets that are neither official nor assistant, and only in share
     * mode or for remote users.
     */
    fun isChatAvailable(): Boolean {
        if (!isOfficialAccount && !isAssistantAccount) {
            if (UserIdentityHelper.isChatShareMode() || UserIdentityHelper.isRemoteUser(imUser.imUserId)) {
                return true
            }
        }
        return false
    }

    /**
     * Waits 1 second before the disturb check; clearing the ViewModel first cancels both the wait
     * and the check.
     */
    fun startDelayedCheck() {
        viewModelScope.launch {
            delay(1000L)
            checkDisturbRemind()
        }
    }

    /**
     * Dagger generates this factory; create supplies the per-screen arguments the constructor
     * marks as assisted.
     */
    @AssistedFactory
    interface ConversationViewModelFactory {

        fun create(
            savedStateHandle: SavedStateHandle,
            resources: Resources
        ): ConversationViewModel
    }

    companion object {

        /**
         * Stored in the default AppConfig, not per conversation, so once set the tip stays hidden
         * in every chat.
         */
        const val KEY_IM_CIVILIZED: String = "im_civilized"

        const val KEY_USER_DISTURB_TIME: String = "user_disturb_time"

        const val KEY_USER_DISTURB_COUNT: String = "user_disturb_count"

        /**
         * Adapts the assisted factory to the ViewModel provider API. defaultArgs seed the
         * SavedStateHandle, so they must include "target_user". The Resources passed here are
         * captured for the factory's whole lifetime.
         */
        fun provideFactory(
            assistedFactory: ConversationViewModelFactory,
            owner: SavedStateRegistryOwner,
            defaultArgs: Bundle? = null,
            resources: Resources
        ): AbstractSavedStateViewModelFactory =
            object : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(
                    key: String,
                    modelClass: Class<T>,
                    handle: SavedStateHandle
                ): T {
                    // Always builds a ConversationViewModel whatever modelClass is requested, so
                    // the cast holds only when that class is asked for.
                    return assistedFactory.create(handle, resources) as T
                }
            }
    }
}
