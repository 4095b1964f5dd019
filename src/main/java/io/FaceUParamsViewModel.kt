/*
 * Loads face-parameter settings from the audio service and saves edited ones back, exposing the
 * results through LiveData. loadFaceUParams and saveFaceUParams each launch in viewModelScope and
 * run their request on the IO dispatcher through RequestHelper. Each then writes its LiveData with
 * setValue after withContext returns. Only the load path drives the inherited loading flag: it
 * posts true before fetching and clears it afterwards.
 */
package io

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.ToastUtils
import app.network.RequestHelper
import app.network.ServiceProvider
import balance.BalanceViewModel
import com.welvidor.ivp.core.api.model.FaceUParamsResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import resource.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FaceUParamsViewModel : BalanceViewModel() {

    private val paramsMutable: MutableLiveData<FaceUParamsResponse> = MutableLiveData()
    /**
     * Read-only view of paramsMutable; it changes only after a successful fetch.
     */
    var params: LiveData<FaceUParamsResponse> = paramsMutable

    private val saveCompletedMutable: MutableLiveData<Resource<Boolean>> = MutableLiveData()
    var saveCompletedEvent: LiveData<Resource<Boolean>> = saveCompletedMutable

    private suspend fun fetchFaceUParams(): HttpResult<FaceUParamsResponse> {
        loading.postValue(true)

        // The fetch sends an empty map as its request body, so it carries no filter or key.
        val map: HashMap<String, Any?> = HashMap()
        return withContext(Dispatchers.IO) {
            RequestHelper.requestDataDefault {
                ServiceProvider.getAudioService().getFaceUParams(ServiceProvider.createRequestBody(map))
            }
        }
    }

    fun loadFaceUParams() {
        viewModelScope.launch {
            val data = fetchFaceUParams()
            // Both branches clear the loading flag posted in fetchFaceUParams.
            if (data is HttpResult.Success) {
                // On failure, params keeps whatever value it held before.
                paramsMutable.value = data.data
                loading.value = false
            } else {
                loading.value = false
            }
        }
    }

    private suspend fun postFaceUParams(map: HashMap<String, Any?>):
            HttpResult<*> {

        return withContext(Dispatchers.IO) {
            RequestHelper.requestDataDefault {
                ServiceProvider.getAudioService().saveSkinCare(ServiceProvider.createRequestBody(map))
            }
        }
    }

    fun saveFaceUParams(map: HashMap<String, Any?>) {
        viewModelScope.launch {
            val data = postFaceUParams(map)
            if (data is HttpResult.Success) {
                ToastUtils.showShort("\u4fdd\u5b58\u6210\u529f")
            }
            // This is set once the request returns, on both success and failure; only the toast
            // depends on success.
            saveCompletedMutable.value = Resource(true)
        }
    }
}
