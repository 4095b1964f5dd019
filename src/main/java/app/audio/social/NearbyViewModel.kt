/*
 * Loads a paged list of nearby dating entries and exposes the list, a load state and an
 * end-of-list flag through LiveData. getData picks a request function by page type and hands it to
 * requestNearbyList, which marks loading, runs the request in viewModelScope and, on success,
 * passes the data to handleNearbyList. nearbyList accumulates pages, restarting on page 1, and
 * each post is a deduplicated copy, so page 1 must come before later pages.
 */
package app.audio.social

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ralsania.LoadState
import resource.Resource
import app.network.RequestHelper
import app.network.ServiceProvider
import com.welvidor.ivp.core.api.model.DatingListResponse
import com.welvidor.ivp.core.api.model.SocialNearbyModel
import com.welvidor.natives.ivp.common.bean.HttpResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NearbyViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * A missing "type" falls back to the all-users type; any value other than the novice or all
     * types makes getData send no request.
     */
    private val pageType = savedStateHandle.get<Int>("type") ?: DatingType.TYPE_ALL.value
    private val nearbyList = ArrayList<SocialNearbyModel>()
    private val mutableNearbyList = MutableLiveData<List<SocialNearbyModel>>()
    val nearbyListLiveData: LiveData<List<SocialNearbyModel>> = mutableNearbyList
    private val mutableLoadState = MutableLiveData<LoadState>()
    val loadStateLiveData: LiveData<LoadState> = mutableLoadState
    private val mutableEvent = MutableLiveData<Resource<Boolean>>()
    val eventLiveData: LiveData<Resource<Boolean>> = mutableEvent

    private fun requestNearbyList(
        page: Int,
        request: suspend (Int) -> HttpResult<DatingListResponse>
    ) {
        // Set before the launch, so observers see LOADING even if the request returns at once; a
        // non-Success result only sets ERROR and leaves the list as it was.
        mutableLoadState.value = LoadState.LOADING
        viewModelScope.launch {
            when (val result = request(page)) {
                is HttpResult.Success -> {
                    mutableLoadState.value = LoadState.DONE
                    handleNearbyList(page, result.data)
                }
                else -> {
                    mutableLoadState.value = LoadState.ERROR
                }
            }
        }
    }

    private fun handleNearbyList(page: Int, data: DatingListResponse) {
        if (page == 1) {
            nearbyList.clear()
        }

        val list = data.list.map {
            SocialNearbyModel(it)
        }
        nearbyList.addAll(list)
        // No more pages to load
        if (list.isEmpty() || list.size < PAGE_SIZE && page >= data.totalPages) {
            mutableEvent.value = Resource(true)
        }
        // An empty later page reposts nothing, so observers keep the last list.
        if (list.isNotEmpty() || page == 1) {
            // distinctBy keeps the first entry per userId, so a repeated user stays at its earlier
            // position; the copy keeps the posted list apart from nearbyList, which later pages
            // change.
            mutableNearbyList.value = ArrayList(nearbyList.distinctBy { it.item.userId })
        }
    }

    fun getData(page: Int = 1, openP2p: Boolean) {
        if (pageType == DatingType.TYPE_NOVICE.value) {
            requestNearbyList(page, ::getNewUserDatingList)
        } else if (pageType == DatingType.TYPE_ALL.value) {
            requestNearbyList(page) {
                if (openP2p) {
                    getNewDatingList(it)
                } else {
                    getDatingList(it)
                }
            }
        }
    }

    private fun buildRequestParams(page: Int) = hashMapOf<String, Any>(
        "pageSize" to PAGE_SIZE,
        "pageNo" to page
    )

    private suspend fun getNewUserDatingList(
        page: Int
    ) = RequestHelper.requestDataDefault {
        ServiceProvider.audioService.getNewUserDatingList(
            ServiceProvider.createRequestBody(buildRequestParams(page))
        )
    }

    private suspend fun getDatingList(
        page: Int
    ) = RequestHelper.requestDataDefault {
        // getDatingList is the Observable form (DatingListFragment subscribes to it); its one
        // answer is awaited off the main thread.
        withContext(Dispatchers.IO) {
            ServiceProvider.audioService.getDatingList(
                ServiceProvider.createRequestBody(buildRequestParams(page))
            ).blockingFirst()
        }
    }

    private suspend fun getNewDatingList(
        page: Int
    ) = RequestHelper.requestDataDefault {
        ServiceProvider.audioService.getNewDatingList(
            ServiceProvider.createRequestBody(buildRequestParams(page))
        )
    }

    fun resetEventState() {
        // LiveData replays its last value to new observers, so this clears a delivered end-of-list
        // flag.
        mutableEvent.value = Resource(false)
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
