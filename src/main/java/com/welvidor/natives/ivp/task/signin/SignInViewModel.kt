/*
 * Drives a daily sign-in screen. It loads the user's sign-in status, builds a six-day reward list
 * from it, and submits sign-in and free-minute claims. Each public action starts a coroutine in
 * viewModelScope and calls a private suspend fetcher that sends its request on Dispatchers.IO.
 * When the coroutine resumes, the action writes the outcome into private MutableLiveData fields.
 * The UI observes those fields through their read-only LiveData views.
 */
package com.welvidor.natives.ivp.task.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welvidor.ivp.core.api.model.GetFreeMinuteResponse
import com.welvidor.ivp.core.api.model.SignInInfoResponse
import com.welvidor.ivp.core.api.model.SignInResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import app.common.ToastUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.ServiceProvider
import app.network.handleError
import app.network.requestDataDefault as request
import signin.SignInData
import signin.SignInModel
import javax.inject.Inject

@HiltViewModel
class SignInViewModel @Inject constructor() :
    ViewModel() {

    /**
     * Each state comes as a pair: only this class writes the mutable field, and observers see the
     * read-only LiveData above it.
     */
    private val mutableSignInInfo = MutableLiveData<SignInData>()
    val signInInfo: LiveData<SignInData> = mutableSignInInfo

    private val mutableCanSignIn = MutableLiveData<Boolean>()
    val canSignIn: LiveData<Boolean> = mutableCanSignIn

    private val mutableSignInResult = MutableLiveData<Boolean>()
    val signInResult: LiveData<Boolean> = mutableSignInResult

    private val mutableFreeGainAvailable = MutableLiveData<Boolean>()
    val freeGainAvailable: LiveData<Boolean> = mutableFreeGainAvailable

    private val mutableFreeMinuteClaimed = MutableLiveData<Boolean>()
    val freeMinuteClaimed: LiveData<Boolean> = mutableFreeMinuteClaimed

    /**
     * Builds entries for days 1 through 6 and marks a day taken when its number is at most
     * signedDays. For example, signedDays = 3 marks days 1 to 3 taken and days 4 to 6 not taken. A
     * value of 0 or less leaves every day untaken.
     */
    private fun buildRewards(signedDays: Int): ArrayList<SignInModel> {
        val rewards = arrayListOf<SignInModel>()
        // Holds one amount per day, read at index i - 1. Days 5 and 6 both pay 1000.
        val rewardNums = intArrayOf(200, 400, 600, 800, 1000, 1000)
        for (i in 1..6) {
            val taken = i <= signedDays
            rewards.add(SignInModel(i, rewardNums[i - 1], taken))
        }
        return rewards
    }

    fun loadSignInInfo() {
        viewModelScope.launch {
            val result = fetchSignInInfo()
            if (result is HttpResult.Success) {
                with(result.data) {
                    val signInVipState = member == 1
                    val signInList = buildRewards(signedDays = countDay)
                    mutableSignInInfo.value =
                        SignInData(signedDays = countDay, member = signInVipState, signInList)
                    // Sign-in is allowed only if the user has not signed today and fewer than six
                    // days are counted. With countDay = 6 this is false even when todaySign is 0.
                    mutableCanSignIn.value = todaySign == 0 && countDay < 6
                    // A freeGainStatus of 0 means the free minute can still be claimed.
                    mutableFreeGainAvailable.value = freeGainStatus == 0
                }
            } else {
                handleError(result)
            }
        }
    }

    fun claimFreeMinute() {
        viewModelScope.launch {
            val result = fetchFreeMinute()
            if (result is HttpResult.Success) {
                // Only statuses 1 and 2 are handled. Any other status leaves freeMinuteClaimed
                // unchanged and shows nothing.
                when (result.data.status) {
                    1 -> ToastUtils.show("今天已领取")
                    2 -> mutableFreeMinuteClaimed.value = true
                }
            } else {
                handleError(result)
            }
        }
    }

    fun signIn() {
        viewModelScope.launch {
            val result = fetchSignIn()
            if (result is HttpResult.Success) {
                // Both status 0 and status 1 post true to signInResult, but only status 1 clears
                // canSignIn. Any other status posts nothing.
                when (result.data.status) {
                    0 -> {
                        mutableSignInResult.value = true
                        ToastUtils.show("重复签到")
                    }
                    1 -> {
                        ToastUtils.show("签到成功")
                        mutableSignInResult.value = true
                        mutableCanSignIn.value = false
                    }
                }
            } else {
                // On a failed request, signInResult becomes false before the error is passed to
                // handleError.
                mutableSignInResult.value = false
                handleError(result)
            }
        }
    }

    /**
     * Sends an empty parameter map as the request body on the IO dispatcher. It returns an
     * HttpResult, which the caller checks for Success. The two fetchers below follow the same
     * pattern with different service calls.
     */
    private suspend fun fetchSignInInfo(): HttpResult<SignInInfoResponse> {
        val signInInfoParams = hashMapOf<String, Any>()
        return withContext(Dispatchers.IO) {
            request {
                val service = ServiceProvider.audioService
                val body = ServiceProvider.createRequestBody(signInInfoParams)
                service.getSignInInfo(body)
            }
        }
    }

    private suspend fun fetchSignIn(): HttpResult<SignInResponse> {
        val signInParams = hashMapOf<String, Any>()
        return withContext(Dispatchers.IO) {
            request {
                val service = ServiceProvider.audioService
                val body = ServiceProvider.createRequestBody(signInParams)
                service.signIn(body)
            }
        }
    }

    private suspend fun fetchFreeMinute(): HttpResult<GetFreeMinuteResponse> {
        val freeMinuteParams = hashMapOf<String, Any>()
        return withContext(Dispatchers.IO) {
            request {
                val service = ServiceProvider.audioService
                val body = ServiceProvider.createRequestBody(freeMinuteParams)
                service.getSignFreeMinute(body)
            }
        }
    }
}
