/*
 * Fetches fate counters from the remote source, writes them into the shared in-memory cache, and
 * publishes them as a FateModel through LiveData. A separate path requests fate messages from the
 * audio service and publishes either the response or null. Both paths run in viewModelScope, so
 * results arrive later and are cancelled when the ViewModel is cleared.
 */
package com.welvidor.natives.ivp.mainpage.fate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welvidor.ivp.core.api.model.FateResponse
import com.welvidor.ivp.core.api.model.ReceiveFateMessageResponse
import com.welvidor.natives.ivp.common.bean.HttpResult

import dagger.hilt.android.lifecycle.HiltViewModel

import fate.FateInfoInMemoryDataSource
import fate.FateRemoteDataSource

import javax.inject.Inject

import kotlinx.coroutines.launch

import app.network.ServiceProvider
import network.ifSuccessOrHandleError
import app.network.requestDataDefault

@HiltViewModel
class FateViewModel @Inject constructor(
    private val fateInfoInMemoryDataSource: FateInfoInMemoryDataSource,
    private val fateInfoUseCase: FateRemoteDataSource,
) : ViewModel() {

    private var mutableFateModel = MutableLiveData<FateModel>()
    private val fateModel: LiveData<FateModel> = mutableFateModel

    private var mutableReceiveFateMessage = MutableLiveData<ReceiveFateMessageResponse?>()
    private val receiveFateMessageData: LiveData<ReceiveFateMessageResponse?> = mutableReceiveFateMessage

    fun loadFateInfo() {
        viewModelScope.launch {
            fateInfoUseCase.fetchFateResponse()
                .ifSuccessOrHandleError {
                    // The shared cache is filled before the model is emitted. GardeVelViewModel
                    // checks this cache to decide whether it needs its own fetch.
                    fateInfoInMemoryDataSource.updateFromResponse(it.data)
                    updateFateModel(it.data)
                }
        }
    }

    fun getFateModelLiveData(): LiveData<FateModel> = fateModel

    fun getReceiveFateMessageLiveData(): LiveData<ReceiveFateMessageResponse?> = receiveFateMessageData

    fun receiveFateMessage() {
        viewModelScope.launch {
            // Any non-success result publishes null, so observers see a failure as a cleared
            // message rather than the previous one.
            when (val result = fetchReceiveFateMessage()) {
                is HttpResult.Success -> {
                    mutableReceiveFateMessage.value = result.data
                }
                else -> {
                    mutableReceiveFateMessage.value = null
                }
            }
        }
    }

    private suspend fun fetchReceiveFateMessage(): HttpResult<ReceiveFateMessageResponse> {
        return requestDataDefault {
            ServiceProvider.getAudioService().getFateMessages(ServiceProvider.createRequestBody())
        }
    }

    internal fun updateFateModel(response: FateResponse?) {
        // A null payload leaves the current model untouched rather than clearing it.
        if (response == null) return

        // The names differ from the response: remainDayNum becomes gardeVelRemainDay, and dayData
        // becomes responseTimes.
        val fetchedFateModel = FateModel(
            gardeVelRemainDay = response.remainDayNum,
            responseTimes = response.dayData,
            remainReceiveNum = response.remainReceiveNum,
            remainSendNum = response.remainSendNum,
        )

        // Data class equality compares all four counters, so a repeated fetch with identical
        // numbers emits nothing. The first fetch always emits because the current value is null.
        if (fetchedFateModel != mutableFateModel.value) {
            mutableFateModel.value = fetchedFateModel
        }
    }
}
