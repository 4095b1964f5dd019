/*
 * Sends a greeting to another user and reports the outcome to the UI through LiveData. greet picks
 * one of two paths by whether the current identity is an alias. The alias path is rate-limited
 * locally: loadCondition prunes and counts per-uid records in the DAO before any request, and
 * saveAliasGreeting adds a record only after a success. The other path posts straight to the audio
 * service and relies on server failure codes.
 */
package com.welvidor.natives.ivp.audio.greet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import resource.Resource
import app.common.ToastUtils
import app.greet.factory.AliasGreetingCondition
import app.network.RequestHelper
import app.network.ServiceProvider
import app.social.UserIdentityHelper
import app.social.UserStore
import `is`.UserStateRepository
import com.welvidor.ivp.core.data.AliasGreeting
import com.welvidor.ivp.core.data.dao.AliasGreetDao
import com.welvidor.natives.ivp.common.bean.HttpResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt supplies the repository used for alias sends and the DAO holding alias greeting records
 * keyed by the current uid.
 */
@HiltViewModel
class GreetingViewModel @Inject constructor(
    private val aliasSendGreetUseCase: UserStateRepository,
    private val aliasGreetDao: AliasGreetDao
) : ViewModel() {

    /**
     * Set to Resource(true) when either path succeeds; only the read-only LiveData is exposed.
     */
    private val sendSuccessEvent = MutableLiveData<Resource<Boolean>>()
    var sendSuccessLiveData: LiveData<Resource<Boolean>> = sendSuccessEvent

    /**
     * Set only on failure code 100311 of the non-alias path, and exposed as
     * insufficientBalanceEvent.
     */
    private val cooldownEvent = MutableLiveData<Resource<Boolean>>()
    var insufficientBalanceEvent: LiveData<Resource<Boolean>> = cooldownEvent

    /**
     * Set only when the alias path fails with code 100809, and exposed as uploadGreetingEvent.
     */
    private val uploadLimitEvent = MutableLiveData<Resource<Boolean>>()
    var uploadGreetingEvent: LiveData<Resource<Boolean>> = uploadLimitEvent

    /**
     * Runs on IO with a body built from a one-entry map keyed userId; RequestHelper turns the call
     * into the HttpResult that sendUserGreeting branches on.
     */
    private suspend fun requestGreeting(userId: Int): HttpResult<*> {
        return withContext(Dispatchers.IO) {
            RequestHelper.requestDataDefault {
                ServiceProvider.getAudioService()
                    .sendUserGreeting(
                         ServiceProvider.createRequestBody(hashMapOf("userId" to userId))
                    )
            }
        }
    }

    fun greet(userId: Int) {
        if (UserIdentityHelper.isCurrentAlias()) {
            sendAliasGreeting(userId.toString())
        } else {
            sendUserGreeting(userId)
        }
    }

    fun sendAliasGreeting(userId: String) {
        // viewModelScope runs on the main dispatcher, so LiveData values are set directly, and the
        // work is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // Checked before the request so a blocked attempt makes no network call and stores no
            // record.
            val condition = loadCondition()
            if (!condition.allow) {
                ToastUtils.show("${condition.cd}分钟后可重新使用打招呼")
                return@launch
            }
            when (val result = aliasSendGreetUseCase.getUserState(userId)) {
                is HttpResult.Success -> {
                    sendSuccessEvent.value = Resource(true)
                    // The child coroutine saves after the event is emitted; only successes are
                    // recorded, so failures never count toward the limit.
                    launch {
                        saveAliasGreeting(userId)
                    }
                }
                is HttpResult.Failure -> {
                    if (result.code == 100809) {
                        uploadLimitEvent.value = Resource(true)
                    } else {
                        RequestHelper.handleError(result)
                    }
                }
                else -> {
                    RequestHelper.handleError(result)
                }
            }
        }
    }

    /**
     * Also deletes expired records as a side effect. Example: six records, oldest started 210000
     * ms ago, gives allow false and 90000 ms left, so cd is 1.
     */
    suspend fun loadCondition(): AliasGreetingCondition {
        return withContext(Dispatchers.IO) {
            val record = aliasGreetDao.getAllGreetings(UserStore.getUid().toString())
            val curMills = System.currentTimeMillis()
            // 300000 ms; this Int is widened when compared with the Long timestamps.
            val VALID_PERIOD_MS = 5 * 60 * 1000
            // Greetings older than the valid period are removed from the database
            val availableUsers = record.filter { greeting ->
                val isValid = curMills - greeting.startMills < VALID_PERIOD_MS
                if (!isValid) {
                    // A record exactly 300000 ms old counts as expired and is removed here.
                    aliasGreetDao.delete(greeting)
                }
                isValid
            }
            // Whole minutes until the oldest unexpired record expires, truncated: 150000 ms left gives 2.
            val cdValue = if (availableUsers.isNotEmpty()) {
                (VALID_PERIOD_MS - (curMills - availableUsers.minOf { it.startMills })) / 1000 / 60
            } else 0L
            // Allowed while fewer than 6 unexpired records exist; a computed 0 is shown as 1 so the toast
            // never reads zero minutes.
            AliasGreetingCondition(availableUsers.size < 6, if (cdValue != 0L) cdValue.toInt() else 1)
        }
    }

    /**
     * Each stored record carries the current uid, the target id and the current time, which
     * loadCondition later counts and ages.
     */
    suspend fun saveAliasGreeting(userId: String) {
        withContext(Dispatchers.IO) {
            aliasGreetDao
                .insert(AliasGreeting(UserStore.getUid().toString(), userId, System.currentTimeMillis()))
        }
    }

    /**
     * No local limit applies here; the server's failure code picks the event.
     */
    private fun sendUserGreeting(userId: Int) {
        viewModelScope.launch {
            when (val result = requestGreeting(userId)) {
                is HttpResult.Success -> {
                    sendSuccessEvent.value = Resource(true)
                }
                is HttpResult.Failure -> {
                    // Failure code 100311 (insufficient balance) goes to insufficientBalanceEvent
                    // instead of the generic error handler.
                    if (result.code == 100311) {
                        cooldownEvent.value = Resource(true)
                    } else {
                        RequestHelper.handleError(result)
                    }
                }
                else -> {
                    // Results that are neither Success nor Failure also go to the generic handler.
                    RequestHelper.handleError(result)
                }
            }
        }
    }
}
