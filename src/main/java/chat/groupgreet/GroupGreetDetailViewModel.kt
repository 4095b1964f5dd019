package chat.groupgreet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.RequestHelper
import app.network.ServiceProvider
import network.ifSuccessOrHandleError
import com.welvidor.ivp.core.api.model.GroupGreetDetailResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.rongim.greeting.group.GroupGreetHistoryModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

class GroupGreetDetailViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Null when the key is missing; then no request runs and detail never emits.
     */
    private val messageId = savedStateHandle.get<String>(MESSAGE_ID_KEY)
    private val detailState = MutableLiveData<GroupGreetHistoryModel>()
    val detail: LiveData<GroupGreetHistoryModel> = detailState

    init {
        // Runs once per ViewModel instance, so a configuration change does not refetch.
        messageId?.let(::loadDetail)
    }

    private fun loadDetail(msgId: String) {
        viewModelScope.launch {
            // Only a success writes detailState; on failure it stays unset and observers get
            // nothing.
            fetchDetail(msgId).ifSuccessOrHandleError { response ->
                detailState.value = response.data.groupMsg.toHistoryModel()
            }
        }
    }

    private suspend fun fetchDetail(
        msgId: String,
    ): HttpResult<GroupGreetDetailResponse> {
        // The server reads the id under "msgId", not under the saved-state key name.
        val params = hashMapOf<String, Any>("msgId" to msgId)

        return RequestHelper.requestDataDefault {
            ServiceProvider.audioService.getGroupGreetDetail(ServiceProvider.createRequestBody(params))
        }
    }
}
