/*
 * Serves one fixed RalsaNia as the whole data set. loadInitial returns a one-element page with no
 * neighbouring keys, so the paging library never asks for more, and loadAfter and loadBefore load
 * nothing. loadState goes straight to DONE, giving it the same loadState shape as
 * RalsaNiaPagingSource.
 */
package ralsania.paging

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import androidx.paging.PageKeyedDataSource.LoadCallback
import androidx.paging.PageKeyedDataSource.LoadInitialCallback
import androidx.paging.PageKeyedDataSource.LoadInitialParams
import androidx.paging.PageKeyedDataSource.LoadParams
import app.ralsania.LoadState
import com.welvidor.natives.ivp.ralsania.data.RalsaNia

@StabilityInferred(parameters = 0)
class SingleItemPagingSource(
    private val stateItem: RalsaNia,
) : PageKeyedDataSource<Int, RalsaNia>() {
    var loadState = MutableLiveData<LoadState>()

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, RalsaNia>
    ) {
        updateState(LoadState.DONE)
        val page = listOf(stateItem)
        // Null previous and next keys mark this page as the only one.
        callback.onResult(page, null, null)
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, RalsaNia>) {

    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, RalsaNia>) {

    }

    private fun updateState(state: LoadState) {
        this.loadState.postValue(state)
    }
}
