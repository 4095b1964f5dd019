package ralsania.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import api.AudioService
import app.observer.ApiObserver
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import app.ralsania.LoadState
import com.welvidor.ivp.core.api.model.StateListResponse
import com.welvidor.natives.ivp.ralsania.data.RalsaNia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Page keys are page numbers. loadAfter turns key k into the offset initialLoadSize + (k - 2) *
 * requestedLoadSize within a freshly built sample list.
 */
class MockRalsaNiaPagingSource(
    private val viewModelScope: CoroutineScope,
    private val networkService: AudioService,
) : PageKeyedDataSource<Int, RalsaNia>() {
    var loadState = MutableLiveData<LoadState>()
    private var initialLoadSize = 0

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
        val start = initialLoadSize + (currentKey - 2) * params.requestedLoadSize
        // Example: with initial size 20, page size 10 and key 5, this delivers items 50..55,
        // clamped to the 56 entries, with next key 6.
        if (socialStates.size > start) {
            callback.onResult(
                socialStates.subList(
                    start,
                    if (socialStates.size < start + params.requestedLoadSize) {
                        socialStates.size
                    } else start + params.requestedLoadSize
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
            // loadSize is clamped to the sample list size. Next key 2 makes the first loadAfter
            // start right after the delivered items.
            val socialStates = SampleData.buildSocialStates()
            val items = socialStates.subList(0, minOf(loadSize, socialStates.size))
            initialLoadSize = items.size
            callback.onResult(items, null, 2)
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
