/*
 * Loads the user's tag list when the view model is built and exposes it as LiveData. It also saves
 * the user's checked tag ids and reports the outcome as a boolean Resource. Loading runs in
 * viewModelScope, while saving is launched in the injected appScope instead.
 */
package com.welvidor.natives.ivp.profile.tag

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import resource.Resource
import app.network.ServiceProvider
import app.network.handleError
import network.ifSuccessOrHandleError
import app.network.requestDataDefault
import com.welvidor.ivp.core.api.model.TagListResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@HiltViewModel
class ChooseTagViewModel @Inject constructor(
    private val appScope: CoroutineScope,
) :
    ViewModel() {

    /**
     * Only this class writes the tag list; observers read it through tagList.
     */
    private val tagListData = MutableLiveData<TagListResponse>()
    val tagList: LiveData<TagListResponse> = tagListData
    /**
     * Set to true when the save succeeds, and to false after any other result once handleError has
     * run.
     */
    private val resultData = MutableLiveData<Resource<Boolean>>()
    val result: LiveData<Resource<Boolean>> = resultData

    /**
     * Loading starts on construction, so observers get data without calling loadTagList first.
     */
    init {
        loadTagList()
    }

    /**
     * The ids string is sent as the single "ids" field of the request body.
     */
    private suspend fun postTagIds(ids: String): HttpResult<Any> {
        val map = hashMapOf<String, Any>("ids" to ids)
        return requestDataDefault {
            ServiceProvider.audioService.saveUserTags(ServiceProvider.createRequestBody(map))
        }
    }

    fun submitCheckedTags(checkedIdList: ArrayList<Int>) {
        // The ids are joined with commas, so [3, 7, 12] becomes "3,7,12". An empty list sends an
        // empty string.
        val ids = if (checkedIdList.isEmpty()) "" else checkedIdList.joinToString(",")

        appScope.launch {
            when (val response = postTagIds(ids)) {
                is HttpResult.Success -> {
                    resultData.value = Resource(true)
                }
                else -> {
                    handleError(response)
                    resultData.value = Resource(false)
                }
            }
        }
    }

    /**
     * Can be called again to reload. tagListData is set only inside the success block, so a
     * failure leaves the previous value unchanged.
     */
    fun loadTagList() {
        viewModelScope.launch {
            fetchTagList().ifSuccessOrHandleError {
                tagListData.value = it.data!!
            }
        }
    }

    private suspend fun fetchTagList(): HttpResult<TagListResponse> {
        return requestDataDefault {
            ServiceProvider.audioService.getUserTagList(ServiceProvider.createRequestBody())
        }
    }
}
