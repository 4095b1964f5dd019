package ralsania.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import api.AudioService as ApiService
import app.observer.ApiObserver
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import app.ralsania.LoadState
import com.welvidor.ivp.core.api.model.StateListResponse
import com.welvidor.natives.ivp.ralsania.data.RalsaNia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Page keys are page numbers. loadAfter turns key k into the offset k * requestedLoadSize within a
 * freshly built sample list.
 */
class MockRalsaNiaPagingSource(
    private val viewModelScope: CoroutineScope,
    private val networkService: ApiService,
) : PageKeyedDataSource<Int, RalsaNia>() {
    var loadState = MutableLiveData<LoadState>()

    override fun loadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, RalsaNia>
    ) {
        postState(LoadState.LOADING)
        networkService
            .getStateList(
                ServiceProvider.createRequestBody(
                    hashMapOf<String, Any>(
                        "pageSize" to params.requestedLoadSize,
                        "pageNo" to 1,
                    )
                )
            )
            .map(EmptyResponseMapper())
            .subscribe(MockPageLoadObserver(callback, params.requestedLoadSize))
    }

    /**
     * The initial load passes a null previous key, so paging never asks for earlier pages.
     */
    override fun loadBefore(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, RalsaNia>
    ) {}

    override fun loadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, RalsaNia>
    ) {
        // Both LOADING and DONE are posted before the main thread runs, so observers may see only
        // DONE.
        loadState.postValue(LoadState.LOADING)

        val socialStates = SampleData.buildSocialStates()
        val currentKey = params.key
        // Example: with page size 10 and key 5, this delivers items 50..55, clamped to the 56
        // entries, with next key 6.
        if (socialStates.size > currentKey * params.requestedLoadSize) {
            callback.onResult(
                socialStates.subList(
                    currentKey * params.requestedLoadSize,
                    if (socialStates.size < currentKey * params.requestedLoadSize + params.requestedLoadSize) {
                        socialStates.size
                    } else currentKey * params.requestedLoadSize + params.requestedLoadSize
                ),
                currentKey + 1
            )
        }
        loadState.postValue(LoadState.DONE)
    }

    private fun postState(state: LoadState) {
        loadState.postValue(state)
    }

    // The response body is ignored; sample data is delivered instead.
    inner class MockPageLoadObserver(
        private val callback: PageKeyedDataSource.LoadInitialCallback<Int, RalsaNia>,
        private val loadSize: Int,
    ) : ApiObserver<StateListResponse>() {
        override fun onNext(response: StateListResponse) {
            postState(LoadState.DONE)
            // loadSize must not exceed 56, the sample list size, or subList throws. Next key 2
            // makes the first loadAfter start at 2 * page size.
            callback.onResult(SampleData.buildSocialStates().subList(0, loadSize), null, 2)
        }

        override fun onError(e: Throwable) {
            // ERROR is posted right away, without waiting for the launched super.onError.
            viewModelScope.launch {
                super.onError(e)
            }
            postState(LoadState.ERROR)
        }
    }
}
