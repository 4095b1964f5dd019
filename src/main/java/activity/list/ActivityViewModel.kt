/*
 * Holds the activity list for the screen, requesting it once on creation and again on each
 * loadActivities call.
 */
package activity.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.RequestHelper
import app.network.ServiceProvider
import network.ifSuccess
import com.welvidor.ivp.core.api.model.ActivityBean
import com.welvidor.ivp.core.api.model.ActivityResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import kotlinx.coroutines.launch

class ActivityViewModel : ViewModel() {
    private val mutableActivities = MutableLiveData<List<ActivityBean>>()
    val activities: LiveData<List<ActivityBean>> = mutableActivities

    init {
        loadActivities()
    }

    fun loadActivities() {
        // Each call launches a new request in viewModelScope, which is cancelled when the model is
        // cleared. The list is set only inside the ifSuccess block, so a failed request leaves the
        // previous value in place.
        viewModelScope.launch {
            requestActivities().ifSuccess {
                mutableActivities.value = it.data.list
            }
        }
    }

    private suspend fun requestActivities(): HttpResult<ActivityResponse> = RequestHelper.requestDataDefault {
        ServiceProvider.audioService.getActivityList(
            ServiceProvider.createRequestBody()
        )
    }
}
