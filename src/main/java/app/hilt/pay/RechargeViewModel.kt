/*
 * Drives a recharge screen: startCharge checks login and first-recharge status, then either
 * navigates or publishes the preselected amount. requestPay and delayedPay apply an optional 80%
 * discount and record the amount. They then send an authenticated order request for the WX or ZFB
 * channel and publish a PayReq or an order string through LiveData for the UI to hand to the
 * payment SDK. The Alipay path saves the order kind and amount in fields that onAlipayResult reads
 * later to build the RechargeEvent, so requestZfbPay must run before its result is handled.
 * queryCurrency separately publishes both balances.
 */
package app.hilt.pay

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.AccountApi
import api.RoomApi
import app.chat.AudioRingState
import app.common.AppConfig
import app.common.DiscountConfig
import app.common.LogUtil
import app.common.Logger
import app.common.ToastUtils
import resource.Resource
import app.im.util.AccountHelper
import app.im.util.AppConfig as ClientConfig
import app.im.util.RechargeNavigator
import app.network.NetworkClient
import app.network.ApiObserver
import app.social.UserStore
import app.util.ApiParams
import org.greenrobot.eventbus.EventBus
import com.welvidor.natives.ivp.common.bean.event.RechargeEvent
import com.welvidor.natives.ivp.common.bean.response.QueryCurrencyResponse
import com.welvidor.natives.ivp.sdk.R
import com.tencent.mm.opensdk.modelpay.PayReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.net.URLDecoder
import java.text.DecimalFormat
import java.util.Random

class RechargeViewModel : ViewModel() {

    /**
     * Holds the kind of the latest Alipay order (not the channel), set by requestZfbPay and
     * compared with 1 and 5 in onAlipayResult; it stays 0 until an Alipay order is made.
     */
    private var payType = 0
    /**
     * Amount of the latest Alipay order, sent as RechargeEvent.money when the payment succeeds.
     */
    private var money = 0

    /**
     * Read once when the ViewModel is created and used for every request; startCharge reads the
     * uid again on each call instead.
     */
    private val userId = UserStore.getUid()

    /**
     * Formats the Alipay price with two decimals, e.g. 6 becomes "6.00".
     */
    private val priceFormat = DecimalFormat("0.00")

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _amount = MutableLiveData<Long>()
    var amount: LiveData<Long> = _amount

    private val _conchAmount = MutableLiveData<Long>()
    var conchAmount: LiveData<Long> = _conchAmount

    private val _chargeSuccess = MutableLiveData<Boolean>()
    val chargeSuccessLive: LiveData<Boolean> = _chargeSuccess

    private val _selectedAmount = MutableLiveData<Int>()
    val selectedAmount: LiveData<Int> = _selectedAmount

    private val _wxPayResult = MutableLiveData<Resource<PayReq?>>()
    val wxPayEvent: LiveData<Resource<PayReq?>> = _wxPayResult

    private val _zfbPayResult = MutableLiveData<Resource<String?>>()
    val zfbPayEvent: LiveData<Resource<String?>> = _zfbPayResult

    /**
     * Runs the deferred dispatch from delayedPay on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Branches on the channel the same way requestPay does, but passes 0 for dayNum and buyType
     * and forwards extra as agentId; vm is the instance whose request methods are called.
     */
    private fun dispatchPay(
        payType: Int,
        money: Int,
        vm: RechargeViewModel,
        kind: Int,
        goodsKind: Int,
        roomId: String?,
        goodsId: String?,
        goodsName: String?,
        extra: String,
        beanRate: Int,
    ) {
        if (payType == PayChannel.WX.code) {
            // Amounts above 3000 are refused with a toast before any request is sent: 3000 passes,
            // 3001 stops here.
            if (money > 3000) {
                ToastUtils.show(R.string.imi_toast_charge_wx_more_than_3000)
                return
            }
            vm.requestWxPay(money, kind, goodsKind, roomId, goodsId, goodsName, 0, 0, extra)
        } else if (payType == PayChannel.ZFB.code) {
            vm.requestZfbPay(money, kind, goodsKind, roomId, goodsId, goodsName, beanRate, 0, 0, extra)
        }
    }

    fun queryCurrency() {
        val params = ApiParams.buildCurrencyParams(userId)
        // Only onNext is overridden, so errors are left to ApiObserver and the balances keep their
        // previous values.
        NetworkClient.instance.request(AccountApi.queryCurrency(params, 2377))
            .subscribe(object : ApiObserver<QueryCurrencyResponse>() {
                override fun onNext(response: QueryCurrencyResponse) {
                    _amount.value = response.amount
                    _conchAmount.value = response.conchAmount
                }
            })
    }

    fun savePayAmount(amount: Int) {
        // The new amount is compared with the stored value, not with what would be stored, so an
        // unlisted amount is written as 0 again on every call.
        val maxAmount = AppConfig.prefs.getInt("pay_amount")
        // Amounts not in RechargeAmounts.getAmountList() are stored as 0. Nothing is written when the
        // value equals the stored one.
        if (maxAmount != amount) {
            AppConfig.prefs.putInt(
                "pay_amount",
                if (RechargeAmounts.getAmountList().contains(amount)) amount else 0
            )
        }
    }

    private fun requestWxPay(
        money: Int,
        kind: Int = 0,
        goodsKind: Int = 0,
        roomId: String?,
        goodsId: String? = "",
        goodsName: String? = "",
        dayNum: Int = 0,
        buyType: Int = 0,
        agentId: String = "",
    ) {
        // Loading is switched on through a coroutine on Main, and the network request below is
        // sent without waiting for it.
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                _loading.value = true
            }
        }
        Logger.info("money=$money")
        // Kind 2 sends goodsKind as the goods type, and any other kind sends 1; e.g. kind 0 with
        // goodsKind 9 gives 1.
        val goodsType = if (kind == 2) goodsKind else 1
        val fromType = ClientConfig.fromType
        val params = ApiParams.buildWxParams(
            userId, money * 100, fromType, roomId, null,
            kind, goodsType, goodsId, goodsName, agentId,
        )
        // Both helpers read params["type"] set by the builder: type 6 adds dayNum and buyType, and
        // type 201 adds dayNum only.
        putDayNumAndBuyType(params, dayNum, buyType)
        putDayNum(params, dayNum)

        NetworkClient.instance.request(RoomApi.sendAuthenticatedRequest(params, 2166))
            .subscribe(object : ApiObserver<JSONObject>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Loading is cleared here on error; on success onNext clears it before
                    // parsing.
                    _loading.value = false
                }

                override fun onNext(data: JSONObject) {
                    _loading.value = false
                    try {
                        val request = PayReq()
                        request.appId = data.getString("appId")
                        // partnerId and timestamp are read as numbers and turned into strings. A
                        // missing or non-numeric field throws a JSONException, which is only
                        // printed, so wxPayEvent gets no value.
                        request.partnerId = data.getInt("partnerId").toString()
                        request.prepayId = data.getString("prepayId")
                        request.nonceStr = data.getString("nonceStr")
                        request.timeStamp = data.getLong("timestamp").toString()
                        request.packageValue = data.getString("packageValue")
                        request.sign = data.getString("sign")
                        _wxPayResult.value = Resource(request)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private fun requestZfbPay(
        money: Int,
        kind: Int = 0,
        goodsKind: Int = 0,
        roomId: String?,
        goodsId: String? = "",
        goodsName: String? = "",
        beanRate: Int = 1000,
        dayNum: Int = 0,
        buyType: Int = 0,
        agentId: String = "",
    ) {
        // Saved for onAlipayResult, which has no other way to know the kind and amount of this
        // order.
        payType = kind
        this.money = money
        // Example: money 6 with beanRate 1000 gives "6000金豆".
        val goldDesc = (money * beanRate).toString() + "金豆"
        val params = ApiParams.buildZfbParams(
            userId, goldDesc, priceFormat.format(money), roomId,
            kind, goodsKind, goodsId, goodsName, agentId,
        )
        putDayNumAndBuyType(params, dayNum, buyType)
        putDayNum(params, dayNum)

        NetworkClient.instance.request(
            RoomApi.sendAuthenticatedRequest(params, 2127)
                .doOnSubscribe { _loading.value = true }
                .doFinally { _loading.value = false },
        ).subscribe(object : ApiObserver<JSONObject>() {
            override fun onNext(data: JSONObject) {
                // optString returns "" for missing keys, so a payment string is still built and
                // published even when fields are absent.
                val orderInfo = URLDecoder.decode(data.optString("orderInfo"))
                val orderSign = data.optString("sign")
                val signType = data.optString("signType")
                // Example: orderInfo "a=1", sign "s" and signType "RSA" give
                // a=1&sign="s"&sign_type="RSA".
                val payInfo = "$orderInfo&sign=\"$orderSign\"&sign_type=\"$signType\""
                LogUtil.info("orderInfo=$orderInfo   sign=$orderSign   sign_type=$signType")
                _zfbPayResult.value = Resource(payInfo)
            }
        })
    }

    /**
     * type 为 201 时附带 dayNum
     */
    private fun putDayNum(params: HashMap<String, Any>, dayNum: Int) {
        // The Any value equals only a boxed Int 201; a String "201" would not match.
        if (params["type"] == 201) {
            params["dayNum"] = dayNum
        }
    }

    /**
     * type 为 6 时附带 dayNum 和 buyType
     */
    private fun putDayNumAndBuyType(params: HashMap<String, Any>, dayNum: Int, buyType: Int) {
        // Uses the same boxed comparison as putDayNum, so only an Int 6 matches.
        if (params["type"] == 6) {
            params["dayNum"] = dayNum
            params["buyType"] = buyType
        }
    }

    fun onAlipayResult(result: String) {
        LogUtil.info(result)
        try {
            val payResult = PayResult(result)
            val resultStatus = payResult.resultStatus

            // "9000" counts as success and "8000" as pending; any other status, including null
            // when parsing failed, shows the failure toast.
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtils.show(R.string.imi_toast_charge_charge_success)
                val event = RechargeEvent()
                // For kinds other than 1 and 5, the first successful Alipay payment marks the user
                // as recharged. Kinds 1 and 5 instead copy the kind into event.type; e.g. kind 0
                // marks the user and leaves event.type at its default.
                if (payType != 1
                    && payType != 5
                    && !UserStore.hasRecharged()
                ) {
                    UserStore.markRecharged()
                }
                if (payType == 1
                    || payType == 5
                ) {
                    event.type = payType
                }
                event.money = money
                EventBus.getDefault().post(event)
                _chargeSuccess.value = true
            } else if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtils.show(R.string.imi_toast_charge_charge_wait)
            } else {
                ToastUtils.show(R.string.imi_toast_charge_charge_fail)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.error(result)
        }
    }

    override fun onCleared() {
        super.onCleared()
        Logger.info("Recharge VM onCleared")
    }

    /**
     * 处理首充，first_charge_type 为 50 时随机分流
     */
    private fun handleFirstCharge(roomId: String = "", startCharge: Int = 7) {
        // An unset preference yields "100", which falls to the else branch. "0" always navigates
        // with startCharge + 1 (7 gives 8), and "50" splits users by a random 0 or 1.
        when (val abRecharge = AppConfig.prefs.getString("first_charge_type", "100")) {
            "0" -> RechargeNavigator.navigate(roomId, startCharge + 1)
            "50" -> {
                val value = Random().nextInt(2)
                LogUtil.info("first charge AB random: $value")
                if (value == 0) RechargeNavigator.navigate(roomId, startCharge + 1)
                else _selectedAmount.value = startCharge
            }
            else -> _selectedAmount.value = startCharge
        }
    }

    fun startCharge(roomId: String = "", startCharge: Int = 7) {
        val uid = UserStore.getUid()
        // A uid of zero or below is treated as having no account, and the flow stops after the
        // helper call.
        if (uid <= 0) {
            AccountHelper.handleNoConch()
            return
        }

        // Only users not yet recharged go through the first-charge branching; everyone else gets
        // the amount directly.
        if (!UserStore.hasRecharged()) {
            handleFirstCharge(roomId, startCharge)
            return
        }
        _selectedAmount.value = startCharge
    }

    fun requestPay(
        payType: Int,
        moneyItem: Int,
        kind: Int = 0,
        goodsKind: Int = 0,
        roomId: String? = "",
        goodsId: String? = "",
        goodsName: String? = "",
        beanRate: Int = 1000,
        dayNum: Int = 0,
        buyType: Int = 0,
    ) {
        savePayAmount(moneyItem)
        // The 80% discount uses integer division: 30 gives 24, 7 gives 5, and 1 gives 0.
        val money = if (DiscountConfig.isDiscount()) (moneyItem * 4 / 5) else moneyItem
        // Set before the channel check, so these values keep the new order even when the WX limit
        // rejects it.
        AudioRingState.payKind = kind
        AudioRingState.payAmount = money
        if (payType == PayChannel.WX.code) {
            if (money > 3000) {
                ToastUtils.show(R.string.imi_toast_charge_wx_more_than_3000)
                return
            }
            requestWxPay(money, kind, goodsKind, roomId, goodsId, goodsName, dayNum, buyType)
        } else if (payType == PayChannel.ZFB.code) {
            requestZfbPay(
                money, kind, goodsKind, roomId,
                goodsId, goodsName, beanRate, dayNum, buyType,
            )
        }

        // Reached only if the WX limit did not return early; an unset value reads as the WX code,
        // and the preference is written only when the channel changes.
        val lastPayway = AppConfig.prefs.getInt("SP_KEY_LAST_PAYWAY", PayChannel.WX.code)
        if (lastPayway != payType) {
            AppConfig.prefs.putInt("SP_KEY_LAST_PAYWAY", payType)
        }
    }

    fun delayedPay(
        payType: Int,
        moneyItem: Int,
        kind: Int = 0,
        goodsKind: Int = 0,
        roomId: String?,
        goodsId: String? = "",
        goodsName: String? = "",
        beanRate: Int = 1000,
        extra: String = "",
    ) {
        savePayAmount(moneyItem)
        val money = if (DiscountConfig.isDiscount()) (moneyItem * 4 / 5) else moneyItem
        AudioRingState.payKind = kind
        AudioRingState.payAmount = money
        // The discounted amount is computed now, and the channel call runs 100 ms later on the
        // main looper.
        mainHandler.postDelayed({
            dispatchPay(
                payType, money, this, kind, goodsKind,
                roomId, goodsId, goodsName, extra, beanRate,
            )
        }, 100)
    }

    fun payOneYuan(roomId: String) {
        // Goes through requestPay, so the 1 is also subject to the discount.
        requestPay(
            payType = PayChannel.WX.code,
            moneyItem = 1,
            kind = RechargeKind.ONE_YUAN.code,
            goodsKind = 0,
            roomId = roomId,
            goodsId = "",
            goodsName = "",
        )
    }

    /**
     * Parses a result string of "key={value}" items separated by semicolons into status, result
     * and memo.
     */
    class PayResult(
        rawResult: String,
    ) {
        var resultStatus: String? = null
        var result: String? = null
        private var memo: String? = null

        init {
            try {
                val resultParams = rawResult.split(";".toRegex()).toTypedArray()
                for (resultParam in resultParams) {
                    if (resultParam.startsWith("resultStatus")) {
                        resultStatus = extractField(resultParam, "resultStatus")
                    }
                    if (resultParam.startsWith("result")) {
                        result = extractField(resultParam, "result")
                    }
                    if (resultParam.startsWith("memo")) {
                        memo = extractField(resultParam, "memo")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun extractField(item: String, field: String): String {
            val key = "$field={"
            // Returns the text between "field={" and the last "}", e.g. "memo={ok}" gives "ok".
            // With no "}" the substring call throws, the init block catches it, and the remaining
            // items are not parsed.
            return item.substring(item.indexOf(key) + key.length, item.lastIndexOf("}"))
        }

        override fun toString(): String {
            return "resultStatus={$resultStatus};memo={$memo};result={$result}"
        }
    }

    fun resetChargeSuccess() {
        // Lets the UI clear the success flag after acting on it, since LiveData replays its last
        // value to new observers.
        _chargeSuccess.value = false
    }
}
