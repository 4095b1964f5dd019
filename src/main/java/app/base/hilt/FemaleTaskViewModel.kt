/*
 * Backs a task dialog: it copies task items from saved state into a Compose snapshot list, claims
 * tasks on the server and marks items as completed. claimTask runs submitTask in the view model
 * scope. It then sets count to the claimed task id on success, or to null after passing any other
 * result to handleError.
 */
package app.base.hilt

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.RequestHelper
import app.network.ServiceProvider
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.mainpage.dialogs.femaletask.NewFemaleTaskItemModel
import com.welvidor.natives.ivp.mainpage.dialogs.femaletask.NewFemaleTaskPageModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

class FemaleTaskViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val _count = MutableLiveData<Int?>()
    /**
     * Falls back to defaultPageModel when the saved state has no entry under ARG_KEY, so the list
     * is never fed from null.
     */
    private val pageModel = savedStateHandle.get<NewFemaleTaskPageModel>(NewFemaleTaskDialogFragment.ARG_KEY) ?: defaultPageModel

    val count: LiveData<Int?> = _count

    private val _taskList: SnapshotStateList<NewFemaleTaskItemModel> = mutableStateListOf<NewFemaleTaskItemModel>()
    val taskList: List<NewFemaleTaskItemModel> = _taskList

    init {
        viewModelScope.launch {
            // Tasks are copied in once, when the view model is created. Later changes to
            // pageModel.taskList do not reach this list.
            _taskList += pageModel.taskList
        }
    }

    /**
     * Sends the task id as the only body field, built from a map; claimTask matches the result
     * against HttpResult.Success.
     */
    suspend fun submitTask(taskId: Int) = RequestHelper.requestDataDefault {
        val map = hashMapOf<String, Any>(
            "taskId" to taskId,
        )
        ServiceProvider.getAudioService()
            .receiveNewUserTask(
                ServiceProvider.createRequestBody(map)
            )
    }

    fun claimTask(taskId: Int) {
        viewModelScope.launch {
            val result = submitTask(taskId)
            when (result) {
                is HttpResult.Success -> _count.value = taskId
                else -> {
                    RequestHelper.handleError(result = result)
                    _count.value = null
                }
            }
        }
    }

    fun markTaskCompleted(taskId: Int) {
        val index = _taskList.indexOfFirst { it.taskId == taskId }
        if (index >= 0) {
            // A copy is assigned instead of changing the item in place, so the snapshot list
            // records a change. Only the first matching id is updated, and an unknown id does
            // nothing.
            _taskList[index] = _taskList[index].copy(prizeObtained = true)
        }
    }
}
