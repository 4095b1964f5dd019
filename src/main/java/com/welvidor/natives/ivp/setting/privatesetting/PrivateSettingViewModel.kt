/*
 * Keeps two privacy toggles, gift and recharge, seeded from SharedPreferences by loadSavedState
 * and exposed as read-only LiveData. Each update sends the new value to the server first. Only a
 * success result updates the LiveData and saves the value locally. Any other result is passed to
 * the shared error handler and the opposite value is posted back.
 */
package com.welvidor.natives.ivp.setting.privatesetting

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.RequestHelper
import app.network.ServiceProvider
import balance.BalanceViewModel
import com.welvidor.natives.ivp.common.bean.HttpResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class PrivateSettingViewModel @Inject constructor(
    private val sp: SharedPreferences,
) : BalanceViewModel() {

    /**
     * These holders have no value until loadSavedState runs, so observers receive nothing before
     * that call.
     */
    private var giftStateMutable = MutableLiveData<Boolean>()
    private var rechargeStateMutable = MutableLiveData<Boolean>()
    val giftState: LiveData<Boolean> = giftStateMutable
    val rechargeState: LiveData<Boolean> = rechargeStateMutable

    fun loadSavedState() {
        // Missing keys read as false, so both toggles start off when nothing has been saved.
        giftStateMutable.value = sp.getBoolean(KEY_WALL_GIFT, DEFAULT_STATE)
        rechargeStateMutable.value = sp.getBoolean(KEY_WALL_RECHARGE, DEFAULT_STATE)
    }

    private suspend fun requestGiftState(newState: Boolean) = withContext(Dispatchers.IO) {
        // The boolean is sent as 1 or 0, e.g. true becomes {"giftState": 1} in the request body.
        val data = hashMapOf<String, Any>("giftState" to if (newState) STATE_ON else STATE_OFF)
        RequestHelper.requestDataDefault {
            ServiceProvider.audioService
                .setHiddenGift(ServiceProvider.createRequestBody(data))
        }
    }

    private suspend fun requestRechargeState(newState: Boolean) = withContext(Dispatchers.IO) {
        val data = hashMapOf<String, Any>("rechargeState" to if (newState) STATE_ON else STATE_OFF)
        RequestHelper.requestDataDefault {
            ServiceProvider.audioService
                .setHiddenRecharge(ServiceProvider.createRequestBody(data))
        }
    }

    fun updateGiftState(newState: Boolean) {
        viewModelScope.launch {
            // The request runs on the IO dispatcher, but viewModelScope resumes on the main
            // thread, so LiveData.value can be assigned directly here.
            when (val result = requestGiftState(newState)) {
                is HttpResult.Success -> {
                    // The preference is written only after the server accepts the value, so local
                    // storage follows the server.
                    giftStateMutable.value = newState
                    withContext(Dispatchers.IO) {
                        sp.edit().putBoolean(KEY_WALL_GIFT, newState).apply()
                    }
                }
                else -> {
                    RequestHelper.handleError(result)
                    // revert
                    giftStateMutable.value = !newState
                }
            }
        }
    }

    fun updateRechargeState(newState: Boolean) {
        viewModelScope.launch {
            when (val result = requestRechargeState(newState)) {
                is HttpResult.Success -> {
                    // Same success path as gift: set LiveData, then persist under the recharge
                    // key.
                    rechargeStateMutable.value = newState
                    withContext(Dispatchers.IO) {
                        sp.edit().putBoolean(KEY_WALL_RECHARGE, newState).apply()
                    }
                }
                else -> {
                    RequestHelper.handleError(result)
                    // revert
                    rechargeStateMutable.value = !newState
                }
            }
        }
    }

    /**
     * The preference keys must stay the same across releases, or saved toggles fall back to
     * DEFAULT_STATE.
     */
    companion object {
        private const val STATE_ON = 1
        private const val STATE_OFF = 0
        private const val KEY_WALL_GIFT = "wall_gift"
        private const val KEY_WALL_RECHARGE = "wall_recharge"
        private const val DEFAULT_STATE = false
    }
}
