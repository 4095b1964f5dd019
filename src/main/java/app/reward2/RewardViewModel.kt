/*
 * Hilt-injected view model that fetches today's income through audioService when asked and
 * publishes it on reward.
 */
package app.reward2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ServiceProvider
import network.ifSuccess
import app.network.requestDataDefault
import com.welvidor.ivp.core.api.model.RewardInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
internal class RewardViewModel @Inject constructor() : ViewModel() {

    private val rewardData = MutableLiveData<RewardInfo>()
    val reward: LiveData<RewardInfo> = rewardData

    fun requestReward() {
        // Runs in viewModelScope, so the request is cancelled when the view model is cleared; only
        // a successful result updates reward, and a failure leaves the earlier value in place.
        viewModelScope.launch {
            val result = requestDataDefault { ServiceProvider.audioService.getTodayIncome(ServiceProvider.createRequestBody()) }
            result.ifSuccess {
                rewardData.value = it.data!!
            }
        }
    }
}
