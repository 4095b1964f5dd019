/*
 * Tracks the current charge price for message, audio and video chats and the list of price options
 * for each. loadChargeSettings fills the three current prices. showPicker either emits a picker
 * event from a cached option list or first fetches that list through loadPrices and
 * handlePriceResponse, which caches it and emits the event. updatePrice sends the chosen option id
 * and, on success, stores the new price locally. The current price for a type must be set before
 * its picker is requested, because both picker paths read it with !!.
 */
package com.welvidor.natives.ivp.mainpage.charge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.charm.ChatType
import app.charm.PriceModel
import app.charm.ShowPickerViewModel
import app.network.ServiceProvider
import network.ifSuccessOrHandleError
import app.network.requestDataDefault
import com.welvidor.ivp.core.api.model.ChargePriceResponse
import com.welvidor.ivp.core.api.model.ChargeSettingResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.ralsania.LoadState
import resource.Resource

@HiltViewModel
class ChargeViewModel @Inject constructor() : ViewModel() {
    /**
     * Current price per chat type, set by loadChargeSettings and then by each successful
     * updatePrice.
     */
    private val messagePrice = MutableLiveData<Int>()
    val messagePriceLiveData: LiveData<Int> = messagePrice
    private val audioPrice = MutableLiveData<Int>()
    val audioPriceLiveData: LiveData<Int> = audioPrice
    private val videoPrice = MutableLiveData<Int>()
    val videoPriceLiveData: LiveData<Int> = videoPrice

    /**
     * Cached option lists, null until their first successful fetch; once set, showPicker reuses
     * them with no request, and nothing here clears them.
     */
    private var messageList: ArrayList<PriceModel>? = null
    private var audioList: ArrayList<PriceModel>? = null
    private var videoList: ArrayList<PriceModel>? = null

    private val state = MutableLiveData<LoadState>()
    val stateLiveData: LiveData<LoadState> = state

    private val pickerEvent = MutableLiveData<Resource<ShowPickerViewModel>>()
    val showPickerViewEvent: LiveData<Resource<ShowPickerViewModel>> = pickerEvent

    /**
     * LOADING is set at once, before the request starts. DONE is set before handlePriceResponse,
     * so observers see the finished state before the picker event. A failed fetch leaves the cache
     * null, so the next showPicker call retries.
     */
    private fun loadPrices(type: ChatType) {
        state.value = LoadState.LOADING
        viewModelScope.launch {
            val result = requestChargePrices(type.value)
            if (result is HttpResult.Success) {
                state.value = LoadState.DONE
                handlePriceResponse(type, result.data)
            } else {
                state.value = LoadState.ERROR
            }
        }
    }

    /**
     * The local price changes only after the server accepts the option id; the caller supplies
     * price, and it is not checked against the cached list.
     */
    fun updatePrice(type: ChatType, id: Int, price: Int) {
        state.value = LoadState.LOADING
        viewModelScope.launch {
            val result = requestUpdatePrice(type.value, id)
            if (result is HttpResult.Success) {
                when (type) {
                    ChatType.MESSAGE -> messagePrice.value = price
                    ChatType.AUDIO -> audioPrice.value = price
                    ChatType.VIDEO -> videoPrice.value = price
                    else -> Unit
                }
                state.value = LoadState.DONE
            } else {
                state.value = LoadState.ERROR
            }
        }
    }

    fun showPicker(type: ChatType) {
        when (type) {
            ChatType.MESSAGE -> {
                // The return inside run leaves showPicker entirely; the picker is then emitted
                // later by handlePriceResponse once the fetch succeeds.
                val list = messageList ?: run {
                    loadPrices(type)
                    return
                }
                pickerEvent.value =
                    Resource(ShowPickerViewModel(type, messagePrice.value!!, list))
            }
            ChatType.AUDIO -> {
                val list = audioList ?: run {
                    loadPrices(type)
                    return
                }
                pickerEvent.value =
                    Resource(ShowPickerViewModel(type, audioPrice.value!!, list))
            }
            ChatType.VIDEO -> {
                val list = videoList ?: run {
                    loadPrices(type)
                    return
                }
                pickerEvent.value =
                    Resource(ShowPickerViewModel(type, videoPrice.value!!, list))
            }
            else -> Unit
        }
    }

    /**
     * Each option is marked selectable by comparing the user's charm level from the response with
     * the option's requirement; for example, at level 3 an option needing 5 gets false and one
     * needing 3 gets true.
     */
    private fun handlePriceResponse(type: ChatType, response: ChargePriceResponse) {
        val myCharmLevel = response.charmLevel
        val priceModels = ArrayList<PriceModel>()
        response.list.forEach {
            // A price is selectable once the user's charm level reaches the one it requires
            val vipLevel = myCharmLevel >= it.charmLevel
            priceModels.add(PriceModel(it.id, type, it.price, it.charmLevel, vipLevel))
        }


        // The list is cached and the picker event is emitted in the same step, so the first
        // request for a type opens the picker as soon as the fetch completes.
        when (type) {
            ChatType.MESSAGE -> {
                messageList = priceModels
                pickerEvent.value = Resource(ShowPickerViewModel(type, messagePrice.value!!, priceModels))
            }
            ChatType.AUDIO -> {
                audioList = priceModels
                pickerEvent.value = Resource(ShowPickerViewModel(type, audioPrice.value!!, priceModels))
            }
            ChatType.VIDEO -> {
                videoList = priceModels
                pickerEvent.value = Resource(ShowPickerViewModel(type, videoPrice.value!!, priceModels))
            }
            else -> Unit
        }
    }

    private suspend fun requestChargePrices(type: Int): HttpResult<ChargePriceResponse> {
        val params: MutableMap<String, Any> = HashMap()
        // The chat type's numeric value is sent as priceType; updatePrice sends the same key
        // alongside the option id.
        params["priceType"] = type
        return requestDataDefault {
            ServiceProvider.audioService.getChargePriceList(ServiceProvider.createRequestBody(params))
        }
    }

    private suspend fun requestUpdatePrice(type: Int, id: Int): HttpResult<Any> {
        val params: MutableMap<String, Any> = HashMap()
        params["priceType"] = type
        params["id"] = id
        return requestDataDefault {
            ServiceProvider.audioService.updateCharmPrice(ServiceProvider.createRequestBody(params))
        }
    }

    private suspend fun requestChargeSettings(): HttpResult<ChargeSettingResponse> {
        return requestDataDefault {
            // This request sends an empty map as its body.
            ServiceProvider.audioService.getCharmPrice(ServiceProvider.createRequestBody(hashMapOf()))
        }
    }

    fun loadChargeSettings() {
        viewModelScope.launch {
            val result = requestChargeSettings()
            // The three prices are assigned only inside the success block, and this load never
            // touches the shared load state, unlike loadPrices and updatePrice.
            result.ifSuccessOrHandleError {
                messagePrice.value = it.data.imChatPrice
                audioPrice.value = it.data.voiceChatPrice
                videoPrice.value = it.data.videoChatPrice
            }
        }
    }
}
