/*
 * Drives the roller screen through three LiveData streams: the remaining draw count with a
 * nine-slot prize grid, a message from a draw, and the list of draw records. Each public load
 * method launches a coroutine in viewModelScope and calls a private fetch method that wraps one
 * audio-service request in requestDataDefault. The LiveData values are set inside those
 * coroutines, which run on the main dispatcher, so the values can be set directly. The load
 * methods share no state and may be called in any order.
 */
package app.roller

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ServiceProvider
import app.network.handleError
import network.ifSuccessOrHandleError
import app.network.requestDataDefault
import com.welvidor.ivp.core.api.model.RollerDrawRecord
import com.welvidor.ivp.core.api.model.RollerDrawRecordResponse
import com.welvidor.ivp.core.api.model.RollerInfoResponse
import com.welvidor.ivp.core.api.model.RollerPrizeResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import kotlinx.coroutines.launch

class RollerViewModel : ViewModel() {

    private val _uiState = MutableLiveData<RollerModel>()
    val uiState: LiveData<RollerModel> = _uiState

    private val _message = MutableLiveData<String>()
    val message: LiveData<String> = _message

    private val _drawRecords = MutableLiveData<List<RollerDrawRecord>>()
    val drawRecords: LiveData<List<RollerDrawRecord>> = _drawRecords

    fun loadRollerInfo() {
        viewModelScope.launch {
            val result = fetchRollerInfo()
            result.ifSuccessOrHandleError { response ->
                val data = response.data
                // The prize list goes through buildAwardSlots, so the grid always has nine
                // entries, with slot 4 left null.
                _uiState.value = RollerModel(
                    drawCount = data.remainDrawNum,
                    prizeList = RollerUtils.buildAwardSlots(data.awardList),
                )
            }
        }
    }

    fun loadDrawRecords() {
        viewModelScope.launch {
            val result = fetchDrawRecords()
            // The whole record list is replaced on each call, and nothing is merged with earlier
            // results.
            result.ifSuccessOrHandleError { _drawRecords.value = it.data.list }
        }
    }

    private suspend fun fetchDrawRecords(): HttpResult<RollerDrawRecordResponse> {
        return requestDataDefault {
            ServiceProvider.audioService.getRollerDrawLog(ServiceProvider.createRequestBody())
        }
    }

    private suspend fun fetchRollerInfo(): HttpResult<RollerInfoResponse> {
        return requestDataDefault {
            ServiceProvider.audioService.getRollerInfo(ServiceProvider.createRequestBody())
        }
    }

    private suspend fun fetchPrize(): HttpResult<RollerPrizeResponse> {
        return requestDataDefault {
            ServiceProvider.audioService.drawRollerPrize(ServiceProvider.createRequestBody())
        }
    }

    /**
     * Runs one draw request, and each call sends a new request.
     */
    fun loadPrize() {
        viewModelScope.launch {
            val result = fetchPrize()
            // Only a Success result puts the award key into message.
            when (result) {
                is HttpResult.Success -> _message.value = result.data.awardInfo.awardKey
                else -> {
                    // Any other result still updates message before handleError runs, so observers
                    // see a change even when the draw fails.
                    _message.value = ""
                    handleError(result)
                }
            }
        }
    }
}
