package app.hilt.pay

import androidx.lifecycle.MutableLiveData
import app.network.ApiObserver
import app.chat.CallModeStore
import app.common.Logger
import app.network.NetworkClient
import app.network.RequestHelper
import app.network.ServiceProvider
import app.social.UserStore
import app.util.ApiParams
import api.AccountApi
import com.welvidor.ivp.core.api.model.SocialRechargeInfoResponse
import com.welvidor.ivp.core.api.model.SocialRechargeItem
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.common.bean.response.ChargeTypeResponseBean
import com.welvidor.natives.ivp.common.bean.response.QueryCurrencyResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Repository exposing recharge data:
 * - Loads amount (balance)
 * - Stores rechargeList (dynamic tiers)
 * - Tracks minShowPrice
 * - Computes which payment methods to show based on isDisplay flags
 */
@Singleton
class SocialRechargeManager @Inject constructor(
    private val appScope: CoroutineScope,
    private val authController: CallModeStore,
) {

    /**
     * Set only after a non-empty list has been processed. A failed request or an empty list leaves
     * it false, so the next loadChargeTypesIfNeeded call requests again.
     */
    private var chargeTypesLoaded = false

    /** Whether the user should see the additional-give entry (from social recharge info). */
    val kotlinAdditionalGiveEntry = MutableLiveData<Boolean>()

    /** Current coin balance (from queryCurrency API). */
    val amount = MutableLiveData<Long>()

    /** Dynamic recharge tiers (from socialRechargeInfo). */
    val rechargeList = MutableLiveData<List<SocialRechargeItem>>()

    /** Minimum show price from the social recharge info. */
    val minShowPrice = MutableLiveData<Int>()

    /** Whether WeChat Pay should be shown. */
    val showWxPay = MutableLiveData(false)

    /** Whether Alipay should be shown. */
    val showAlipay = MutableLiveData(false)

    fun loadChargeTypesIfNeeded() {
        if (chargeTypesLoaded) return
        loadChargeTypes()
    }

    fun queryAmount() {
        val params = ApiParams.userParams(UserStore.getUid())
        NetworkClient.getInstance()
            .request(AccountApi.queryCurrency(params, 2377))
            .subscribe(object : ApiObserver<QueryCurrencyResponse>() {
                override fun onNext(response: QueryCurrencyResponse) {
                    amount.value = response.amount
                }
            })
    }

    private fun loadChargeTypes() {
        NetworkClient.getInstance()
            .request(AccountApi.getChargeTypes(ApiParams.defaultParams(), 2313))
            .subscribe(object : ApiObserver<ChargeTypeResponseBean>() {
                override fun onNext(responseBean: ChargeTypeResponseBean) {
                    val list = responseBean.isDisplay
                    if (list.isNullOrEmpty()) return

                    // The flags are only ever switched on here, never back off, so one item
                    // enabling a method is enough to show it.
                    for (item in list) {
                        Logger.i(item.toString())

                        // WX: isDisplay == "1" and the auth controller flag is set
                        if (item.wxPay.isFlagOn && authController.isDisabled()) {
                            showWxPay.value = true
                        }
                        if (item.zfbPay.isFlagOn) {
                            showAlipay.value = true
                        }
                    }
                    chargeTypesLoaded = true
                }
            })
    }

    /**
     * Only the exact string "1" counts as on; null, "", "0" and " 1" are all off.
     */
    private val String?.isFlagOn: Boolean
        get() = !this.isNullOrEmpty() && this == "1"

    /**
     * Load dynamic recharge info (additional-give entry, recharge list and minShowPrice) on the app scope.
     */
    fun loadSocialRechargeInfo() {
        // The LiveData fields are written with .value, which LiveData accepts only on the main
        // thread, so appScope has to resume on the main dispatcher after fetchRechargeInfo
        // returns.
        appScope.launch {
            when (val result = fetchRechargeInfo()) {
                is HttpResult.Success -> {
                    // Only the value 1 enables the entry; 0 or any other number disables it.
                    kotlinAdditionalGiveEntry.value = result.data.additionalGiveEntry == 1
                    rechargeList.value = result.data.list
                    minShowPrice.value = result.data.minShowPrice
                }
                else -> {
                    // keep existing values
                }
            }
        }
    }

    private suspend fun fetchRechargeInfo(): HttpResult<SocialRechargeInfoResponse> {
        // The request runs on the IO dispatcher, and the caller resumes on its own dispatcher once
        // the result returns.
        return withContext(Dispatchers.IO) {
            RequestHelper.requestData {
                ServiceProvider.getService().socialRechargeInfo()
            }
        }
    }
}
