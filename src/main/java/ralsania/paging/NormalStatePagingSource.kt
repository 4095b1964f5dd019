/*
 * Loads page-numbered states for the Paging library. Each load posts LOADING and sends a
 * pageSize/pageNo body through getStateList. An inner observer then converts the response with
 * toSocialStates, passes it to the Paging callback and posts DONE, or posts ERROR on failure. Keys
 * are page numbers starting at 1, and each next key comes from the response's totalPages.
 */
package ralsania.paging

import androidx.paging.PageKeyedDataSource
import api.AudioService
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import app.ralsania.LoadState
import com.welvidor.ivp.core.api.model.StateListResponse
import com.welvidor.natives.ivp.ralsania.data.RalsaNia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import observer.ApiObserver
import androidx.lifecycle.MutableLiveData

class NormalStatePagingSource(
    private val viewModelScope: CoroutineScope,
    private val networkService: AudioService
) : PageKeyedDataSource<Int, RalsaNia>() {

    /**
     * Initial and later loads share this status, so it shows only the latest load. postValue lets
     * a load on any thread set it, but LiveData may merge quick posts, so an observer can see DONE
     * without LOADING.
     */
    var loadState = MutableLiveData<LoadState>()

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, RalsaNia>
    ) {
        updateLoadState(LoadState.LOADING)

        val body = HashMap<String, Any>().apply {
            put("pageSize", params.requestedLoadSize)
            // The first page is always 1, which is why RefreshObserver offers 2 as the next key.
            put("pageNo", 1)
        }.let { ServiceProvider.createRequestBody(it) }

        networkService.getStateList(body)
            .map(EmptyResponseMapper<StateListResponse>())
            .subscribe(RefreshObserver(callback))
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, RalsaNia>
    ) {
        //do nothing
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, RalsaNia>) {
        updateLoadState(LoadState.LOADING)
        val body = HashMap<String, Any>().apply {
            put("pageSize", params.requestedLoadSize)
            // params.key is the nextKey that the previous result handed to Paging, so it is at
            // least 2.
            put("pageNo", params.key)
        }.let { ServiceProvider.createRequestBody(it) }

        networkService.getStateList(body)
            .map(EmptyResponseMapper<StateListResponse>())
            .subscribe(NormalPageObserver(params, callback))
    }

    private inner class RefreshObserver(
        private val callback: LoadInitialCallback<Int, RalsaNia>
    ) : ApiObserver<StateListResponse>() {
        override fun onNext(response: StateListResponse) {
            updateLoadState(LoadState.DONE)
            // Example: totalPages 1 gives null, which ends the list after one page, and totalPages
            // 4 gives 2. The previous key passed is null, so Paging never asks loadBefore for
            // earlier pages.
            val nextPageKey = if (response.totalPages > 1) 2 else null
            callback.onResult(toSocialStates(response.list), null, nextPageKey)
        }

        override fun onError(e: Throwable) {
            // On failure the callback is never called, so this load delivers no page. The status
            // becomes ERROR right after the base handler is launched in viewModelScope.
            viewModelScope.launch {
                super.onError(e)
            }
            updateLoadState(LoadState.ERROR)
        }
    }

    private inner class NormalPageObserver(
        private val params: LoadParams<Int>,
        private val callback: LoadCallback<Int, RalsaNia>
    ) : ApiObserver<StateListResponse>() {
        override fun onNext(response: StateListResponse) {
            updateLoadState(LoadState.DONE)
            //只有返回的totalPages大于当前页数才返回下一页
            val nextKey = if (response.totalPages > params.key) {
                params.key + 1
            } else {
                null
            }
            callback.onResult(toSocialStates(response.list), nextKey)
        }

        override fun onError(e: Throwable) {
            viewModelScope.launch {
                super.onError(e)
            }
            updateLoadState(LoadState.ERROR)
        }
    }

    fun updateLoadState(loadState: LoadState) {
        this.loadState.postValue(loadState)
    }
}
