/*
 * Serves a list of selectable videos to the UI in small groups: it fetches server pages of
 * PAGE_SIZE items, appends them to an in-memory cache, and publishes the cache one group of
 * PAGE_GROUP_SIZE items at a time through exposedLiveData. Callers drive it through loadMore,
 * which publishes from the cache when enough items are held and otherwise fetches the next page on
 * viewModelScope. The fields pageNo, publishedPage and noMoreData track how far both the server
 * and the publishing have got.
 */
package com.welvidor.natives.ivp.audio.choosevideo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.ToastUtils
import app.network.RequestHelper
import app.network.ServiceProvider
import com.welvidor.ivp.core.api.model.ChooseVideoBean
import com.welvidor.ivp.core.api.model.ChooseVideoListResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ChooseVideoViewModel @Inject constructor() : ViewModel() {
    companion object {
        const val PAGE_SIZE = 20
        /**
         * With PAGE_SIZE 20 this is 4, so each full server page is published as five groups.
         */
        const val PAGE_GROUP_SIZE = PAGE_SIZE / 5
    }

    /**
     * Set once a response holds fewer than PAGE_SIZE items; from then on requestNextPage only
     * shows a toast.
     */
    private var noMoreData = false

    /** 已发布的页号：从1开始 */
    private var publishedPage = 1

    /**
     * 1-based server page sent as pageNo in the next request.
     */
    private var pageNo = 1

    /**
     * Every item received so far, in arrival order; published groups are index ranges cut from it.
     */
    private val videoList = arrayListOf<ChooseVideoBean>()
    private val videoLiveData = MutableLiveData<List<ChooseVideoBean>>()
    val exposedLiveData: LiveData<List<ChooseVideoBean>> = videoLiveData

    /** 缓存足够时发布下一组，否则请求下一页 */
    fun loadMore() {
        // Example: with 20 cached items and publishedPage 2, 20 >= 8 publishes items 4..7; at
        // publishedPage 6, 20 < 24 triggers a fetch. After a final short page leaves 27 items,
        // publishedPage 7 fails 27 >= 28 but passes 27 > 24, so the partial group 24..26 is
        // published.
        if (videoList.size >= publishedPage * PAGE_GROUP_SIZE ||
            (noMoreData && videoList.size > (publishedPage - 1) * PAGE_GROUP_SIZE)
        ) {
            publishNextPage()
        } else {
            requestNextPage()
        }
    }

    private suspend fun requestPage(): HttpResult<ChooseVideoListResponse> {
        val map = hashMapOf<String, Any>(
            "pageNo" to pageNo,
            "pageSize" to PAGE_SIZE,
        )
        return withContext(Dispatchers.IO) {
            RequestHelper.requestDataDefault {
                ServiceProvider.audioService.getChooseVideoList(ServiceProvider.toRequestBody(map))
            }
        }
    }

    private fun publishNextPage() {
        // The value is only the current group, a subList view of videoList, not everything
        // published so far.
        videoLiveData.value =
            videoList.subList(
                (publishedPage - 1) * PAGE_GROUP_SIZE,
                minOf(PAGE_GROUP_SIZE * publishedPage, videoList.size)
            )
        publishedPage++
    }

    fun requestNextPage() {
        if (noMoreData) {
            ToastUtils.show("没有更多了")
            return
        }

        // pageNo advances only after a successful response.
        viewModelScope.launch {
            when (val result = requestPage()) {
                is HttpResult.Success -> {
                    val userList = result.data.userList
                    pageNo++
                    if (userList.size < PAGE_SIZE) {
                        noMoreData = true
                    }
                    // An empty page publishes nothing, so observers see no new value.
                    if (userList.isNotEmpty()) {
                        videoList += userList
                        publishNextPage()
                    }
                }
                else -> {
                    RequestHelper.handleError(result)
                }
            }
        }
    }
}
