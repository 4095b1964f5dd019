/*
 * Loads recharge task progress into an observable LiveData and claims daily rewards, running both
 * network calls in viewModelScope coroutines. loadRechargeTask publishes the fetched response to
 * rechargeTask. receiveGift sends the claim request; on success it shows a toast, reloads progress
 * and, if asked, posts UpdateGiftPackEvent on the default EventBus.
 */
package app.reward

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.ToastUtils
import app.network.ServiceProvider
import network.ifSuccess
import network.ifSuccessOrHandleError
import app.network.requestDataDefault
import com.welvidor.ivp.core.api.model.RechargeTaskResponse
import com.welvidor.natives.ivp.common.bean.event.UpdateGiftPackEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class RechargeTaskViewModel : ViewModel() {

    private val mutableRechargeTask: MutableLiveData<RechargeTaskResponse> = MutableLiveData()

    val rechargeTask: LiveData<RechargeTaskResponse> = mutableRechargeTask

    fun loadRechargeTask() {
        viewModelScope.launch {
            requestRechargeTask().ifSuccess {
                // Setting value directly needs the main thread, which viewModelScope's default
                // dispatcher provides.
                mutableRechargeTask.value = it.data!!
            }
        }
    }

    fun receiveGift(dayNum: Int, roundId: String, notifyGiftPack: Boolean) {
        viewModelScope.launch {
            requestReceiveGift(dayNum, roundId)
                .ifSuccessOrHandleError {
                    ToastUtils.show("领取成功")
                    // The reload refreshes rechargeTask so observers see the day just claimed.
                    loadRechargeTask()
                    if (notifyGiftPack) {
                        // Only posted when the caller passes notifyGiftPack as true.
                        EventBus.getDefault().post(UpdateGiftPackEvent())
                    }
                }
        }
    }

    private suspend fun requestReceiveGift(dayNum: Int, roundId: String) =
        requestDataDefault {
            // The claimed day number and round id are sent under these keys.
            val map = hashMapOf<String, Any>(
                "receiveDayNum" to dayNum,
                "roundId" to roundId
            )
            ServiceProvider.audioService.receiveNewRechargeReward(ServiceProvider.toRequestBody(map))
        }

    private suspend fun requestRechargeTask() =
        requestDataDefault {
            ServiceProvider.audioService.getRechargeProgress(ServiceProvider.defaultRequestBody())
        }

}
