/*
 * Sends gifts during a call, reading the call info from saved state. Plain gifts go through an Rx
 * request and stored gifts through a coroutine. Both paths publish their results to LiveData and
 * to state inherited from GiftViewModel. Changes in stock are also broadcast on EventBus.
 * Instances must come from provideFactory so that the assisted SavedStateHandle is supplied.
 */
package app.velnero

import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import observer.ApiObserver
import org.greenrobot.eventbus.EventBus
import com.welvidor.ivp.core.api.model.AudioSendGiftResponse
import com.welvidor.ivp.core.api.model.SendStoreGiftResponse
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.common.http.ApiException
import com.welvidor.rongim.gift.SocialGift
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import app.common.Logger
import app.network.RequestHelper
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import gift.GiftViewModel
import gift.RemoveGiftStoreEvent
import gift.SocialGiftRepository
import gift.UpdateGiftStoreEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CallGiftViewModel @AssistedInject constructor(
    appScope: CoroutineScope,
    myDatasource: UserInMemoryDatasource,
    sp: SharedPreferences,
    giftRepo: SocialGiftRepository,
    @Assisted val savedStateHandle: SavedStateHandle
) : GiftViewModel(appScope, myDatasource, sp, giftRepo) {
    /**
     * Both !! run during construction, so the handle must hold CALL_INFO with a non-null peer or
     * creation fails with NullPointerException.
     */
    private val callInfo = savedStateHandle.get<AudioCallInfo>("CALL_INFO")!!
    private val peerUserId = callInfo.peer!!.userId
    /**
     * Backed by the saved state, so values written through lightMode are stored in the handle.
     */
    private val lightModeState = savedStateHandle.getLiveData<Boolean>("light_mode")

    /**
     * Set to true when either send path gets code 100401; nothing in this class resets it.
     */
    private val insufficientState = MutableLiveData<Boolean>()

    /**
     * Holds the sn or id of the gift whose send last succeeded.
     */
    private val playGiftState = MutableLiveData<Int>()
    fun getPlayGiftEvent(): LiveData<Int> = playGiftState

    val lightMode: MutableLiveData<Boolean>
        get() = lightModeState

    companion object {
        fun provideFactory(
            assistedFactory: CallGiftViewModelFactory,
            owner: SavedStateRegistryOwner,
            defaultArgs: Bundle? = null,
        ): AbstractSavedStateViewModelFactory {
            return object : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
                override fun <T : ViewModel> create(
                    key: String,
                    modelClass: Class<T>,
                    handle: SavedStateHandle
                ): T {
                    // The cast is unchecked, so this works only when the requested class is
                    // CallGiftViewModel.
                    return assistedFactory.create(handle) as T
                }
            }
        }
    }

    @AssistedFactory
    interface CallGiftViewModelFactory {
        fun create(savedStateHandle: SavedStateHandle): CallGiftViewModel
    }

    /**
     * Sends one unit of the gift to the peer under this call's invite. On success, the returned
     * amount replaces the inherited balance and its text.
     */
    fun sendGift(giftId: Int) {
        val jsonMap = HashMap<String, Any>()
        jsonMap["recvUserId"] = peerUserId
        jsonMap["giftSn"] = giftId
        jsonMap["giftNum"] = 1
        jsonMap["inviteId"] = callInfo.inviteId

        ServiceProvider.audioService
            .sendVelneRo(ServiceProvider.createRequestBody(jsonMap))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<AudioSendGiftResponse>() {
                override fun onNext(data: AudioSendGiftResponse) {
                    val amount = data.amount
                    this@CallGiftViewModel.amount = data.amount
                    _amountText.value = amount.toString()
                    playGiftState.value = giftId
                    _searchText.value = data.weiXin
                }

                override fun onResultError(e: ApiException?) {
                    super.onResultError(e)
                    // Code 100401 marks the insufficient case; other errors get only ApiObserver's
                    // default handling.
                    if (e?.code == 100401) {
                        insufficientState.value = true
                        Logger.e("Send Gift Insufficient")
                    }
                }
            })
    }

    /**
     * Does nothing if no gift is selected.
     */
    fun sendSelectedGift() {
        val gift = selectedGift
        gift ?: return
        if (gift.store) {
            sendStoreGift(gift)
        } else {
            sendGift(gift.sn)
        }
    }

    /**
     * A returned stuffNum of zero or less hands the gift to _wxGiftState and broadcasts its
     * removal. Otherwise a copy with the new count becomes the selection. For example, 3 left
     * keeps the gift selected with storeNum 3.
     */
    fun sendStoreGift(gift: SocialGift) {
        viewModelScope.launch {
            // Runs in viewModelScope, so the coroutine is cancelled when the view model is
            // cleared.
            when (val result = sendStoreGift(peerUserId.toString(), gift.sn, callInfo.inviteId)) {
                is HttpResult.Success<SendStoreGiftResponse> -> {
                    val storeNum = result.data.stuffNum
                    if (storeNum <= 0) {
                        _wxGiftState.value = gift
                        EventBus.getDefault().post(RemoveGiftStoreEvent(gift))
                    } else {
                        val newGift = gift.copy(storeNum = storeNum)
                        _selectedGiftState.value = newGift
                        EventBus.getDefault().post(UpdateGiftStoreEvent(newGift))
                    }
                    playGiftState.value = gift.sn
                }
                is HttpResult.Failure -> {
                    if (result.code == 100401) {
                        insufficientState.value = true
                    } else {
                        RequestHelper.handleError(result)
                    }
                }
                else -> {
                    RequestHelper.handleError(result)
                }
            }
        }
    }

    fun updateLightMode() {
        // An unset light-mode flag counts as false.
        refreshGifts(peerUserId, lightModeState.value ?: false)
    }

    fun triggerGiftEffect() {
        // Only re-enables sending; it plays no effect itself.
        _sendEnabled.value = true
    }
}
