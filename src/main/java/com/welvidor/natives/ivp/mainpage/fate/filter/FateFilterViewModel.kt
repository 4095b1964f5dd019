package com.welvidor.natives.ivp.mainpage.fate.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ServiceProvider
import app.network.requestDataDefault
import com.welvidor.ivp.core.api.model.FateResponse
import com.welvidor.ivp.core.api.model.SeekCondition
import com.welvidor.natives.ivp.common.bean.HttpResult
import dagger.hilt.android.lifecycle.HiltViewModel
import fate.FateInfoInMemoryDataSource
import fate.FateRemoteDataSource
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class FateFilterViewModel @Inject constructor(
    private val fateInfoUseCase: FateRemoteDataSource,
    private val fateInfoInMemoryDataSource: FateInfoInMemoryDataSource
) : ViewModel() {

    private val mutableSeekCondition = MutableLiveData<SeekCondition>()
    val seekCondition: LiveData<SeekCondition> = mutableSeekCondition

    /**
     * Starts false so the indicator stays hidden until a response is applied.
     */
    private val mutableHasRemainDays = MutableLiveData<Boolean>(false)
    val hasRemainDays: LiveData<Boolean> = mutableHasRemainDays

    private val mutableFilterSubmitted = MutableLiveData<Boolean>()
    val filterSubmitted: LiveData<Boolean> = mutableFilterSubmitted

    fun loadFateInfo() {
        // A cached response skips the network request; on a miss, fetchFateInfo fills the cache
        // for later calls.
        if (fateInfoInMemoryDataSource.fateResponse == null) {
            fetchFateInfo()
        } else {
            applyFateResponse(fateInfoInMemoryDataSource.fateResponse!!)
        }
    }

    /**
     * Applies fate response data to update UI state.
     *
     * @param response The fate information response containing day count and condition.
     */
    private fun applyFateResponse(response: FateResponse) {
        // Only a positive count shows the indicator; a remainDayNum of 0 gives false.
        mutableHasRemainDays.value = response.remainDayNum > 0
        mutableSeekCondition.value = response.seekCondition
    }

    /**
     * Calls setup fate API to register search conditions.
     */
    private suspend fun searchFateCandidates(
        ageRangeStart: Int,
        ageRangeEnd: Int,
        location: String
    ) = requestDataDefault {
        // Ages and location are sent exactly as given, with no range or ordering check.
        val params = HashMap<String, Any>()
        params["minAge"] = ageRangeStart
        params["maxAge"] = ageRangeEnd
        params["address"] = location
        ServiceProvider.audioService.setupFate(ServiceProvider.createRequestBody(params))
    }

    /**
     * Fetches fate module info from remote.
     *
     * On success: stores data in memory cache and applies it to UI state.
     * On failure: defaults seek condition and hides remaining days indicator.
     */
    fun fetchFateInfo() {
        viewModelScope.launch {
            // Every non-Success result takes the fallback branch.
            when (val response = fateInfoUseCase.fetchFateResponse()) {
                is HttpResult.Success -> {
                    // Cache before applying, so a later loadFateInfo reuses this response without
                    // another request.
                    fateInfoInMemoryDataSource.updateFromResponse(response.data)
                    applyFateResponse(response.data)
                }

                else -> {
                    mutableHasRemainDays.value = false
                    // A fixed condition still goes out to observers when the request fails.
                    mutableSeekCondition.value = SeekCondition("", 50, 18)
                }
            }
        }
    }

    /**
     * Submits fate search filter conditions.
     *
     * Calls setup fate API and updates cache.
     */
    fun submitFilter(ageRangeStart: Int, ageRangeEnd: Int, location: String) {
        viewModelScope.launch {
            val result = searchFateCandidates(ageRangeStart, ageRangeEnd, location)
            // Runs only after the request succeeds, so a later loadFateInfo shows
            // the submitted filter without refetching.
            if (result is HttpResult.Success) {
                fateInfoInMemoryDataSource.updateSeekCondition(ageRangeStart, ageRangeEnd, location)
                mutableFilterSubmitted.value = true
            }
        }
    }
}
