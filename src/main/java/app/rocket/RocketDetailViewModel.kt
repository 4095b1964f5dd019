/*
 * Loads rocket detail over the network and publishes it as LiveData. loadDetail starts a coroutine
 * that calls requestDetail. requestDetail wraps the service call in requestDataDefault. On success
 * the response data goes through toRocketDetail into the exposed model.
 */
package app.rocket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ServiceProvider
import network.ifSuccessOrHandleError
import app.network.requestDataDefault
import com.welvidor.ivp.core.api.model.RocketDetailResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import kotlinx.coroutines.launch

internal class RocketDetailViewModel : ViewModel() {

    private val mutableDetail = MutableLiveData<RocketDetailModel>()
    /**
     * Exposed as read-only LiveData so observers cannot push values themselves.
     */
    val uiModel: LiveData<RocketDetailModel> = mutableDetail

    /**
     * Each call starts a separate request with no deduplication, so the last success to arrive
     * overwrites the value. Pending work is cancelled when the ViewModel is cleared.
     */
    fun loadDetail() {
        viewModelScope.launch {
            requestDetail().ifSuccessOrHandleError { result ->
                mutableDetail.value = toRocketDetail(result.data)
            }
        }
    }

    private suspend fun requestDetail(): HttpResult<RocketDetailResponse> {
        return requestDataDefault {
            ServiceProvider.audioService.getMatchmakerDetail(ServiceProvider.createRequestBody())
        }
    }
}
