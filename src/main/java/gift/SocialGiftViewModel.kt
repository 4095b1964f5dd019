/*
 * Drives gift sending in a one-to-one chat with the target user read from saved state. A send
 * click routes the selected gift either to sendGift, which asks the IM service to send one regular
 * gift, or to sendStoreGift for a store item. On success, both post the server-supplied content as
 * a RongIM text message to the target and publish a pipe-joined tip through tipMessage. Results
 * reach the UI only through LiveData fields, and the Factory lets Dagger assisted injection supply
 * the SavedStateHandle.
 */
package gift

import android.content.SharedPreferences
import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner

import com.welvidor.ivp.core.api.model.IMSendGiftResponse
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.rongim.R
import com.welvidor.rongim.gift.SocialGift
import com.welvidor.rongim.message.initialGiftExpansion

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import api.ApiObserver
import app.network.ServiceProvider
import network.ifSuccessOrHandleError

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessagePushConfig
import io.rong.message.TextMessage

/**
 * 礼物界面逻辑，用于单聊
 */
class SocialGiftViewModel @AssistedInject constructor(
    appScope: CoroutineScope,
    myDatasource: UserInMemoryDatasource,
    sp: SharedPreferences,
    giftRepo: SocialGiftRepository,
    @Assisted private val savedState: SavedStateHandle,
) : GiftViewModel(appScope, myDatasource, sp, giftRepo) {
    /**
     * Required argument: the !! throws during construction if the saved state has no target_user
     * entry.
     */
    private val targetUser = savedState.get<IMUser>("target_user")!!

    private val _tipMessage = MutableLiveData<String>()
    val tipMessage: LiveData<String> get() = _tipMessage

    /**
     * Backed by saved state under light_mode, so the flag survives recreation; the getter is
     * mutable so the view can set it, and sendLightGift reads it.
     */
    private val _lightMode = savedState.getLiveData<Boolean>("light_mode")
    val lightMode2: MutableLiveData<Boolean> get() = _lightMode

    private val _insufficient = MutableLiveData<Boolean>()
    val insufficient: LiveData<Boolean> get() = _insufficient

    // 提示文案的字符串资源 id
    private val _stuffCount = MutableLiveData<Int>()

    fun getStuffCount(): LiveData<Int> = _stuffCount

    private val _clickSendGiftEvent = MutableLiveData<Boolean>()
    val clickSendGiftEvent: LiveData<Boolean> get() = _clickSendGiftEvent

    private val _clickRechargeEvent = MutableLiveData<Boolean>()
    val clickRechargeEvent: LiveData<Boolean> get() = _clickRechargeEvent

    fun onRechargeClick() {
        _clickRechargeEvent.value = true
    }

    /**
     * Always sends a count of one; giftName only feeds the push text and the tip, so the empty
     * default gives a tip like 12|| followed by the usn.
     */
    fun sendGift(giftId: Int, giftName: String = "") {
        GiftSender.send(ServiceProvider.imService(), targetUser.id.toString(), giftId.toString(), 1)
            .subscribe(object : ApiObserver<IMSendGiftResponse>() {
                override fun onNext(data: IMSendGiftResponse) {
                    // Result codes: 0 is success, 1 raises the insufficient flag, and 3 publishes
                    // a string resource id; any other code leaves all state unchanged.
                    when (data.result) {
                        0 -> {
                            // A null content skips the chat message, but the balance and tip
                            // updates below still run.
                            data.content?.let {
                                val to = targetUser.imUserId
                                sendMessage2(
                                    it,
                                    targetId = to,
                                    giftName = giftName,
                                )
                            }
                            data.currency.let {
                                amount = it
                                _amountText.value = it.toString()
                            }
                            // Tip format is giftId|giftName|usn, so gift 12 named Rose gives
                            // 12|Rose| followed by the usn.
                            val giftMsg = GiftMessages.buildGiftMessage(giftId, giftName, data.usn)
                            _tipMessage.value = giftMsg
                            if (data.weiXin.isNotEmpty()) {
                                _searchText.value = data.weiXin
                            }
                        }
                        1 -> _insufficient.value = true
                        3 -> _stuffCount.value = R.string.im_chat_can_not_reach_shield_by_other_gift
                    }
                }
            })
    }

    fun sendMessage2(
        content: String?,
        type: Conversation.ConversationType = Conversation.ConversationType.PRIVATE,
        targetId: String,
        giftName: String,
    ) {
        // The server content becomes the body of a plain text message sent to the target's IM user
        // id.
        val message = Message.obtain(targetId, type, TextMessage.obtain(content))

        // Expansion has to be allowed before sending so that SendMessageCallback can attach the
        // initial gift expansion on success.
        message.setCanIncludeExpansion(true)
        val config = MessagePushConfig()
        config.pushContent = "礼物消息[$giftName]"
        message.messagePushConfig = config
        RongIMClient.getInstance().sendMessage(message, "", null, SendMessageCallback())
    }

    fun onSendClick() {
        // The click event fires even when no gift is selected; in that case the send itself is
        // skipped.
        _clickSendGiftEvent.value = true
        selectedGift?.let {
            if (it.store) {
                sendStoreGift(it)
            } else {
                sendGift(it.sn, it.name)
            }
        }
    }

    private fun sendStoreGift(gift: SocialGift) {
        viewModelScope.launch {
            // This two-argument call resolves to a different sendStoreGift overload, not to this
            // private method.
            val result = sendStoreGift(targetUser.id.toString(), gift.sn)
            result.ifSuccessOrHandleError {
                val to = targetUser.imUserId
                sendMessage2(
                    content = it.data.content,
                    targetId = to,
                    giftName = gift.name,
                )
                // When the remaining count reaches zero, the gift goes to wxGiftState; otherwise
                // the selected gift is republished with the new count, so 3 left gives a copy with
                // storeNum 3.
                if (it.data.stuffNum <= 0) {
                    _wxGiftState.value = gift
                } else {
                    _selectedGiftState.value = gift.copy(storeNum = it.data.stuffNum)
                }
                // Store sends put the server seqId in the last tip field, where regular sends put
                // the usn.
                _tipMessage.value = GiftMessages.buildGiftMessage(gift.sn, gift.name, it.data.seqId)
            }
        }
    }

    /**
     * Refreshes the gifts for the target user and passes light mode as false when it is unset.
     */
    fun sendLightGift() {
        val id = targetUser.id.toInt()
        val light = lightMode2.value ?: false
        refreshGifts(id, light)
    }

    fun onInsufficientComplete() {
        _insufficient.value = false
    }

    // 礼物消息发送成功后为其设置初始扩展字段
    private class SendMessageCallback : IRongCallback.ISendMessageCallback {
        override fun onAttached(message: Message?) {
        }

        override fun onSuccess(message: Message?) {
            message?.expansion = initialGiftExpansion()
        }

        override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(savedState: SavedStateHandle): SocialGiftViewModel
    }

    companion object {
        fun provideFactory(
            assistedFactory: Factory,
            owner: SavedStateRegistryOwner,
            defaultArgs: Bundle? = null,
        ): AbstractSavedStateViewModelFactory {
            return object : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
                override fun <T : ViewModel> create(
                    key: String,
                    modelClass: Class<T>,
                    handle: SavedStateHandle,
                ): T {
                    // The cast is unchecked and assumes the caller asked for SocialGiftViewModel.
                    return assistedFactory.create(handle) as T
                }
            }
        }
    }
}
