/*
 * Drives a dialog that greets new users in pages of six. loadNewUserList fetches the whole
 * candidate list into greetingItems, then checkPageState either publishes the current page and the
 * count left after it, or dismisses when no full page remains. Each successful greetSelectedUsers
 * call advances currentPage and runs that check again, so pages move forward only on success.
 * LiveData fields carry the page, the remaining count, and the error and dismiss signals.
 */
package com.welvidor.natives.ivp.mainpage.dialogs.newusergreet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.RequestHelper
import app.network.ServiceProvider
import com.welvidor.ivp.core.api.model.GreetingItem
import com.welvidor.ivp.core.api.model.GreetingModel
import com.welvidor.ivp.core.api.model.NewUserGreetingListResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.common.bean.event.RefreshConversationListEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resource.Resource
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

@HiltViewModel
class NewUserGreetingViewModel @Inject constructor() : ViewModel() {

    companion object {
        /**
         * Only full pages of this size are shown; a shorter remainder leads to dismissal instead.
         */
        const val PAGE_SIZE = 6
    }

    /**
     * 待打招呼的全部新用户
     */
    private val greetingItems = ArrayList<GreetingItem>()

    /**
     * 1-based, and advanced only after a greeting request succeeds.
     */
    private var currentPage = 1

    private val usersSource = MutableLiveData<List<GreetingModel>>()
    val users: LiveData<List<GreetingModel>> = usersSource

    private val remainingCountSource = MutableLiveData<Int>()
    val remainingCount: LiveData<Int> = remainingCountSource

    private val pageErrorEventSource = MutableLiveData<Resource<Boolean>>()
    val pageErrorEvent: LiveData<Resource<Boolean>> = pageErrorEventSource

    private val dismissEventSource = MutableLiveData<Resource<Boolean>>()
    val dismissEvent: LiveData<Resource<Boolean>> = dismissEventSource

    fun loadNewUserList() {
        viewModelScope.launch {
            when (val result = requestNewUserList()) {
                is HttpResult.Success -> {
                    // Appends rather than replaces, so each successful call adds to the items
                    // already held.
                    greetingItems.addAll(result.data.list)
                    checkPageState()
                }

                else -> {
                    // A failed fetch only signals the error; no page or count is published.
                    pageErrorEventSource.value = Resource(true)
                }
            }
        }
    }

    private suspend fun requestNewUserList(): HttpResult<NewUserGreetingListResponse> =
        withContext(Dispatchers.IO) {
            RequestHelper.requestDataDefault {
                ServiceProvider.audioService.getHiGreetingList(
                    ServiceProvider.createRequestBody()
                )
            }
        }

    /**
     * 检查当前分页时的异常/分页状态
     */
    private fun checkPageState() {
        // Example: with 14 items, page 1 needs 6 and page 2 needs 12, so both are shown; page 3
        // needs 18, so the dialog dismisses and the last 2 items are never shown. This check also
        // keeps the subList bounds in loadCurrentPage inside the list.
        if (greetingItems.size < currentPage * PAGE_SIZE) {
            dismiss()
            return
        }

        loadCurrentPage()
        updateRemainingCount()
    }

    fun dismiss() {
        // currentPage above 1 means at least one greeting request succeeded, so the conversation
        // list is told to refresh.
        if (currentPage > 1) {
            EventBus.getDefault().post(RefreshConversationListEvent())
        }
        dismissEventSource.value = Resource(true)
    }

    private fun loadCurrentPage() {
        val list = ArrayList<GreetingModel>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                // Wraps the current page's slice, e.g. indices 6 until 12 on page 2, off the main
                // thread; the LiveData is set only after returning to the main dispatcher.
                val currentPageItems =
                    greetingItems.subList((currentPage - 1) * PAGE_SIZE, currentPage * PAGE_SIZE)
                currentPageItems.forEach {
                    list.add(GreetingModel(it, true))
                }
            }
            usersSource.value = list
        }
    }

    private fun updateRemainingCount() {
        val pageEnd = currentPage * PAGE_SIZE
        // Example: 14 items on page 2 gives 14 - 12 = 2; on page 1 it gives 8.
        remainingCountSource.value = if (greetingItems.size > pageEnd) {
            greetingItems.size - pageEnd
        } else {
            0
        }
    }

    fun greetSelectedUsers(users: List<GreetingModel>) {
        viewModelScope.launch {
            val userIds = withContext(Dispatchers.Default) {
                // Only models still flagged selected are sent, with their ids turned into strings.
                users
                    .filter { it.selected }
                    .map { it.user.userId.toString() }
            }

            when (val result = requestGreetings(userIds)) {
                is HttpResult.Success -> {
                    currentPage++
                    checkPageState()
                }

                else -> {
                    // On failure the page does not advance, so the same users stay on screen.
                    RequestHelper.handleError(result = result)
                }
            }
        }
    }

    private suspend fun requestGreetings(userIds: List<String>): HttpResult<out Any> {
        // The ids go into the request body under the key list.
        val map = hashMapOf<String, Any>("list" to userIds)
        return withContext(Dispatchers.IO) {
            RequestHelper.requestDataDefault {
                ServiceProvider.audioService.sayHi(ServiceProvider.createRequestBody(map))
            }
        }
    }
}
