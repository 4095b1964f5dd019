/*
 * Loads the task lists and claims task rewards, exposing results as LiveData for observers.
 * loadDailyTasks reads both lists from a single response and turns each into list items through
 * buildItems, which marks the first and last rows. claimReward sends one task id and, on success,
 * posts that id to the daily or regular received LiveData, chosen by the caller's flag. Both run
 * in viewModelScope, so pending requests stop when the ViewModel is cleared.
 */
package app.task

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.ToastUtils
import app.network.RequestHelper
import app.network.ServiceProvider
import network.ifSuccess
import network.ifSuccessOrHandleError
import resource.Resource
import com.welvidor.ivp.core.api.model.TaskBean
import com.welvidor.natives.ivp.common.bean.HttpResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class DailyTaskViewModel @Inject constructor() : ViewModel() {

    private val _taskList = MutableLiveData<List<TaskListItem>>()
    val taskList: LiveData<List<TaskListItem>> = _taskList

    private val _dailyList = MutableLiveData<List<TaskListItem>>()
    val dailyList: LiveData<List<TaskListItem>> = _dailyList

    private val _dailyReceived = MutableLiveData<Resource<Int>>()
    val dailyReceived: LiveData<Resource<Int>> = _dailyReceived

    private val _taskReceived = MutableLiveData<Resource<Int>>()
    val taskReceived: LiveData<Resource<Int>> = _taskReceived

    fun loadDailyTasks() {
        viewModelScope.launch {
            val response = fetchDailyTaskList()
            response.ifSuccess {
                // An empty list skips the update, so observers keep the list they last received
                // instead of getting an empty one.
                if (it.data.list.isNotEmpty()) {
                    _taskList.value = buildItems(it.data.list)
                }
                if (it.data.dailyList.isNotEmpty()) {
                    _dailyList.value = buildItems(it.data.dailyList)
                }
            }
        }
    }

    /**
     * isDaily must match the list the task was shown in, because it alone decides which LiveData
     * gets the id.
     */
    fun claimReward(taskId: Int, isDaily: Boolean) {
        viewModelScope.launch {
            val response = claimTask(taskId)
            response.ifSuccessOrHandleError {
                // The toast and the LiveData update sit inside the success block, so they happen
                // only for a successful claim.
                ToastUtils.showToast("领取成功")
                if (isDaily) {
                    _dailyReceived.value = Resource(taskId)
                } else {
                    _taskReceived.value = Resource(taskId)
                }
            }
        }
    }

    private suspend fun fetchDailyTaskList() = RequestHelper.requestDataDefault {
        ServiceProvider.audioService.getDailyTaskInfo(
            ServiceProvider.createRequestBody()
        )
    }

    private suspend fun claimTask(taskId: Int): HttpResult<out Any> {
        // The request body carries the id as its only entry, under the key "taskId".
        val map = hashMapOf<String, Any>("taskId" to taskId)
        return RequestHelper.requestDataDefault {
            ServiceProvider.audioService.getNativeTaskAward(
                ServiceProvider.createRequestBody(map)
            )
        }
    }

    /**
     * Example: three beans give items where top is true only at index 0 and bottom only at index
     * 2; a single bean is both top and bottom.
     */
    private fun buildItems(taskBeans: List<TaskBean>): ArrayList<TaskListItem.TaskItem> {
        val result = ArrayList<TaskListItem.TaskItem>()
        taskBeans.forEachIndexed { index, taskBean ->
            result.add(
                TaskListItem.TaskItem(
                    taskBean = taskBean,
                    top = index == 0,
                    bottom = index == taskBeans.lastIndex
                )
            )
        }
        return result
    }
}
