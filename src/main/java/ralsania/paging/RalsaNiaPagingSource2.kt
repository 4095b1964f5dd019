/*
 * Pages the results of getMyStateList with page-number keys starting at 1 and shows only entries
 * whose authStatus is 0 or 1. loadInitial asks for page 1 and hands out key 2 when more pages
 * exist. loadAfter asks for the keyed page and hands out key + 1 until totalPages is reached. Both
 * post LOADING to loadState before a request and DONE or ERROR after it. When filtering leaves a
 * page empty but later pages exist, the next page is fetched in its place, so loadAfter calls
 * itself to skip runs of empty pages. Paging only moves forward, since loadBefore does nothing.
 */
package ralsania.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import api.AudioService
import app.common.Logger
import app.observer.ApiObserver
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import app.ralsania.LoadState
import com.welvidor.ivp.core.api.model.StateListResponse
import com.welvidor.natives.ivp.ralsania.data.RalsaNia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RalsaNiaPagingSource2(
    private val viewModelScope: CoroutineScope,
    private val networkService: AudioService,
) : PageKeyedDataSource<Int, RalsaNia>() {
    /**
     * Values are posted rather than set, so observers see them on the main thread some time after
     * the call returns.
     */
    var loadState = MutableLiveData<LoadState>()

    override fun loadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, RalsaNia>
    ) {
        postState(LoadState.LOADING)
        networkService.getMyStateList(
            ServiceProvider.createRequestBody(
                hashMapOf<String, Any>(
                    "pageSize" to params.requestedLoadSize,
                    "pageNo" to 1,
                )
            )
        )
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<StateListResponse>() {
                override fun onNext(response: StateListResponse) {
                    postState(LoadState.DONE)
                    // Page 1 is the first page, so key 2 exists only when totalPages is above 1.
                    // With totalPages 1, the initial load is also the last.
                    val nextPageKey = if (response.totalPages > 1) 2 else null
                    // Only entries with auth status 0 or 1 are shown
                    val list = response.list.filter { it.authStatus == 0 || it.authStatus == 1 }
                    // If page 1 filters to empty but more pages follow, the initial result comes
                    // from loadAfter instead. The wrapping callback passes on that page's data and
                    // next key, with a null previous key.
                    if (list.isEmpty() && nextPageKey != null) {
                        loadAfter(
                            PageKeyedDataSource.LoadParams(nextPageKey, params.requestedLoadSize),
                            object : PageKeyedDataSource.LoadCallback<Int, RalsaNia>() {
                                // loadAfter itself skips pages that filtering leaves empty.
                                override fun onResult(data: List<RalsaNia>, adjacentPageKey: Int?) {
                                    callback.onResult(data, null, adjacentPageKey)
                                }
                            }
                        )
                        // Returning here keeps the initial callback from being called a second
                        // time with the empty list.
                        return
                    }
                    // When the only page filters to empty, this delivers an empty list with no
                    // next key, which ends paging.
                    callback.onResult(toSocialStates(list), null, nextPageKey)
                }

                override fun onError(e: Throwable) {
                    // super.onError runs inside viewModelScope, while ERROR is posted at once
                    // without waiting for it.
                    viewModelScope.launch {
                        super.onError(e)
                    }
                    postState(LoadState.ERROR)
                }
            })
    }

    override fun loadBefore(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, RalsaNia>
    ) {}

    override fun loadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, RalsaNia>
    ) {
        postState(LoadState.LOADING)
        networkService.getMyStateList(
            ServiceProvider.createRequestBody(
                hashMapOf<String, Any>(
                    "pageSize" to params.requestedLoadSize,
                    "pageNo" to params.key,
                ).also {
                    Logger.i("size: ${params.requestedLoadSize}, key: ${params.key}")
                }
            )
        )
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<StateListResponse>() {
                override fun onNext(response: StateListResponse) {
                    postState(LoadState.DONE)
                    // Example: with totalPages 5, key 3 gives next key 4, and key 5 gives null.
                    val nextPageKey = if (response.totalPages > params.key) params.key + 1 else null
                    // Only entries with auth status 0 or 1 are shown
                    val list = response.list.filter { it.authStatus == 0 || it.authStatus == 1 }
                    // An empty page would end paging, so the next page is fetched in its place.
                    if (list.isEmpty() && nextPageKey != null) {
                        // The caller's callback is reused, so this request is answered with a
                        // later page's items and that page's next key. Each hop posts LOADING and
                        // DONE again.
                        loadAfter(PageKeyedDataSource.LoadParams(nextPageKey, params.requestedLoadSize), callback)
                        return
                    }
                    callback.onResult(toSocialStates(list), nextPageKey)
                }

                override fun onError(e: Throwable) {
                    viewModelScope.launch {
                        super.onError(e)
                    }
                    postState(LoadState.ERROR)
                }
            })
    }

    private fun postState(state: LoadState) {
        loadState.postValue(state)
    }
}
