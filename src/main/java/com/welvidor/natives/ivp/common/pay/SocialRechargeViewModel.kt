/*
 * Exposes SocialRechargeManager's LiveData to the recharge screen, reshaping two of them, and
 * forwards load calls to the manager. The results of refreshBalance, loadPrizeInfo and
 * loadRechargeList reach observers only through these sources.
 */
package com.welvidor.natives.ivp.common.pay

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import dagger.hilt.android.lifecycle.HiltViewModel
import app.hilt.pay.SocialRechargeManager
import app.hilt.pay.SocialRechargeModel
import java.text.NumberFormat
import javax.inject.Inject

@HiltViewModel
class SocialRechargeViewModel @Inject constructor(
    private val repository: SocialRechargeManager,
) : ViewModel() {

    private var goldAmountSource = repository.amount
    /**
     * Formats with the default locale's number grouping, so 1234567 becomes "1,234,567" in an
     * English locale; any exception thrown while formatting gives an empty string.
     */
    var goldAmountText: LiveData<String> = goldAmountSource.map { amount ->
        try {
            NumberFormat.getNumberInstance().format(amount) ?: ""
        } catch (exception: Exception) {
            ""
        }
    }

    private val bannerVisibleSource = repository.kotlinAdditionalGiveEntry
    val bannerVisible: LiveData<Boolean> = bannerVisibleSource

    private val rechargeItemsSource = repository.rechargeList
    /**
     * Wraps each item with its selected flag set where defaultOpt is 1, so the default option
     * starts out highlighted.
     */
    val rechargeOptions: LiveData<List<SocialRechargeModel>> = rechargeItemsSource.map { list ->
        list.map {
            SocialRechargeModel(it, it.defaultOpt == 1)
        }
    }

    private val selectedIndexSource = repository.minShowPrice
    val selectedIndex: LiveData<Int> = selectedIndexSource

    private val zfbOpenSource = repository.showWxPay
    val zfbOpen: LiveData<Boolean> = zfbOpenSource

    private val wxOpenSource = repository.showAlipay
    val wxOpen: LiveData<Boolean> = wxOpenSource

    fun refreshBalance() {
        repository.queryAmount()
    }

    fun loadPrizeInfo() {
        repository.loadChargeTypesIfNeeded()
    }

    fun loadRechargeList() {
        repository.loadSocialRechargeInfo()
    }
}
