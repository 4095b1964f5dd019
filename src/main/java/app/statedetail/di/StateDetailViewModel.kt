/*
 * Loads one state item, whose id comes from the saved-state key "state_id", and lets the user
 * comment on it, reply to comments and delete comments, publishing each outcome through LiveData.
 * Construction reads the id, requires it and starts loadState, which subscribes to an Rx request
 * and posts either the mapped RalsaNia or a finish event. sendComment and deleteComment run on
 * viewModelScope and post their results into the other LiveData sources. sendComment does nothing
 * until ralsaNia holds a value, so it depends on loadState having succeeded.
 */
package app.statedetail.di

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.Logger
import resource.Resource
import app.common.ToastUtils
import app.network.ApiObserver
import app.network.ServiceProvider
import app.network.handleError
import app.network.ifSuccessOrHandleError
import app.network.requestResponse as request
import app.retry.EmptyResponseMapper
import com.welvidor.ivp.core.api.model.StateComment
import com.welvidor.ivp.core.api.model.StateItem
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.common.bean.ResponseInfo
import com.welvidor.natives.ivp.common.http.ApiException
import com.welvidor.natives.ivp.ralsania.data.RalsaNia
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import ralsania.paging.toRalsaNia

/**
 * SavedStateHandle is passed in at creation through the assisted factory, while
 * UserInMemoryDatasource comes from the injection graph.
 */
class StateDetailViewModel @AssistedInject constructor(
    @Assisted stateHandle: SavedStateHandle,
    private val userInMemoryDatasource: UserInMemoryDatasource
) : ViewModel() {

    @AssistedFactory
    interface StateDetailViewModelFactory {
        fun create(savedStateHandle: SavedStateHandle): StateDetailViewModel
    }

    private val stateId = stateHandle.get<Int>("state_id")

    private val ralsaNiaSource = MutableLiveData<RalsaNia>()
    val ralsaNia: LiveData<RalsaNia> = ralsaNiaSource

    private val commentSource = MutableLiveData<StateComment?>(null)
    val comment: LiveData<StateComment?> = commentSource

    private val finishEventSource = MutableLiveData<Resource<Boolean>>()
    val finishEvent: LiveData<Resource<Boolean>> = finishEventSource

    private val deletedCommentIdSource = MutableLiveData<Int>()
    val deletedCommentId: LiveData<Int> = deletedCommentIdSource

    init {
        Logger.i(message = "StateDetailViewModel init")
        // require throws IllegalArgumentException when "state_id" is absent, so the view model
        // cannot be built without it; after this check stateId smart-casts to Int for loadState.
        require(stateId != null)
        loadState(stateId)
    }

    /**
     * Returns null when myInfo is not loaded, so a successful send can still post a null comment.
     * showAddTime is the local clock, not the server's time.
     */
    private fun buildOwnComment(content: String): StateComment? {
        return userInMemoryDatasource.myInfo.value?.run {
            StateComment(
                avatar = avatar,
                content = content,
                nickname = nickname,
                userId = userId.toString(),
                showAddTime = System.currentTimeMillis(),
                vipType = memberType,
                pid = 0,
                replyUserId = null,
                replyNickName = null
            )
        }
    }

    /**
     * Returns null when myInfo is not loaded, like buildOwnComment. The local copy uses pid -1,
     * while the request carries the target comment's id. toInt throws NumberFormatException if the
     * target's userId is not numeric.
     */
    private fun buildReplyComment(content: String, targetComment: StateComment): StateComment? {
        return userInMemoryDatasource.myInfo.value?.run {
            StateComment(
                avatar = avatar,
                content = content,
                nickname = nickname,
                userId = userId.toString(),
                showAddTime = System.currentTimeMillis(),
                vipType = memberType,
                pid = -1,
                replyUserId = targetComment.userId.toInt(),
                replyNickName = targetComment.nickname
            )
        }
    }

    /**
     * The body uses "newsId" for the state id and "id" for the comment id, and request wraps the
     * call in an HttpResult.
     */
    private suspend fun requestDeleteComment(stateId: Int, commentId: Int): HttpResult<Any> {
        val map = hashMapOf<String, Any>(
            "newsId" to stateId,
            "id" to commentId
        )
        return request {
            ServiceProvider.audioService.deleteStateComment(ServiceProvider.createRequestBody(map))
        }
    }

    private suspend fun requestSendComment(
        stateId: Int,
        content: String,
        pid: Int
    ): HttpResult<ResponseInfo<Any>> {
        // Here "id" carries the state id, unlike the delete body, where "id" is the comment id.
        val map = hashMapOf<String, Any>(
            "id" to stateId,
            "content" to content,
            "pid" to pid
        )
        return request {
            ServiceProvider.audioService.commentState(ServiceProvider.createRequestBody(map))
        }
    }

    /**
     * Public, so callers can use it to reload. It returns right away: the response passes through
     * EmptyResponseMapper and then reaches the ApiObserver callbacks.
     */
    fun loadState(stateId: Int) {
        ServiceProvider.audioService.getStateDetail(
            ServiceProvider.createRequestBody(
                hashMapOf("id" to stateId)
            )
        )
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<StateItem>() {
                override fun onResultError(e: ApiException?) {
                    super.onResultError(e)
                    // The default error handling in super runs first; only code 100019 also posts
                    // Resource(true) to finishEvent.
                    if (e?.code == 100019) {
                        finishEventSource.value = Resource(true)
                    }
                }

                override fun onNext(stateItem: StateItem) {
                    // Converts the item to RalsaNia; sendComment reads its stateId from this
                    // value.
                    val state = toRalsaNia(stateItem)
                    ralsaNiaSource.value = state
                }
            })
    }

    fun sendComment(content: String, comment: StateComment? = null) {
        // Silently ignored before the state has loaded, and the id comes from the loaded state,
        // not from the constructor.
        val state = ralsaNia.value ?: return
        val stateId = state.stateId
        // Only an empty string is rejected; content made only of whitespace is still sent.
        if (content.isEmpty()) {
            ToastUtils.show("评论内容不能为空")
            return
        }

        viewModelScope.launch {
            // A reply sends the target comment's id as pid, so replying to comment 42 sends pid
            // 42, and a top-level comment sends 0. On success the server's message is toasted and
            // a locally built comment is posted.
            ifSuccessOrHandleError(requestSendComment(stateId, content, comment?.id ?: 0)) {
                ToastUtils.show(data.message)
                if (comment == null) {
                    commentSource.value = buildOwnComment(content)
                } else {
                    commentSource.value = buildReplyComment(content, comment)
                }
            }
        }
    }

    fun deleteComment(stateId: Int, commentId: Int) {
        viewModelScope.launch {
            // On success the deleted id is posted. Any other result is handled and then null is
            // posted, which resets observers.
            when (val result = requestDeleteComment(stateId, commentId)) {
                is HttpResult.Success -> {
                    deletedCommentIdSource.value = commentId
                }

                else -> {
                    handleError(result)
                    deletedCommentIdSource.value = null
                }
            }
        }
    }

    /**
     * LiveData redelivers its latest value to new observers, so clearing it stops an old deletion
     * from being applied again.
     */
    fun clearDeletedComment() {
        deletedCommentIdSource.value = null
    }
}
