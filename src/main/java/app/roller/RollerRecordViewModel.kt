/*
 * Fetches a list of roller draw records through the audio service and exposes it as read-only
 * LiveData. loadRecords starts a coroutine in viewModelScope, so the request is cancelled when the
 * ViewModel is cleared, and fetchRecords wraps the service call in requestDataDefault.
 */
package app.roller

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ServiceProvider
import network.ifSuccessOrHandleError
import app.network.requestDataDefault
import com.welvidor.ivp.core.api.model.MyRollerDrawRecord
import com.welvidor.ivp.core.api.model.MyRollerDrawRecordResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import kotlinx.coroutines.launch

class RollerRecordViewModel : ViewModel() {

    private val _records = MutableLiveData<List<MyRollerDrawRecord>>()
    val records: LiveData<List<MyRollerDrawRecord>> = _records

    fun loadRecords() {
        viewModelScope.launch {
            val result = fetchRecords()
            // Each result replaces the whole list, so two overlapping loadRecords calls leave
            // whichever response arrives last.
            result.ifSuccessOrHandleError { _records.value = it.data.list }
        }
    }

    private suspend fun fetchRecords(): HttpResult<MyRollerDrawRecordResponse> {
        return requestDataDefault {
            ServiceProvider.audioService.getMyRollerDrawLog(ServiceProvider.createRequestBody())
        }
    }
}
