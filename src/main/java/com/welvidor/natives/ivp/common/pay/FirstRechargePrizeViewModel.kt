/*
 * Loads first-recharge prize info for the prize activity and exposes it as read-only LiveData.
 * fetchPrize launches in viewModelScope, runs the request on the IO dispatcher, then, back on the
 * launching context, either publishes a successful result or hands any other result to
 * RequestHelper.handleError. Each call starts an independent request; nothing cancels or merges
 * overlapping ones.
 */
package com.welvidor.natives.ivp.common.pay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.RequestHelper
import app.network.ServiceProvider
import com.welvidor.ivp.core.api.model.FirstRechargePrizeResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class FirstRechargePrizeViewModel @Inject constructor() : ViewModel() {
    /**
     * Only this class writes the value; the public prize getter exposes it as read-only LiveData.
     */
    private val mutablePrize = MutableLiveData<FirstRechargePrizeResponse>()
    val prize: LiveData<FirstRechargePrizeResponse>
        get() = mutablePrize

    fun fetchPrize() {
        viewModelScope.launch {
            // Any result that is not Success leaves the LiveData untouched, so observers keep
            // their previous value.
            when (val result = requestPrizeResult()) {
                is HttpResult.Success -> mutablePrize.value = result.data
                else -> RequestHelper.handleError(result)
            }
        }
    }

    private suspend fun requestPrizeResult(): HttpResult<FirstRechargePrizeResponse> =
        withContext(Dispatchers.IO) {
            RequestHelper.requestData { ServiceProvider.openApiService().firstRechargePrizeInfo() }
        }
}
