/*
 * Keeps the latest wall message and exposes it through LiveData. setLatestMessage republishes the
 * cached model when one exists, and otherwise fetches it once from the network. The fetch parses
 * the response's tvMsg JSON into a model, then caches and publishes it. updateLatestMessage
 * replaces the cache without publishing, so the next setLatestMessage emits that model and skips
 * the request.
 */
package com.welvidor.rongim.msgwall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welvidor.ivp.core.api.model.LatestMessageResponse
import com.welvidor.ivp.core.api.model.MessageWallModel
import com.welvidor.natives.ivp.common.bean.HttpResult
import app.common.GsonUtil
import app.common.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.network.RequestHelper
import app.network.ServiceProvider
import network.ifSuccess

@HiltViewModel
class MessageWallViewModel @Inject constructor() : ViewModel() {

    /**
     * The main thread has to write it, since values are assigned with setValue.
     */
    private val _latestMessage = MutableLiveData<MessageWallModel>()
    val latestMessage: LiveData<MessageWallModel> get() = _latestMessage

    private var currentMessage: MessageWallModel? = null

    /**
     * A cache hit emits right away; a miss emits only after a successful request.
     */
    fun setLatestMessage() {
        currentMessage?.let { _latestMessage.value = it } ?: fetchLatestMessage()
    }

    /**
     * A failed request, or JSON that parses to null, publishes nothing and leaves the cache empty,
     * so the next call tries again.
     */
    private fun fetchLatestMessage() {
        viewModelScope.launch {
            requestLatestMessage().ifSuccess { response ->
                val model = GsonUtil.fromJson(response.data.tvMsg, MessageWallModel::class.java)
                Logger.info("latest wall: $model")
                if (model != null) {
                    currentMessage = model
                    _latestMessage.value = model
                }
            }
        }
    }

    /**
     * Sends a freshly created request body to the audio service's latest-wall endpoint;
     * RequestHelper wraps the outcome in an HttpResult.
     */
    private suspend fun requestLatestMessage(): HttpResult<LatestMessageResponse> =
        RequestHelper.requestDataDefault {
            ServiceProvider.getAudioService().getLatestWallMessage(
                ServiceProvider.createRequestBody()
            )
        }

    /**
     * This only changes the cache, so observers see the model on the next setLatestMessage.
     */
    fun updateLatestMessage(model: MessageWallModel) {
        currentMessage = model
    }
}
