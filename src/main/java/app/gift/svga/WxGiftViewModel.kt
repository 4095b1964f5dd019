/*
 * Holds the state for the WeChat gift flow: submitting the user's own WeChat ID and asking whether
 * the gift is available. Status and ID are restored from SavedStateHandle, and weixinText is
 * derived from them. The suspend helpers run the requests on Dispatchers.IO through RequestHelper,
 * and the public methods launch them in viewModelScope and publish the results to LiveData.
 */
package app.gift.svga

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.common.ToastUtils
import resource.Resource
import app.network.RequestHelper
import app.network.ServiceProvider
import balance.BalanceViewModel
import com.welvidor.ivp.core.api.model.SubmitWxForGiftResponse
import com.welvidor.ivp.core.api.model.WxGiftStatusResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WxGiftViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle
) : BalanceViewModel() {

    val mutableStatus = savedStateHandle.getLiveData<Int>(WxGiftKeys.STATUS_KEY)
    private val mutableWeixin = savedStateHandle.getLiveData<String>(WxGiftKeys.WEIXIN_KEY)

    /**
     * Recomputed only when the status changes, not the ID: status 4 yields the stored ID, status 3
     * yields an empty string, and an unset ID yields null.
     */
    val weixinText = mutableStatus.map {
        // status为1或4时返回微信号，否则返回空串
        if (it == 1 || it == 4) mutableWeixin.value else ""
    }

    private var submitWxCompleteMutable = MutableLiveData<Resource<Boolean>>()
    val submitWxCompleteEvent: LiveData<Resource<Boolean>> = submitWxCompleteMutable

    private var wxGiftEnabledMutable = MutableLiveData<Boolean>()
    val wxGiftEnabled: LiveData<Boolean> = wxGiftEnabledMutable

    private var wxGiftStatusMutable = MutableLiveData<Resource<WxGiftStatusResponse>>()
    val wxGiftStatusEvent: LiveData<Resource<WxGiftStatusResponse>> = wxGiftStatusMutable

    suspend fun submitWx(wx: String): HttpResult<SubmitWxForGiftResponse> =
        withContext(Dispatchers.IO) {
            // Sends the ID under the map key weiXin.
            return@withContext RequestHelper.requestDataDefault {
                ServiceProvider.getAudioService().bindWeixin(
                    ServiceProvider.createRequestBody(hashMapOf("weiXin" to wx))
                )
            }
        }

    suspend fun queryWxGiftStatus(): HttpResult<WxGiftStatusResponse> =
        withContext(Dispatchers.IO) {
            return@withContext RequestHelper.requestDataDefault {
                ServiceProvider.getAudioService().getWxGiftStatus(
                    ServiceProvider.createRequestBody(HashMap())
                )
            }
        }

    fun submitWeixin(weixin: String) {
        // An empty ID is rejected locally with a toast, and no request is sent.
        if (weixin.isEmpty()) {
            ToastUtils.showToast("微信号不能为空")
            return
        }
        viewModelScope.launch {
            val result = submitWx(weixin)
            if (result is HttpResult.Success) {
                ToastUtils.showToast(result.data.msg)
            }
            // The completion event fires whether or not the request succeeded; only a success
            // shows the server message.
            submitWxCompleteMutable.value = Resource(true)
        }
    }

    fun checkWxGiftEnabled(supportsWxGift: Boolean) {
        if (!supportsWxGift) {
            wxGiftEnabledMutable.value = false
            return
        }

        viewModelScope.launch {
            val result = queryWxGiftStatus()
            // True only when the request succeeds with an available status: status 3 gives true,
            // while status 2 or a failed request gives false.
            wxGiftEnabledMutable.value =
                result is HttpResult.Success && isGiftAvailable(result.data.status)
        }
    }

    fun loadWxGiftStatus() {
        showLoading()
        viewModelScope.launch {
            val result = queryWxGiftStatus()
            if (result is HttpResult.Success) {
                wxGiftStatusMutable.value = Resource(result.data)
            } else {
                // A failed load publishes no status event and instead marks the gift disabled;
                // loading is hidden on both paths.
                wxGiftEnabledMutable.value = false
            }
            hideLoading()
        }
    }

    /**
     * 微信礼物可用状态
     *
     * @param status 为1、3、4或5时可用
     */
    fun isGiftAvailable(status: Int): Boolean {
        // This set is wider than the one weixinText uses: statuses 3 and 5 make the gift available
        // but show no ID.
        return status == 1 || status == 3 || status == 4 || status == 5
    }
}
