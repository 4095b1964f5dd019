/*
 * Tracks the rocket cooldown for Compose. On creation it fetches the status, publishes the frozen
 * duration and a countdown, and drives the countdown with a one-second timer. In countdown, -1
 * means no active cooldown (no uses left, or the request failed), 0 means finished, and a positive
 * value is the seconds left. sendRocket runs the launch request in the injected application scope
 * and posts LaunchRocketSuccessEvent on success. The timer is cancelled in onCleared.
 */
package com.welvidor.rongim.other.rocket

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import org.greenrobot.eventbus.EventBus
import com.welvidor.ivp.core.api.model.LaunchRocketResponse
import com.welvidor.ivp.core.api.model.RocketStatusResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import dagger.hilt.android.lifecycle.HiltViewModel
import io.rong.common.CountDownTimer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.network.RequestHelper
import app.network.ServiceProvider
import network.ifSuccessOrHandleError
import app.rocket.LaunchRocketSuccessEvent

@HiltViewModel
class RocketViewModel @Inject constructor(
    private val appScope: CoroutineScope
) : ViewModel() {

    /**
     * Stays at 600 until a successful status call replaces it.
     */
    private val mutableFrozenSeconds = mutableStateOf(600)
    val frozenSeconds: State<Int> = mutableFrozenSeconds

    private val mutableCountdown = mutableStateOf(-1)
    val countdown: State<Int> = mutableCountdown

    private var countDownTimer: CountDownTimer? = null
    /**
     * Seconds left in the cooldown. It is read when the timer is built and decremented on each
     * tick.
     */
    private var remainingSeconds = -1

    init {
        loadStatus()
    }

    fun loadStatus() {
        viewModelScope.launch {
            when (val result = fetchRocketStatus()) {
                is HttpResult.Success -> {
                    val seconds = result.data.frozenSeconds
                    mutableFrozenSeconds.value = seconds
                    // Shows the full duration first, then the branches below overwrite it.
                    setCountdown(seconds)
                    if (result.data.remainNum > 0) {
                        // Example: with lastTime 30.5 s ago and a 600 s cooldown, elapsed is 30 +
                        // 1 = 31, so 569 seconds remain.
                        remainingSeconds = remainingSeconds(result.data.lastTime, seconds)
                        if (remainingSeconds > 0) {
                            startCountDown()
                        } else {
                            finishCountdown()
                        }
                    } else {
                        resetCountdown()
                    }
                }

                else -> {
                    RequestHelper.handleError(result)
                    resetCountdown()
                }
            }
        }
    }

    private fun remainingSeconds(lastTimeMillis: Long, cooldownDuration: Int): Int {
        // Integer division truncates and the added 1 rounds up. A zero lastTime, or a cooldown
        // already over, gives 0. A lastTime in the future makes elapsed negative, and it is
        // clamped to 0 below.
        val elapsedSeconds = ((System.currentTimeMillis() - lastTimeMillis) / 1000).toInt() + 1
        return if (lastTimeMillis == 0L || elapsedSeconds >= cooldownDuration) {
            0
        } else {
            cooldownDuration.minus(if (elapsedSeconds >= 0) elapsedSeconds else 0)
        }
    }

    private fun startCountDown() {
        // The duration is taken from remainingSeconds at this moment, and onTick decrements that
        // same field, so it must be set before this call.
        countDownTimer = object : CountDownTimer(remainingSeconds.toLong() * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                remainingSeconds -= 1
                setCountdown(remainingSeconds)
            }

            override fun onFinish() {
                finishCountdown()
            }
        }.start()
    }

    fun resetCountdown() {
        mutableCountdown.value = -1
    }

    private fun setCountdown(seconds: Int) {
        mutableCountdown.value = seconds
    }

    private fun finishCountdown() {
        mutableCountdown.value = 0
    }

    fun sendRocket() {
        // Launched in the application scope rather than viewModelScope.
        appScope.launch {
            // The request can outlive this view model, so the success event is still posted if the
            // screen closes first.
            launchRocket()
                .ifSuccessOrHandleError {
                    EventBus.getDefault().post(LaunchRocketSuccessEvent())
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the timer so its callbacks stop writing to this cleared view model's state.
        countDownTimer?.cancel()
    }

    private suspend fun launchRocket(): HttpResult<LaunchRocketResponse> {
        return RequestHelper.requestDataDefault {
            ServiceProvider.getAudioService().useMatchmaker(
                ServiceProvider.createRequestBody()
            )
        }
    }

    private suspend fun fetchRocketStatus(): HttpResult<RocketStatusResponse> {
        return RequestHelper.requestDataDefault {
            ServiceProvider.getAudioService().checkMatchmaker(
                ServiceProvider.createRequestBody()
            )
        }
    }
}
