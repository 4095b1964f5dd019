/*
 * Base activity that turns RechargeViewModel pay events into WeChat and Alipay SDK calls. onCreate
 * builds both SDK handles, then observes three events. WeChat requests are sent and the outcome is
 * stored, Alipay orders are paid off the main thread with the result handed back, and a charge
 * success sets RESULT_OK. onDestroy detaches the WeChat API.
 */
package com.welvidor.natives.ivp.common.pay

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.chat.AppConfig
import app.common.Logger
import app.hilt.pay.RechargeViewModel
import app.pay.BaseActivity
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Wrap wechat/alipay functions.
 */
abstract class RechargePayActivity : BaseActivity() {
    lateinit var rechargeViewModel: RechargeViewModel
    private lateinit var aliPayTask: PayTask
    private lateinit var wxApi: IWXAPI

    /**
     * Overwritten on each WeChat event with whether sendReq accepted the request; it stays false
     * until one arrives.
     */
    var needCheckWxPayResult = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId())
        aliPayTask = PayTask(this)

        // Scoped to this activity, so the events it observes outlive rotation.
        rechargeViewModel = ViewModelProvider(this)[RechargeViewModel::class.java]
        rechargeViewModel.wxPayEvent.observe(this) {
            // Events whose data is null are ignored.
            it.data?.let { request: PayReq ->
                needCheckWxPayResult = wxApi.sendReq(request)
                Logger.i("wx pay result: $needCheckWxPayResult")
            }
        }
        rechargeViewModel.zfbPayEvent.observe(this) {
            it.data?.let { payOrder ->
                lifecycleScope.launch {
                    // The Alipay SDK call blocks, so it runs off the main thread
                    val result =
                        withContext(Dispatchers.IO) {
                            aliPayTask.pay(payOrder, true)
                        }
                    // Runs back on the main thread once withContext returns.
                    rechargeViewModel.onAlipayResult(result)
                }
            }
        }
        rechargeViewModel.chargeSuccessLive.observe(this) {
            if (it) {
                setResult(Activity.RESULT_OK)
                // Resetting keeps a redelivered true from setting the result again.
                rechargeViewModel.resetChargeSuccess()
            }
        }
    }

    override fun onDestroy() {
        // Detaches before super so the handle is released while the activity is still valid.
        wxApi.detach()
        super.onDestroy()
    }
}
