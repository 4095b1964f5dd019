/*
 * Fetches the server's charge types and exposes whether WeChat and Alipay should be shown as two
 * read-only LiveData flags, both starting false. It applies the same "1" rule, and the same
 * isDisabled() condition for WeChat, as PayWayGroup, but leaves any fallback selection to its
 * observers.
 */
package com.welvidor.natives.ivp.common.pay

import androidx.lifecycle.LiveData
import api.AccountApi
import app.chat.CallModeStore
import app.common.Logger
import app.network.NetworkClient
import app.util.ApiParams
import observer.ApiObserver
import com.welvidor.natives.ivp.common.bean.response.ChargeTypeResponseBean
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

@HiltViewModel
class PayWayViewModel @Inject constructor(private val authController: CallModeStore) : ViewModel() {

    private val wxState = MutableLiveData(false)
    val wxLive: LiveData<Boolean> = wxState

    private val zfbState = MutableLiveData(false)
    val zfbLive: LiveData<Boolean> = zfbState

    // 请求充值方式
    fun loadChargeTypes() {
        val params = ApiParams.create()
        NetworkClient
            .getInstance()
            .request(
                AccountApi.getChargeTypes(params, 2313),
            )
            .subscribe(object : ApiObserver<ChargeTypeResponseBean>() {
                override fun onNext(responseBean: ChargeTypeResponseBean) {
                    val dataBeans = responseBean.isDisplay
                    // The states only ever move to true: an empty answer, or a later answer
                    // without a channel, never sets them back to false.
                    if (!dataBeans.isNullOrEmpty()) {
                        for (chargeTypeBean in dataBeans) {
                            Logger.i(chargeTypeBean.toString())
                            if (isTagEnabled(chargeTypeBean.wxPay) && authController.isDisabled()) {
                                // postValue can be called from any thread, so this works whichever
                                // thread the observer runs on. Several posts made before delivery
                                // collapse into the last one.
                                wxState.postValue(true)
                            }
                            if (isTagEnabled(chargeTypeBean.zfbPay)) {
                                zfbState.postValue(true)
                            }
                        }
                    }
                }
            })
    }

    // 判断支付方式标记是否为开启
    fun isTagEnabled(tag: String?) = !tag.isNullOrEmpty() && tag == "1"
}
