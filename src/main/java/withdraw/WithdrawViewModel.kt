/*
 * Backs a withdraw screen that turns a user's diamond balance into cash withdrawals or gold
 * exchanges. The income snapshot passed in through the saved state seeds the balance, and
 * fetchExchangeInfo refreshes it from the server along with the bound payout account, the daily
 * withdraw counters and the exchange list. submitWithdraw only validates and then emits the
 * tax-dialog event. The screen is expected to answer that event by calling withdrawMoney, which
 * performs the request. Successful requests lower the balance through updateDiamondNum, which
 * mirrors it into UserInMemoryDatasource.
 */
package withdraw

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.crypto.RealPersonStatusManager
import com.welvidor.ivp.core.api.model.IncomeExchangeAndWithdrawInfoResponse
import com.welvidor.ivp.core.api.model.SimpleResult
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.income.IncomeModel
import com.welvidor.natives.ivp.income.exchange.DiamondExchangeModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import resource.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.network.RequestHelper
import app.network.ServiceProvider
import network.ifSuccessOrHandleError
import app.common.ToastUtils
import xiyuan.yiqizhumeng.com.R

/**
 * Built by Dagger's assisted injection. Only the SavedStateHandle comes from the caller, through
 * Factory. Network calls that must finish regardless of the screen run in the injected appScope,
 * not viewModelScope.
 */
class WithdrawViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val appScope: CoroutineScope,
    private val realCertStatusManager: RealPersonStatusManager,
    private val userInMemoryDatasource: UserInMemoryDatasource,
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(savedStateHandle: SavedStateHandle): WithdrawViewModel
    }

    /**
     * The "income_info" entry must be present, otherwise the !! throws when the ViewModel is
     * created. Its canWithdraw and rate values are read as fixed for the whole lifetime, while the
     * live balance is kept in _income.
     */
    private val incomeModel = savedStateHandle.get<IncomeModel>("income_info")!!

    private val _income = mutableStateOf<IncomeModel>(incomeModel)
    val income: State<IncomeModel> = _income

    private val _loadingFlag = mutableStateOf(false)
    val loadingFlag = _loadingFlag

    private val _accountState = mutableStateOf(ZfbAccount())
    val accountState: State<ZfbAccount> = _accountState

    private val _withdrawEnabled = mutableStateOf(false)
    val withdrawEnabled = _withdrawEnabled

    /**
     * Tab labels for the screen, filled once by loadWithdrawTypes. The cash tab is present only
     * when withdrawing is allowed.
     */
    private val _withdrawTypes = MutableLiveData<List<String>>()
    val withdrawTypes: LiveData<List<String>> = _withdrawTypes

    /**
     * Holds the e-sign URL and today's used and maximum withdraw counts. Until fetchExchangeInfo
     * succeeds, these are the defaults from WithdrawModel().
     */
    private val withdrawModelState = mutableStateOf(WithdrawModel())


    private val _withdrawAmount = mutableStateOf("")
    val withdrawAmount: MutableState<String> = _withdrawAmount

    /**
     * One-shot events are wrapped in Resource so an observer can tell whether the payload was
     * already handled.
     */
    private val _navESignEvent = MutableLiveData<Resource<String>>()
    val navESignEvent: LiveData<Resource<String>> = _navESignEvent

    private val _showWithdrawTaxDialogEvent = MutableLiveData<Resource<Int>>()
    val showWithdrawTaxDialogEvent: LiveData<Resource<Int>> = _showWithdrawTaxDialogEvent

    private val _exchangeList = mutableStateListOf<DiamondExchangeModel>()
    val exchangeList: List<DiamondExchangeModel> = _exchangeList

    private val _toastMessage = MutableLiveData<String>()
    val toastMessage: LiveData<String> = _toastMessage

    /**
     * Runs before any network data arrives, so the tab list depends only on the saved income
     * snapshot.
     */
    init {
        loadWithdrawTypes()
    }

    private suspend fun requestWithdrawAccount(
        zfbAccount: ZfbAccount,
    ): HttpResult<SimpleResult> {
        val data = hashMapOf<String, Any?>(
            "zfbName" to zfbAccount.name,
            "zfbAccount" to zfbAccount.account,
        )
        return RequestHelper.requestDataDefault {
            ServiceProvider.audioService.saveAlipayAccount(
                ServiceProvider.createRequestBody(
                    data
                )
            )
        }
    }

    private suspend fun requestWithdrawMoney(
        money: Int,
    ): HttpResult<SimpleResult> {
        val data = hashMapOf<String, Any?>(
            "type" to 0,
            "money" to money,
        )
        return RequestHelper.requestDataDefault {
            ServiceProvider.audioService.saveWithdraw(
                ServiceProvider.createRequestBody(
                    data
                )
            )
        }
    }

    private suspend fun requestExchange(
        confId: Int,
    ): HttpResult<Any> {
        val data = hashMapOf<String, Any?>(
            "confId" to confId,
        )
        return RequestHelper.requestDataDefault {
            ServiceProvider.audioService.exchangeGold(
                ServiceProvider.createRequestBody(
                    data
                )
            )
        }
    }

    private suspend fun requestWithdrawInfo(): HttpResult<IncomeExchangeAndWithdrawInfoResponse> {
        val map = hashMapOf<String, Any?>(
            "type" to 0,
        )
        return RequestHelper.requestDataDefault {
            ServiceProvider.audioService.getWithdrawInfo(ServiceProvider.createRequestBody(map))
        }
    }

    private fun loadWithdrawTypes() {
        val list = mutableListOf<String>()
        if (incomeModel.canWithdraw) {
            list.add("提现")
        }
        list.add("金豆")

        _withdrawTypes.value = list
    }

    /**
     * Empty name or account is rejected locally with a toast before any request. On a result of 1,
     * the entered account replaces the displayed one and the input is closed.
     */
    fun submitWithdrawAccount(zsbAccount: ZfbAccount) {
        if (zsbAccount.name.isEmpty()) {
            ToastUtils.showToast(R.string.zfb_name_hint)
            return
        }

        if (zsbAccount.account.isEmpty()) {
            ToastUtils.showToast(R.string.zfb_account_hint)
            return
        }

        appScope.launch {
            val result = requestWithdrawAccount(zsbAccount)
            result.ifSuccessOrHandleError {
                if (it.data.result == 1) {
                    // 提交成功后关闭输入框，显示支付宝账号
                    _withdrawEnabled.value = false
                    _accountState.value = zsbAccount
                } else {
                    val msg = it.data.msg
                    if (!msg.isNullOrEmpty()) {
                        ToastUtils.showToast(msg)
                    }
                }
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops: person check,
     * real-name check, pending e-sign, bound account, minimum amount, multiple of ten, enough
     * diamonds, daily limit. If every check passes, this only emits the tax-dialog event carrying
     * the whole-number amount.
     */
    fun submitWithdraw(withdrawAmountString: String) {
        if (!realCertStatusManager.isPassed()) {
            showToast("你还未完成真人认证")
            return
        }

        if (!userInMemoryDatasource.realNameAuth()) {
            showToast("你还未完成实名认证")
            return
        }

        // A non-empty sign URL means signing is still required. The user is sent to sign instead
        // of withdrawing, and no other check runs.
        val withdrawUrl = withdrawModelState.value.eSignUrl
        if (withdrawUrl.isNotEmpty()) {
            _navESignEvent.value = Resource(withdrawUrl)
            return
        }

        if (accountState.value.account.isEmpty()) {
            showToast("你未添加支付宝收款账号")
            return
        }

        val withdrawNum: Double = withdrawAmountString.toDouble()
        val withdrawInt: Int = withdrawNum.toInt()
        if (withdrawNum < 20) {
            showToast("提现金额不足20元，无法发起提现。")
            return
        }

        // For example, 25.5 fails on its 0.5 fractional part, 25 fails because 25 % 10 is 5, and
        // 30 passes.
        if (withdrawNum - withdrawInt > 0 || withdrawInt % 10 != 0) {
            showToast("提现金额必须是10的倍数，无法发起提现。")
            return
        }

        // With a rate of 10, withdrawing 30 needs at least 300 diamonds.
        if (_income.value.diamondAmount < incomeModel.rate * withdrawInt) {
            showToast("提现钻石不足，无法发起该金额提现。")
            return
        }

        if (isDailyWithdrawLimitReached()) {
            showToast("今日提现次数已使用完毕，请明日再来")
            return
        }

        _showWithdrawTaxDialogEvent.value = Resource(withdrawInt)
    }

    /**
     * For example, with hasWithdraw 3 and maxWithdrawNum 3 the limit counts as reached.
     */
    private fun isDailyWithdrawLimitReached(): Boolean {
        return withdrawModelState.value.withdrawCount >= withdrawModelState.value.maxWithdrawCount
    }

    /**
     * The message is posted from viewModelScope on the main dispatcher, so callers running on
     * appScope threads can use it.
     */
    private fun showToast(msg: String) {
        viewModelScope.launch {
            _toastMessage.value = msg
        }
    }

    /**
     * The new balance goes both to the screen state and to the shared in-memory user data. The
     * write is queued on viewModelScope, so _income may not show the new value until that
     * coroutine runs.
     */
    private fun updateDiamondNum(diamondNum: Long) {
        viewModelScope.launch {
            _income.value = _income.value.copy(diamondAmount = diamondNum)
            userInMemoryDatasource.updateDiamondNum(diamondNum)
        }
    }

    /**
     * Counts the withdrawal locally so the daily limit check applies before the next server
     * refresh.
     */
    private fun incrementWithdrawCount() {
        viewModelScope.launch {
            withdrawModelState.value = withdrawModelState.value.copy(
                withdrawCount = withdrawModelState.value.withdrawCount + 1,
            )
        }
    }

    fun setWithdrawAmount(amount: String) {
        _withdrawAmount.value = amount
    }

    fun setLoading(loading: Boolean) {
        _loadingFlag.value = loading
    }

    /**
     * Here a result of 0 means success, unlike the account call, which expects 1.
     */
    fun withdrawMoney(withdrawInt: Int) {
        appScope.launch {
            val result = requestWithdrawMoney(withdrawInt)
            result.ifSuccessOrHandleError {
                if (it.data.result == 0) {
                    ToastUtils.showToast("提现成功")
                    // 更新数量
                    updateDiamondNum(income.value.diamondAmount - withdrawInt * income.value.rate)
                    incrementWithdrawCount()
                    setWithdrawAmount("")
                } else {
                    val msg = it.data.msg
                    if (!msg.isNullOrEmpty()) {
                        ToastUtils.showToast(it.data.msg)
                    }
                }
            }
        }
    }

    /** withdraw end **/

    fun exchangeDiamond(diamond: DiamondExchangeModel) {
        appScope.launch {
            val result = requestExchange(diamond.id)
            // Success subtracts the model's diamondAmount from the current balance. Failures with
            // code 100019 show the server message as a toast, and every other outcome goes to
            // RequestHelper.handleError.
            if (result is HttpResult.Success) {
                ToastUtils.showToast("兑换成功")
                updateDiamondNum(_income.value.diamondAmount - diamond.diamondAmount)
            } else if (result is HttpResult.Failure) {
                if (result.code == 100019) {
                    showToast(result.message)
                } else {
                    RequestHelper.handleError(result)
                }
            } else {
                RequestHelper.handleError(result)
            }
        }
    }

    /**
     * Unlike the submit calls, this runs in viewModelScope, so it stops if the ViewModel is
     * cleared. A null name or account from the server becomes an empty string.
     */
    fun fetchExchangeInfo() {
        viewModelScope.launch {
            val result = requestWithdrawInfo()
            result.ifSuccessOrHandleError {
                val data = it.data
                // 更新钻石数量
                updateDiamondNum(data.currency.toLong())

                // 更新绑定支付宝账户信息
                val name = data.realName ?: ""
                val zsbAccount = data.zfbAccount ?: ""
                _accountState.value = ZfbAccount(name, zsbAccount)

                // 更新用户是否可以提现
                val signUrl =
                    if (data.withdrawType == 1 && data.piggySign.showSignPop == 1) data.piggySign.signUrl else ""

                withdrawModelState.value = WithdrawModel(
                    eSignUrl = signUrl,
                    withdrawCount = data.hasWithdraw,
                    maxWithdrawCount = data.maxWithdrawNum,
                )

                val diamondImg = intArrayOf(
                    R.drawable.diamond_exchange_coin_1,
                    R.drawable.diamond_exchange_coin_2,
                    R.drawable.diamond_exchange_coin_3,
                    R.drawable.diamond_exchange_coin_4,
                )
                val imgSize = diamondImg.size

                // 更新兑换列表
                val list = data.exchangeList.mapIndexed { index, exchangeList ->
                    val img = if (index < imgSize) {
                        diamondImg[index]
                    } else {
                        diamondImg[imgSize - 1]
                    }
                    DiamondExchangeModel(
                        exchangeList.confId,
                        img,
                        exchangeList.receiveGoldNum,
                        exchangeList.consumeDiaNum,
                    )
                }
                // Clearing and then adding replaces the observable list in place, so the UI keeps
                // observing the same list instance.
                _exchangeList.clear()
                _exchangeList.addAll(list)
            }
        }
    }
}
