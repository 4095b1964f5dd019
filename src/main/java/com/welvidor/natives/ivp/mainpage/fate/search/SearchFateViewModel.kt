/*
 * Holds the state for a screen that lists fate conversations and lets the user send and receive
 * fate messages, publishing each result through read-only LiveData. Every change to the list
 * copies the current value into a new ArrayList, edits the copy and passes it to
 * updateConversationList, which re-sorts it and republishes it. Paging uses the shared pageNumber:
 * loadNextPage advances it, and loadConversations rolls it back when the fetch fails. Incoming IM
 * messages and update events are merged into the same list. The receive count is read from the
 * in-memory data source at construction and again after loadFateInfo refreshes it.
 */
package com.welvidor.natives.ivp.mainpage.fate.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welvidor.ivp.core.api.model.FateConversationListResponse
import com.welvidor.ivp.core.data.User
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.common.bean.HttpResult.Failure
import com.welvidor.natives.ivp.common.bean.HttpResult.Success
import com.welvidor.natives.ivp.mainpage.fate.conversation.FateConversationActivity
import com.welvidor.rongim.message.IMFateMessage
import app.common.ActivityStack
import app.common.Logger
import app.hilt.fate.FateConversationModel
import conversation.createConversation
import conversation.mapToConversations
import conversation.updateConversation
import dagger.hilt.android.lifecycle.HiltViewModel
import fate.FateInfoInMemoryDataSource
import fate.FateInfoRepository
import fate.FateRemoteDataSource
import fate.UpdateConversationEvent2
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.network.RequestHelper
import network.handleError
import network.ifSuccess
import app.network.requestDataDefault
import app.social.UserStore

@HiltViewModel
class SearchFateViewModel @Inject constructor(
    private val fateInfoRepository: FateInfoRepository,
    private val fateInfoUseCase: FateRemoteDataSource,
    private val fateInfoInMemoryDataSource: FateInfoInMemoryDataSource,
) : ViewModel() {

    /**
     * Remaining receive count, copied from remainDayNum (0 when null); both limit branches consult
     * it through hasRemainingReceiveCount.
     */
    private var _receiveCount = MutableLiveData<Int>()
    val receiveCountLiveData: LiveData<Int> = _receiveCount

    private var _conversations = MutableLiveData<List<FateConversationModel>>()
    val conversationsLiveData: LiveData<List<FateConversationModel>> = _conversations

    /**
     * Only ever set to true, once the loaded page equals totalPage; nothing here resets it.
     */
    private var _noMoreData = MutableLiveData<Boolean>()
    val noMoreDataLiveData: LiveData<Boolean> = _noMoreData

    private var _sendSuccess = MutableLiveData<Boolean>()
    val sendSuccessLiveData: LiveData<Boolean> = _sendSuccess

    private var _emptyTipMessage = MutableLiveData<String>()
    val emptyTipMessageLiveData: LiveData<String> = _emptyTipMessage

    private var _limitMessage = MutableLiveData<String>()
    val limitMessageLiveData: LiveData<String> = _limitMessage

    private var _receiveLimitReached = MutableLiveData<Boolean>()
    val receiveLimitReachedLiveData: LiveData<Boolean> = _receiveLimitReached

    /**
     * What observers currently see; mutations copy this rather than editing it, so the LiveData
     * value is always replaced, never changed in place.
     */
    private val currentConversations: List<FateConversationModel>
        get() = _conversations.value ?: emptyList()

    /**
     * 1-based page of the last requested fetch.
     */
    private var pageNumber = 1
    /**
     * Read once, when the view model is created; onFateMessageReceived filters incoming messages
     * by its uid.
     */
    private val currentUser: User = UserStore.getUser()

    init {
        loadReceiveCount()
    }

    /**
     * The increment happens before the request, and a failed fetch decrements it again, so calling
     * this after a failure retries the same page.
     */
    fun loadNextPage() {
        pageNumber++
        loadConversations()
    }

    fun onFateMessageReceived(fateMessage: IMFateMessage) {
        // Compared as strings because toUserId is matched against the uid's text; messages for any
        // other user are dropped.
        if (currentUser.uid.toString() != fateMessage.toUserId) {
            return
        }
        val currentList = ArrayList(currentConversations)
        // Conversations are matched by the sender's user id here, and index is -1 when no
        // conversation exists for that sender.
        val index = currentList.map { it.userId }.indexOf(
            fateMessage.fromUserId
        )
        // A new sender is inserted at index 0, but updateConversationList re-sorts afterwards, so
        // its final place depends on its unreadCount.
        if (index < 0) {
            createConversation(fateMessage).apply {
                Logger.i("add conversation in position 0: $this")
                currentList.add(0, this)
            }
        } else {
            currentList[index].let { oldItem ->
                updateConversation(fateMessage, oldItem).apply {
                    Logger.i("update conversation in position $index: $this")
                    currentList[index] = this
                    Logger.i(
                        "currentList[$index] after update: ${
                            currentList[index]
                        }"
                    )
                }
            }
        }
        updateConversationList(currentList)
        // The repository only processes the message when FateConversationActivity is not the
        // foreground activity.
        if (ActivityStack.getInstance().currentActivity !is FateConversationActivity) {
            viewModelScope.launch {
                fateInfoRepository.handleFateMessage(fateMessage)
            }
        }
    }

    /**
     * Removes only the first item with this id; with no match the list is simply re-sorted and
     * republished.
     */
    private fun removeConversation(conversationId: Int) {
        val newList = ArrayList(currentConversations)
        for (i in newList.indices) {
            if (newList[i].id == conversationId) {
                newList.removeAt(i)
                break
            }
        }
        updateConversationList(newList)
    }

    private suspend fun requestDeleteConversation(conversationId: Int): HttpResult<Any> {
        val map = hashMapOf<String, Any>("logId" to conversationId)
        return requestDataDefault {
            RequestHelper.audioService.deleteFateMessage(
                RequestHelper.createRequestBody(map)
            )
        }
    }

    /**
     * Page size is fixed at DEFAULT_PAGE_SIZE; page defaults to 1.
     */
    private suspend fun fetchConversationList(page: Int = 1): HttpResult<FateConversationListResponse> {
        val map = hashMapOf<String, Any>(
            "pageNum" to page,
            "pageSize" to DEFAULT_PAGE_SIZE
        )
        return requestDataDefault {
            RequestHelper.audioService.getFateConversationList(
                RequestHelper.createRequestBody(map)
            )
        }
    }

    private suspend fun publishFateMessage(
        text: String = "",
        imageUrl: String = "",
        videoUrl: String = "",
        videoDuration: Int = 0,
    ): HttpResult<Any> {
        // All four keys are always sent, and unused media fields go out as empty strings or 0.
        val map = hashMapOf<String, Any>(
            "text" to text,
            "imgUrl" to imageUrl,
            "videoUrl" to videoUrl,
            "videoDuration" to videoDuration
        )
        return requestDataDefault {
            RequestHelper.audioService.sendFateMessage(
                RequestHelper.createRequestBody(map)
            )
        }
    }

    /**
     * Unlike onFateMessageReceived, this matches by conversation id. Unread is cleared either way,
     * and the message text is replaced only when the event carries one.
     */
    fun onFateEvent(event: UpdateConversationEvent2) {
        val newList = ArrayList(currentConversations)
        val index = newList.map { it.id }.indexOf(event.id)
        if (index >= 0) {
            if (event.messageText == null) {
                newList[index] = newList[index].copy(
                    unreadCount = 0
                )
            } else {
                newList[index] = newList[index].copy(
                    message = event.messageText,
                    unreadCount = 0,
                )
            }
        }
        updateConversationList(newList)
    }

    /**
     * Each item is keyed by whether it is read; false orders before true, and the stable sort
     * keeps the relative order inside each group, so [A(0), B(2), C(0), D(1)] becomes [B, D, A,
     * C].
     */
    private fun updateConversationList(list: List<FateConversationModel>) {
        // Conversations with unread messages come first
        _conversations.value = list.sortedWith { current, answer ->
            compareValues(current.unreadCount == 0, answer.unreadCount == 0)
        }
    }

    private fun loadReceiveCount() {
        // Synchronous read of the cached value, so it reflects whatever the data source last
        // stored.
        _receiveCount.value = fateInfoInMemoryDataSource.remainDayNum ?: 0
    }

    /**
     * The count is re-read only after the cache is updated from a successful response; on failure
     * it stays as it was.
     */
    fun loadFateInfo() {
        viewModelScope.launch {
            fateInfoUseCase.fetchFateResponse()
                .ifSuccess {
                    fateInfoInMemoryDataSource.updateFromResponse(it.data)
                    loadReceiveCount()
                }
        }
    }

    /**
     * The item is removed locally and from the repository only after the server confirms;
     * otherwise the list is left as it is and the error is handled.
     */
    fun deleteConversation(conversationId: Int) {
        viewModelScope.launch {
            val result = requestDeleteConversation(conversationId)
            if (result is Success) {
                removeConversation(conversationId)
                fateInfoRepository.deleteFateInfo(conversationId)
            } else {
                result.handleError()
            }
        }
    }

    private fun hasRemainingReceiveCount(): Boolean {
        // Based on the last published count, which may be stale until loadFateInfo completes.
        return (_receiveCount.value ?: 0) > 0
    }

    private fun showReceiveLimitReached() {
        _receiveLimitReached.value = true
    }

    private fun showReceiveLimitToast() {
        _limitMessage.value =
            "当日消息接收次数不足，开通寻缘卡接收次数立刻提升5倍！"
    }

    private fun showSendLimitToast() {
        _limitMessage.value =
            "当日消息发送次数不足，开通寻缘卡接收次数立刻提升5倍！"
    }

    /**
     * Makes a single request. Success publishes nothing here. Code 100019 sets the empty-list tip,
     * 106003 and 106004 choose between the limit flag and the toast depending on the remaining
     * count, and all other failures or non-Failure results go to handleError.
     */
    fun receiveFateMessageWithRetry() {
        viewModelScope.launch {
            val result = receiveFateMessage()
            if (result is Success) {
                return@launch
            }
            if (result is Failure) {
                when (result.code) {
                    100019 -> {
                        _emptyTipMessage.value =
                             "目前暂未收到其他人的寻缘消息\n可重新设置你的接收筛选条件"
                    }

                    106003, 106004 -> {
                        if (hasRemainingReceiveCount()) {
                            showReceiveLimitReached()
                        } else {
                            showReceiveLimitToast()
                        }
                    }

                    else -> {
                        result.handleError()
                    }
                }
            } else {
                result.handleError()
            }
        }
    }

    private suspend fun receiveFateMessage() = requestDataDefault {
        // The request is sent with the JSON body built by createJsonRequestBody.
        RequestHelper.audioService.getFateMessages(RequestHelper.createJsonRequestBody())
    }

    /**
     * Mirrors the receive flow, but with codes 106001 and 106002 and the send-limit toast; success
     * sets sendSuccess to true.
     */
    fun launchPublishFateMessage(
        text: String = "",
        imageUrl: String = "",
        videoUrl: String = "",
        videoDuration: Int = 0,
    ) {
        viewModelScope.launch {
            val result = publishFateMessage(
                text = text,
                imageUrl = imageUrl,
                videoUrl = videoUrl,
                videoDuration = videoDuration,
            )
            when (result) {
                is Success -> {
                    _sendSuccess.value = true
                }

                is Failure -> {
                    when (result.code) {
                        106001,
                        106002 -> {
                            if (hasRemainingReceiveCount()) {
                                showReceiveLimitReached()
                            } else {
                                showSendLimitToast()
                            }
                        }

                        else -> {
                            result.handleError()
                        }
                    }
                }

                else -> {
                    result.handleError()
                }
            }
        }
    }

    fun loadConversations() {
        viewModelScope.launch {
            val conversationListResult = fetchConversationList(pageNumber)
            // On any non-Success result the page is rolled back, though never below 1, and the
            // current list is republished so observers still get an update.
            if (conversationListResult !is Success) {
                if (pageNumber > 1) {
                    pageNumber--
                }
                updateConversationList(currentConversations)
                return@launch
            }
            val newList = ArrayList(currentConversations)
            // Page 1 replaces the list and later pages append to it; for example, 20 items on page
            // 1 and 5 on page 2 give 25 items, sorted together.
            if (pageNumber == 1) {
                newList.clear()
            }
            val conversations = conversationListResult.data.msgList.mapToConversations(
                fateInfoRepository
            )
            newList.addAll(conversations)
            updateConversationList(newList)
            // Exact equality: noMoreData is set only when the page just loaded is the last page
            // the server reported.
            if (conversationListResult.data.totalPage == pageNumber) {
                _noMoreData.value = true
            }
        }
    }

    companion object {
        /**
         * Sent as pageSize with every list request.
         */
        const val DEFAULT_PAGE_SIZE = 20
    }
}
