/*
 * Loads task information and claims rewards, publishing each outcome through LiveData. Each public
 * method launches a coroutine in viewModelScope and awaits one private suspend request built with
 * RequestHelper.requestDataDefault on ServiceProvider's audio service. refreshTasks converts a
 * successful response with toModel into dayTasks. claimPrize and claimRoller post Resource(true)
 * or Resource(false) and hand failed results to RequestHelper.handleError. Callers observe the
 * read-only LiveData, while only this class writes the mutable backing fields.
 */
package app.sevenday

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import resource.Resource
import app.network.RequestHelper
import app.network.ServiceProvider
import com.welvidor.ivp.core.api.model.Newer7dayTaskResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import kotlinx.coroutines.launch

class SevenDayTaskViewModel : ViewModel() {

    private val mutableDayTasks = MutableLiveData<Newer7dayModel>()
    val dayTasks: LiveData<Newer7dayModel> = mutableDayTasks

    private val mutablePrizeResult = MutableLiveData<Resource<Boolean>>()
    val obtainPrizeResultEvent: LiveData<Resource<Boolean>> = mutablePrizeResult

    private val mutableRollerResult = MutableLiveData<Resource<Boolean>>()
    val obtainRollerResultEvent: LiveData<Resource<Boolean>> = mutableRollerResult

    /**
     * Sends the task id as the single request field, keyed taskId; claimPrize checks only whether
     * the result is a Success.
     */
    private suspend fun requestTaskReward(taskId: String): HttpResult<Any> {
        val params = hashMapOf<String, Any>("taskId" to taskId)
        return RequestHelper.requestDataDefault {
            ServiceProvider.getAudioService().receiveSevenDayTaskAward(
                ServiceProvider.createRequestBody(params)
            )
        }
    }

    /**
     * Sends the day under the key dayNum.
     */
    private suspend fun requestDayReward(day: Int): HttpResult<Any> {
        val params = hashMapOf<String, Any>("dayNum" to day)
        return RequestHelper.requestDataDefault {
            ServiceProvider.getAudioService().receiveDrawNum(
                ServiceProvider.createRequestBody(params)
            )
        }
    }

    private suspend fun fetchTaskList(): HttpResult<Newer7dayTaskResponse> =
        RequestHelper.requestDataDefault {
            ServiceProvider.getAudioService().getSevenDayTaskInfo(
                ServiceProvider.createRequestBody()
            )
        }

    fun refreshTasks() {
        viewModelScope.launch {
            val tasks = fetchTaskList()
            // A failed fetch leaves the previous dayTasks value in place and reports nothing.
            if (tasks is HttpResult.Success) {
                // viewModelScope runs on the main dispatcher, so value can be set directly instead
                // of through postValue.
                mutableDayTasks.value = toModel(tasks.data)
            }
        }
    }

    fun claimPrize(taskId: String) {
        viewModelScope.launch {
            val result = requestTaskReward(taskId)
            if (result is HttpResult.Success) {
                // LiveData dispatches every assignment, so repeated claims notify observers again
                // even when the outcome is unchanged.
                mutablePrizeResult.value = Resource(true)
            } else {
                mutablePrizeResult.value = Resource(false)
                RequestHelper.handleError(result)
            }
        }
    }

    fun claimRoller(day: Int) {
        viewModelScope.launch {
            val result = requestDayReward(day)
            if (result is HttpResult.Success) {
                mutableRollerResult.value = Resource(true)
            } else {
                mutableRollerResult.value = Resource(false)
                RequestHelper.handleError(result)
            }
        }
    }
}
