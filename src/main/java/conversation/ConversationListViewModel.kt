package conversation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.CallModeStore
import app.common.Logger
import app.conversation.buildDisplayText
import app.im.util.IMUserMapper
import app.network.ServiceProvider
import network.ifSuccess
import network.ifSuccessOrHandleError
import app.network.requestDataDefault
import app.observer.ApiObserver
import app.remark.RemarkRepository
import app.social.UserIdentityHelper
import app.state.ListState
import resource.Resource
import app.transformer.SchedulerTransformer
import com.welvidor.ivp.core.api.model.FemaleTaskResponse
import com.welvidor.ivp.core.api.model.GroupGreetEntryResponse
import com.welvidor.ivp.core.api.model.IMUserListResponse
import com.welvidor.ivp.core.api.model.SimpleResult
import com.welvidor.ivp.core.api.model.RalsaNiaBannerBean
import com.welvidor.ivp.core.api.model.RalsaNiaBannerResponse
import com.welvidor.ivp.core.api.model.TaskBean
import com.welvidor.ivp.core.data.RemoteIMUser
import com.welvidor.ivp.core.data.dao.RemoteUserDao
import com.welvidor.ivp.core.data.dao.UnreadConversationHintDao
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.common.bean.event.UnreadConversationChangeEvent
import com.welvidor.rongim.message.event.ClearUnreadMessageEvent
import com.welvidor.rongim.message.parse.IMMessageParser
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Holds one conversation list built from RongIMClient pages, pinned system notices and an optional
 * group-greet entry. The list type comes from the saved state and defaults to OUT_ROOM.
 */
class ConversationListViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val remarkRepository: RemarkRepository
) : ViewModel() {
    /**
     * Must be injected before refresh(), because loadRalsaNiaBanner reads it and a lateinit
     * read before assignment throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var authController: CallModeStore

    /** Intent: */
    private val _conversationListType: Int =
        savedStateHandle.get<Int>("conversation_list_type") ?: ConversationType.OUT_ROOM.value

    /** State: */
    private var _loadingMore = MutableLiveData<Boolean>()
    var loadingMore: LiveData<Boolean> = _loadingMore

    private var _remarkSaved = MutableLiveData<String>()
    var remarkSaved: LiveData<String> = _remarkSaved

    private var _hasMoreConversations = MutableLiveData<Boolean>()
    var hasMoreConversations: LiveData<Boolean> = _hasMoreConversations

    /**
     * This is the working list that every mutation edits in place. Observers only see the sorted,
     * deduplicated copy that publishConversationList builds from it.
     */
    private val _conversationList = ArrayList<ConversationInfo>()
    private var _convertedList = MutableLiveData<List<ConversationInfo>>()
    var conversationList: LiveData<List<ConversationInfo>> = _convertedList
    private var _clearListUnreadEvent = MutableLiveData<Resource<Boolean>>()
    var clearListUnreadEvent: LiveData<Resource<Boolean>> = _clearListUnreadEvent

    private val unreadConversationHintDao = UnreadConversationHintDao()

    /**
     * Only filled for the out-of-room list. refresh() copies it into the working list, so entries
     * added later by loadTopConversations appear on the next refresh.
     */
    private val topConversationList = ArrayList<ConversationInfo>()
    private var _listState = MediatorLiveData<ListState>()
    val listState: LiveData<ListState> = _listState

    private val deleteQueue = ArrayList<String>()
    val deletedUser = HashSet<String>()

    private var _taskList = MutableLiveData<List<TaskBean>>()
    val taskList: LiveData<List<TaskBean>> = _taskList

    private var _unreadCountEvent = MutableLiveData<Resource<Int>>()
    val unreadCountEvent: LiveData<Resource<Int>> = _unreadCountEvent

    private var _ralsaNiaBanners = MutableLiveData<List<RalsaNiaBannerBean>>()
    val ralsaNiaBanners: LiveData<List<RalsaNiaBannerBean>> = _ralsaNiaBanners

    /**
     * Index where upsertConversation inserts unknown peers. It is 1 when the group-greet item
     * heads the list, otherwise 0.
     */
    private var topCount = 0

    /**
     * Counts pages received since the last refresh. handleConversationPage uses its parity to
     * fetch pages in pairs.
     */
    private var pageNumber = 0
    /**
     * This is a sent-time cursor, not a page index. It is passed as the page argument to the next
     * request, and 0 starts from the first page.
     */
    private var pageCursor = 0L
    /**
     * Null means the group-greet entry has not been fetched yet. After one request it keeps its
     * value, so later refreshes reuse it.
     */
    var showGroupMsg: Boolean? = null
    private val isOutRoom: Boolean
        get() = _conversationListType == ConversationType.OUT_ROOM.value

    /**
     * Returns null and clears the unread state when the latest message, its content or the local
     * user is missing. That keeps a row that is never shown from counting as unread.
     */
    private fun getSystemMessageData(conversation: Conversation): ConversationInfo? {
        val targetId = conversation.getTargetId()
        val latestMessage = conversation.getLatestMessage()
        val parser = IMMessageParser
        val messageContent = parser.getContentFromRawMessage(latestMessage)
        val messageExtra = parser.getExtraFromRawMessage(latestMessage)
        var user = IMUserMapper.findByUserId(conversation.targetId)
        if (latestMessage == null || messageContent == null || user == null) {
            clearUnreadStatus(targetId)
            return null
        }
        val displayText = buildDisplayText(
            conversation.getSenderUserId(),
            conversation.getTargetId(),
            messageContent,
            messageExtra
        )
        return ConversationInfo(
            Conversation.ConversationType.SYSTEM.value,
            user,
            true,
            displayText,
            conversation.sentTime,
            conversation.unreadMessageCount
        )
    }

    /**
     * clearAll zeroes only the displayed unread count. The IM store's count is left unchanged.
     */
    fun loadPrivateConversation(targetId: String, clearAll: Boolean = false) {
        RongIMClient.getInstance().getConversation(
            Conversation.ConversationType.PRIVATE,
            targetId,
            object : RongIMClient.ResultCallback<Conversation?>() {
                override fun onSuccess(conversation: Conversation?) {
                    conversation?.let {
                        viewModelScope.launch {
                            val converted = convertConversation(it)
                            if (converted != null) {
                                if (clearAll) {
                                    converted.unreadCount = 0
                                }
                                Logger.i("get ${converted.peerUser.imUserId} ${converted.peerUser.nickname}'s conversation")
                                upsertConversation(converted)
                            }
                        }
                    }
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    deleteQueue.remove(targetId)
                }
            }
        )
    }

    private fun handleConversationPage(
        page: Long,
        conversations: List<Conversation>?,
        pageSize: Int
    ) {
        val updatedList = arrayListOf<ConversationInfo>()
        viewModelScope.launch {
            val conversationList = convertConversations(conversations)

            // The cursor is taken before account-deleted rows are filtered out, so it follows the
            // last converted conversation.
            pageCursor = getLastConversationTime(conversationList)

            val validConversations = mutableListOf<ConversationInfo>()
            conversationList.forEach {
                Logger.b("${it.peerUser.nickname} isTop: ${it.isTopConversation}")
                // Rows whose nickname equals this deleted-account text are hidden, and their
                // unread state is cleared so they stop counting.
                val shouldFilterByName = it.peerUser.nickname == "该账号已经注销"
                if (shouldFilterByName) {
                    clearUnreadStatus(it.peerUser.imUserId)
                    Logger.b("filter ${it.peerUser.nickname}'s conversation because account deleted.")
                }
                if (!shouldFilterByName) {
                    validConversations.add(it)
                }
            }

            updatedList.addAll(validConversations)

            // A null or short page marks the end. With pageSize 10, a page of 7 sets the flag to
            // true and the state to FINISHED. Here true means no further pages, and loadMore
            // returns early on it.
            if (conversations == null || conversations.size < pageSize) {
                Logger.b("Conversation list load complete.")
                _hasMoreConversations.value = true
                _listState.value = ListState.FINISHED
            }

            Logger.i("page list size: ${updatedList.size}")

            if (updatedList.isNotEmpty()) {
                submitCachedList(updatedList)
                _conversationList.addAll(updatedList)
            }
            if (hasMoreConversations.value == true) {
                publishConversationList()
            } else {
                // While pages remain, loading continues if this page was empty, if an odd number
                // of pages has arrived, or if fewer than 10 rows are held. After page 1 (odd),
                // page 2 always follows.
                if (updatedList.isEmpty() || pageNumber % 2 != 0 || _conversationList.size < 10) {
                    loadMore()
                } else {
                    publishConversationList()
                }
            }
        }
    }

    /**
     * Only PRIVATE and SYSTEM conversations are kept, and other types are dropped silently. The
     * unread-change event is posted even for a null or empty input.
     */
    private suspend fun convertConversations(conversations: List<Conversation>?): ArrayList<ConversationInfo> {
        val list = arrayListOf<ConversationInfo>()
        conversations?.forEach { conversation ->
            when (conversation.conversationType) {
                Conversation.ConversationType.PRIVATE -> {
                    convertConversation(conversation)?.let { list.add(it) }
                }

                Conversation.ConversationType.SYSTEM -> {
                    getSystemMessageData(conversation)?.let { list.add(it) }
                }

                else -> {
                }
            }
        }
        EventBus.getDefault().post(UnreadConversationChangeEvent())
        return list
    }

    /**
     * When the peer user is unknown locally, the callback fetches it remotely. After the user is
     * saved, the conversation is converted again and upserted.
     */
    private suspend fun convertConversation(conversation: Conversation): ConversationInfo? {
        val targetId = conversation.targetId
        val remark = remarkRepository.getRemark(targetId)

        return conversationToDisplayItem(
            targetId = targetId,
            conversation = conversation,
            remark = remark,
            unreadConversationHintDao = unreadConversationHintDao,
            onMessageFetched = {
                // The peer user is not known locally yet, fetch it from the server
                it?.let { fetched -> fetchRemoteUser(targetId, fetched) }
            }
        )
    }

    /**
     * Any type other than SYSTEM is treated as PRIVATE. Only a successful delete removes the row,
     * and on error the list is left as it is.
     */
    fun deleteConversation(targetId: String, conversationType: Int) {
        val type = if (conversationType == Conversation.ConversationType.SYSTEM.value) {
            Conversation.ConversationType.SYSTEM
        } else {
            Conversation.ConversationType.PRIVATE
        }
        RongIMClient.getInstance().deleteMessages(
            type,
            targetId,
            object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(aBoolean: Boolean) {
                    Logger.e("delete user $targetId's conversation.")
                    removeConversation(targetId)
                }

                override fun onError(e: RongIMClient.ErrorCode) {
                }
            }
        )
    }


    /**
     * Matches on imUserId and replaces every match. New peers go in at topCount, but the published
     * order comes from the sort in publishConversationList anyway.
     */
    private fun upsertConversation(info: ConversationInfo) {
        var hasUpdated = false
        _conversationList.forEachIndexed { index, conversationInfo ->
            if (conversationInfo.peerUser.imUserId == info.peerUser.imUserId) {
                Logger.i("contains ${conversationInfo.peerUser.imUserId} ${conversationInfo.peerUser.nickname}'s conversation")
                _conversationList[index] = info
                hasUpdated = true
            }
        }
        if (hasUpdated) {
            Logger.i("update ${info.peerUser.imUserId} ${info.peerUser.nickname}'s conversation")
            publishConversationList()
        } else {
            Logger.i("add ${info.peerUser.imUserId} ${info.peerUser.nickname}'s conversation")
            _conversationList.add(topCount, info)
            publishConversationList()
        }
    }

    /**
     * Removes every row for the id and publishes only when something was removed.
     */
    fun removeConversation(targetId: String) {
        val iterator = _conversationList.iterator()
        var hasRemoved = false
        while (iterator.hasNext()) {
            if (iterator.next().peerUser.imUserId == targetId) {
                hasRemoved = true
                iterator.remove()
            }
        }

        if (hasRemoved) {
            publishConversationList()
        }
    }

    /**
     * For list types other than OUT_ROOM the pinned list stays empty after this call.
     */
    fun refreshTopConversations() {
        Logger.i("getTopConversation")

        topConversationList.clear()
        if (isOutRoom) {
            refreshSystemNotice(topConversationList)
        }
    }

    /**
     * Returns 0 for an empty list or when the last row's peer id is special. Otherwise it returns
     * that row's sent time.
     */
    private fun getLastConversationTime(inputInfoList: List<ConversationInfo>): Long {
        return if (inputInfoList.isEmpty()) {
            0L
        } else {
            inputInfoList[inputInfoList.size - 1].let {
                if (isSpecialPeerId(it.peerUser.id)) {
                    0L
                } else {
                    it.sentTimeMillis
                }
            }
        }
    }

    /**
     * 清除会话未读数
     */
    fun clearUnreadStatus(
        targetId: String,
        conversationType: Conversation.ConversationType = Conversation.ConversationType.PRIVATE,
        clearAll: Boolean = false
    ) {
        // clearAll only controls the success log line; the clear request is the same either way.
        RongIMClient.getInstance().clearMessagesUnreadStatus(
            conversationType,
            targetId,
            object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(success: Boolean) {
                    if (success && clearAll) {
                        Logger.i("$targetId 的会话未读清空成功")
                    }
                }

                override fun onError(e: RongIMClient.ErrorCode) {
                    Logger.e("$targetId 的会话未读设置失败：${e}")
                }
            }
        )
    }

    /**
     * Requests only PRIVATE and SYSTEM conversations. pageNumber is increased before the page is
     * handled, and errors are ignored, which leaves the list state as it was.
     */
    fun loadConversationPage(page: Long = 0, pageSize: Int = 10) {
        _loadingMore.value = false
        RongIMClient.getInstance().getConversationListByPage(
            object : RongIMClient.ResultCallback<List<Conversation>?>() {
                override fun onSuccess(conversations: List<Conversation>?) {
                    pageNumber++
                    handleConversationPage(page, conversations, pageSize)
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                }
            },
            page,
            pageSize,
            Conversation.ConversationType.PRIVATE,
            Conversation.ConversationType.SYSTEM
        )
    }

    private suspend fun fetchConversation(conversation: Conversation, clearAll: Boolean) {
        val converted = convertConversation(conversation)
        if (converted != null) {
            if (clearAll) {
                converted.unreadCount = 0
            }
            Logger.i("get ${converted.peerUser.imUserId} ${converted.peerUser.nickname}'s conversation")
            upsertConversation(converted)
        }
    }

    /**
     * An empty id sends no request. Only the first user in the response is saved before the
     * conversation is rebuilt.
     */
    private fun fetchRemoteUser(userId: String, conversation: Conversation) {
        if (userId.isEmpty()) {
            return
        }
        val params = hashMapOf("userIds" to userId)
        ServiceProvider.api().getUserList(ServiceProvider.buildRequestBody(params))
            .compose(SchedulerTransformer())
            .subscribe(object : ApiObserver<IMUserListResponse>() {
                override fun onNext(response: IMUserListResponse) {
                    val list = response.list ?: return
                    if (list.isEmpty()) {
                        return
                    }
                    RemoteUserDao.saveUser(list[0])
                    viewModelScope.launch {
                        fetchConversation(conversation, false)
                    }
                }
            })
    }

    /**
     * Ids are sent comma-joined, and an empty list sends nothing. Every requested id is reloaded,
     * including ids the response did not return.
     */
    internal fun fetchRemoteUsers(userIds: ArrayList<String>) {
        val ids = userIds.joinToString(",")
        if (ids.isEmpty()) {
            return
        }
        val params = hashMapOf("userIds" to ids)
        ServiceProvider.api().getUserList(ServiceProvider.buildRequestBody(params))
            .compose(SchedulerTransformer())
            .subscribe(object : ApiObserver<IMUserListResponse>() {
                override fun onNext(response: IMUserListResponse) {
                    response.list?.forEach { RemoteUserDao.saveUser(it) }
                    userIds.forEach { loadPrivateConversation(it) }
                }
            })
    }

    /**
     * The replacement list is built on IO and swapped in on Main. If the user is not found
     * locally, updatedList stays null and nothing is published.
     */
    fun updateUserInfo(remoteUser: RemoteIMUser) {
        Logger.i("updateUserInfo: ${remoteUser.targetId} ${remoteUser.nickname}")
        var updatedList: List<ConversationInfo>? = null
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val user = IMUserMapper.findByUserId(remoteUser.targetId) ?: return@withContext
                updatedList = _conversationList.map {
                    if (it.peerUser.imUserId == remoteUser.targetId) it.copy(peerUser = user) else it
                }
            }
            withContext(Dispatchers.Main) {
                updatedList?.let {
                    _conversationList.clear()
                    _conversationList.addAll(it)
                    publishConversationList()
                }
            }
        }
    }

    /**
     * A clear request is sent for every conversation, and the event fires once they are issued,
     * not once they complete. A null list sends no event.
     */
    fun clearAllUnread() {
        RongIMClient.getInstance().getConversationList(object :
            RongIMClient.ResultCallback<MutableList<Conversation?>?>() {
            override fun onSuccess(conversations: MutableList<Conversation?>?) {
                Logger.i("clear all unread success, conversation size: ${conversations?.size}")
                if (conversations != null) {
                    conversations.forEach {
                        val targetId = it!!.targetId
                        clearUnreadStatus(targetId)
                    }
                    _clearListUnreadEvent.value = Resource(true)
                    EventBus.getDefault().post(ClearUnreadMessageEvent())
                }
            }

            override fun onError(e: RongIMClient.ErrorCode?) {
                Logger.e("clear all unread failed, error: $e")
            }
        })
    }

    fun clearUnreadHints() {
        unreadConversationHintDao.clear()
        EventBus.getDefault().post(UnreadConversationChangeEvent())
    }

    fun clearRemoteHistory(
        targetId: String,
        conversationType: Conversation.ConversationType
    ) {
        RongIMClient.getInstance().cleanRemoteHistoryMessages(
            conversationType,
            targetId,
            0L,
            object : RongIMClient.OperationCallback() {
                override fun onSuccess() {}
                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    Logger.e("clear $targetId's history failed, error: $errorCode")
                }
            })
    }

    /**
     * Also marks the list FINISHED on every publish. The sort runs on a copy, so the working list
     * keeps its own order.
     */
    private fun publishConversationList() {
        _listState.value = ListState.FINISHED
        // 置顶的会话优先，其次按消息时间倒序
        val published = _conversationList.toList().sortedWith(compareBy<ConversationInfo>(
            {
                // false sorts before true, so pinned rows come first. The negated time then puts
                // the newest first, and imUserId breaks ties.
                !it.isTopConversation
            },
            {
                -it.sentTimeMillis
            },
            {
                it.peerUser.imUserId
            }
        ))

        // 以imUserId为关键字去重
        val dedupSet = mutableSetOf<String>()
        val publishList = published.filter {
            // add() returns false for an id already seen, so only the highest-ranked row per peer
            // survives. For example, a pinned row beats an older unpinned one for the same peer.
            dedupSet.add(it.peerUser.imUserId)
        }

        _convertedList.value = publishList
    }

    /**
     * Returns early once the last page has been seen. Otherwise it continues from the saved
     * sent-time cursor.
     */
    fun loadMore() {
        if (hasMoreConversations.value == true) {
            return
        }
        loadConversationPage(pageCursor)
    }

    /**
     * Order matters. Paging is reset first, then the group-greet state is resolved, then the list
     * is rebuilt as pinned notices, the greet item, pinned conversations and finally the first
     * page.
     */
    fun refresh() {
        pageNumber = 0
        pageCursor = 0L
        _listState.value = ListState.LOADING
        _hasMoreConversations.value = false
        loadRalsaNiaBanner()
        loadGroupGreetThen {
            _conversationList.clear()

            if (isOutRoom) {
                _conversationList.addAll(topConversationList)
            }
            // Reset before the greet item is added, so upserts insert right after that item.
            topCount = 0
            if (showGroupMsg == true) {
                groupGreetItem(_conversationListType)?.let {
                    topCount += 1
                    _conversationList.add(it)
                }
            }

            loadTopConversations()
        }
    }

    /**
     * Skipped when the call mode is disabled. Banners without an image URL are dropped, and a null
     * list becomes empty.
     */
    private fun loadRalsaNiaBanner() {
        if (!authController.isEnabled) {
            return
        }
        viewModelScope.launch {
            fetchRalsaNiaBanner().ifSuccess { response ->
                _ralsaNiaBanners.value = response.data.list
                    ?.filter { banner -> !banner.banner.isNullOrBlank() }
                    .orEmpty()
            }
        }
    }

    /**
     * Only SYSTEM conversations from the pinned list are kept here; pinned private chats arrive
     * with the normal pages. The first page is loaded whether this succeeds or fails.
     */
    private fun loadTopConversations() {
        RongIMClient.getInstance().getTopConversationList(object :
            RongIMClient.ResultCallback<MutableList<Conversation?>?>() {
            override fun onSuccess(conversations: MutableList<Conversation?>?) {
                viewModelScope.launch {
                    val filter = conversations?.filter {
                        it?.conversationType == Conversation.ConversationType.SYSTEM
                    }
                    filter?.mapNotNull {
                        getSystemMessageData(it!!)
                    }.also {
                        it?.let {
                            topConversationList.addAll(it)
                        }
                    }
                    loadConversationPage()
                }
            }

            override fun onError(e: RongIMClient.ErrorCode) {
                loadConversationPage()
            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM)
    }

    /**
     * Drops the page's rows without a peer id before the page joins the list; the rows already
     * held (the pinned notices, the greet entry, earlier pages) stay.
     */
    private fun submitCachedList(conversationList: ArrayList<ConversationInfo>) {
        conversationList.removeAll { it.peerUser.imUserId.isEmpty() }
    }

    /**
     * A failed request caches false, so the entry stays hidden until showGroupMsg is set to null
     * again.
     */
    private fun loadGroupGreetThen(onComplete: () -> Unit) {
        if (showGroupMsg != null) {
            onComplete()
            return
        }
        viewModelScope.launch {
            fetchGroupGreet().also {
                showGroupMsg = if (it is HttpResult.Success) {
                    it.data.showGroupMsg == 1
                } else {
                    false
                }
            }

            onComplete()
        }
    }

    /**
     * On success the target id is emitted through remarkSaved, and then the unread state and
     * remote history are cleared.
     */
    private fun deleteRemoteConversation(targetId: String) {
        ServiceProvider.mainApi().deleteConversation(targetId)
            .subscribe(object : ApiObserver<SimpleResult>() {
                override fun onNext(result: SimpleResult) {
                    _remarkSaved.value = targetId
                    val type = Conversation.ConversationType.PRIVATE
                    clearUnreadStatus(targetId, type, true)
                    clearRemoteHistory(targetId, type)
                }
            })
    }

    private suspend fun fetchRalsaNiaBanner(): HttpResult<RalsaNiaBannerResponse> {
        return requestDataDefault {
            ServiceProvider.mainApi().getRalsaNiaBanner()
        }
    }

    // 获取任务列表
    private suspend fun fetchFemaleTasks(): HttpResult<FemaleTaskResponse> {
        return requestDataDefault {
            ServiceProvider.mainApi().getFemaleTaskList()
        }
    }

    private suspend fun fetchGroupGreet(): HttpResult<GroupGreetEntryResponse> {
        return requestDataDefault {
            ServiceProvider.mainApi().getGroupGreetEntry()
        }
    }

    /**
     * Users for whom isCurrentAlias() is false, and failed requests, both get an empty task list
     * instead of none.
     */
    fun loadTaskList() {
        if (!UserIdentityHelper.isCurrentAlias()) {
            _taskList.value = emptyList()
            return
        }
        viewModelScope.launch {
            fetchFemaleTasks().let {
                if (it is HttpResult.Success) {
                    _taskList.value = it.data.list
                } else {
                    _taskList.value = emptyList()
                }
            }
        }
    }

    // 领取任务奖励
    private suspend fun requestTaskReward(taskId: Int): HttpResult<Any> {
        val params = hashMapOf("taskId" to taskId)
        return requestDataDefault {
            ServiceProvider.mainApi().receiveTaskAward(ServiceProvider.buildRequestBody(params))
        }
    }

    /**
     * Always uses the PRIVATE type and flips the current pin flag. A successful change triggers a
     * full refresh so the order is rebuilt.
     */
    fun toggleTopConversation(info: ConversationInfo) {
        RongIMClient.getInstance().setConversationToTop(
            Conversation.ConversationType.PRIVATE,
            info.peerUser.imUserId,
            !info.isTopConversation,
            object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(success: Boolean) {
                    Logger.i(
                        "会话置顶设置成功 ${info.peerUser.imUserId} ${info.peerUser.nickname}"
                    )
                    refresh()
                }

                override fun onError(e: RongIMClient.ErrorCode) {
                    Logger.e(
                        "会话置顶设置失败 ${info.peerUser.imUserId} ${info.peerUser.nickname}：${e}"
                    )
                }
            }
        )
    }

    /**
     * On success the claimed taskId is emitted through unreadCountEvent before the task list
     * reloads.
     */
    fun claimTask(taskId: Int) {
        viewModelScope.launch {
            val result = requestTaskReward(taskId)
            result.ifSuccessOrHandleError {
                _unreadCountEvent.value = Resource(taskId)
                // 刷新任务列表
                loadTaskList()
            }
        }
    }

    /**
     * Lets the SavedStateHandle be passed at creation while the other dependencies are injected.
     */
    @AssistedFactory
    interface ConversationListViewModelFactory {
        fun create(savedStateHandle: SavedStateHandle): ConversationListViewModel
    }
}
