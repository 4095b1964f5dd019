/*
 * Pages another user's posts into a PageKeyedDataSource from an Rx network call, using page
 * numbers that start at 1 as keys. loadInitial requests page 1 and loadAfter requests params.key,
 * both for the same userId and requested size. Each passes the response through
 * EmptyResponseMapper, converts the list with toSocialStates and gives paging the next key, or
 * null once totalPages is reached. Progress goes out through loadState as LOADING, then DONE or
 * ERROR, using postValue so the callbacks may run off the main thread.
 */
package ralsania.paging

import api.AudioService
import app.network.ServiceProvider
import app.observer.ApiObserver
import app.retry.EmptyResponseMapper
import app.ralsania.LoadState
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.welvidor.ivp.core.api.model.StateListResponse
import com.welvidor.natives.ivp.ralsania.data.RalsaNia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 加载他人动态
 */
class RalsaNiaPagingSource3(
    private val viewModelScope: CoroutineScope,
    private val networkService: AudioService,
    private val targetUserId: Int,
) :
    PageKeyedDataSource<Int, RalsaNia>() {

    /**
     * Within this class it is written only through updateLoadState.
     */
    var loadState: MutableLiveData<LoadState> = MutableLiveData()

    private fun updateLoadState(loadState: LoadState) {
        this.loadState.postValue(loadState)
    }

    /**
     * Left empty because loadInitial passes null as the previous key, so paging never asks for
     * earlier pages.
     */
    override fun loadBefore(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, RalsaNia>,
    ) {
    }

    override fun loadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, RalsaNia>,
    ) {
        updateLoadState(LoadState.LOADING)
        val map = hashMapOf<String, Any>("pageSize" to params.requestedLoadSize, "pageNo" to params.key)
        map["userId"] = targetUserId
        networkService.getOtherStateList(ServiceProvider.createRequestBody(map))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<StateListResponse>() {
                override fun onNext(response: StateListResponse) {
                    updateLoadState(LoadState.DONE)
                    // For example, with totalPages 3, key 3 gives null and ends paging, while key
                    // 2 gives 3.
                    val nextPageNumber = if (response.totalPages > params.key) {
                        params.key + 1
                    } else {
                        null
                    }
                    callback.onResult(toSocialStates(response.list), nextPageNumber)
                }

                override fun onError(e: Throwable) {
                    // The base error handling runs in a coroutine on the given scope, while the
                    // ERROR state is posted straight away.
                    viewModelScope.launch { super.onError(e) }
                    updateLoadState(LoadState.ERROR)
                }
            })
    }

    override fun loadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, RalsaNia>,
    ) {
        updateLoadState(LoadState.LOADING)
        val map = hashMapOf<String, Any>("pageSize" to params.requestedLoadSize, "pageNo" to 1)
        map["userId"] = targetUserId
        networkService.getOtherStateList(ServiceProvider.createRequestBody(map))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<StateListResponse>() {
                override fun onNext(response: StateListResponse) {
                    updateLoadState(LoadState.DONE)
                    // Page 1 is what was just loaded, so a second page exists only when totalPages
                    // is above 1.
                    val nextPageNumber = if (response.totalPages > 1) {
                        2
                    } else {
                        null
                    }
                    callback.onResult(toSocialStates(response.list), null, nextPageNumber)
                }

                override fun onError(e: Throwable) {
                    viewModelScope.launch { super.onError(e) }
                    updateLoadState(LoadState.ERROR)
                }
            })
    }
}
