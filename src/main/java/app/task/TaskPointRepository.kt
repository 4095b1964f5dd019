/*
 * Holds one app-wide flag saying whether any task reward is still unclaimed, shared as LiveData.
 * Construction starts the first refresh on the injected scope. Callers may refresh again or set
 * the flag directly.
 */
package app.task

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.RequestHelper
import app.network.ServiceProvider
import com.welvidor.natives.ivp.common.bean.HttpResult
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 任务积分状态单一来源。
 */
@Singleton
class TaskPointRepository @Inject constructor(
    private val appScope: CoroutineScope,
) {
    private val _hasUnreceived = MutableLiveData<Boolean>()

    val hasUnreceived: LiveData<Boolean> = _hasUnreceived

    init {
        refreshTaskPoint()
    }

    fun refreshTaskPoint() {
        appScope.launch {
            val response = fetchTaskPoint()
            // A success maps hasNoReceive of 1 to true and any other value to false; every
            // non-success result also sets false.
            if (response is HttpResult.Success) {
                // Assigning value calls setValue, which LiveData only allows on the main thread,
                // so appScope must dispatch there.
                _hasUnreceived.value = response.data.hasNoReceive == 1
            } else {
                _hasUnreceived.value = false
            }
        }
    }

    /**
     * A refresh still in flight can finish later and overwrite a value set here.
     */
    fun setHasUnreceived(unreceived: Boolean) {
        _hasUnreceived.value = unreceived
    }

    private suspend fun fetchTaskPoint() = RequestHelper.requestDataDefault {
        ServiceProvider.audioService.checkNativeTask(
            ServiceProvider.createRequestBody()
        )
    }
}
