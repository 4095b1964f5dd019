/*
 * Supplies a PageKeyedDataSource with pages fetched through AudioService.getFollowStateList, keyed
 * by 1-based page number. loadInitial always requests page 1 and loadAfter requests the key it is
 * given. Each builds a pageSize/pageNo map, turns it into a request body and subscribes an
 * observer. The observers convert the list with toSocialStates, derive the next key from
 * totalPages and report LOADING, DONE or ERROR through loadState. Paging only moves forward,
 * because loadBefore loads nothing.
 */
package ralsania.paging

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import androidx.paging.PageKeyedDataSource.LoadCallback
import androidx.paging.PageKeyedDataSource.LoadInitialCallback
import androidx.paging.PageKeyedDataSource.LoadInitialParams
import androidx.paging.PageKeyedDataSource.LoadParams
import api.AudioService
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import app.ralsania.LoadState
import com.welvidor.ivp.core.api.model.StateListResponse
import com.welvidor.natives.ivp.ralsania.data.RalsaNia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import observer.ApiObserver

@StabilityInferred(parameters = 0)
class RalsaNiaPagingSource(
    private val viewModelScope: CoroutineScope,
    private val networkService: AudioService,
) : PageKeyedDataSource<Int, RalsaNia>() {

    /**
     * Updated with postValue, so it can be set from any thread. Each request posts LOADING first,
     * then DONE or ERROR when its observer reports.
     */
    var loadState = MutableLiveData<LoadState>()

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, RalsaNia>) {
        postLoadState(LoadState.LOADING)
        val paramsMap = HashMap<String, Any>()
        paramsMap["pageSize"] = params.requestedLoadSize
        // params.key is the next-page value returned by the previous observer's onResult.
        paramsMap["pageNo"] = params.key

        networkService.getFollowStateList(ServiceProvider.buildRequestBody(paramsMap))
            .map(EmptyResponseMapper())
            .subscribe(AfterLoadObserver(params, callback))
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, RalsaNia>
    ) {
        postLoadState(LoadState.LOADING)
        val paramsMap = HashMap<String, Any>()
        paramsMap["pageSize"] = params.requestedLoadSize
        paramsMap["pageNo"] = 1
        networkService.getFollowStateList(ServiceProvider.buildRequestBody(paramsMap))
            .map(EmptyResponseMapper())
            .subscribe(InitialLoadObserver(callback))
    }

    /**
     * Loads nothing, and loadInitial passes null as the previous key, so no earlier pages exist.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, RalsaNia>) {

    }

    private fun postLoadState(state: LoadState) {
        this.loadState.postValue(state)
    }

    private inner class InitialLoadObserver(
        private val callback: LoadInitialCallback<Int, RalsaNia>,
    ) : ApiObserver<StateListResponse>() {

        override fun onNext(response: StateListResponse) {
            postLoadState(LoadState.DONE)
            // With totalPages 3 the next key is 2. With 1 or 0 it is null, and paging stops after
            // the first page.
            val nextPage = if (response.totalPages > 1) 2 else null
            callback.onResult(toSocialStates(response.list), null, nextPage)
        }

        override fun onError(e: Throwable) {
            // super.onError runs inside viewModelScope, while ERROR is posted at once without
            // waiting for it.
            viewModelScope.launch {
                super.onError(e)
            }
            postLoadState(LoadState.ERROR)
        }
    }

    private inner class AfterLoadObserver(
        private val params: LoadParams<Int>,
        private val callback: LoadCallback<Int, RalsaNia>,
    ) : ApiObserver<StateListResponse>() {

        override fun onNext(response: StateListResponse) {
            postLoadState(LoadState.DONE)
            // For example, key 2 with totalPages 3 gives next key 3, and key 3 gives null, which
            // ends the list.
            val nextPage = if (response.totalPages > params.key) params.key + 1 else null
            callback.onResult(toSocialStates(response.list), nextPage)
        }

        override fun onError(e: Throwable) {
            viewModelScope.launch {
                super.onError(e)
            }
            postLoadState(LoadState.ERROR)
        }
    }
}
