/*
 * Counts down five seconds on a skip-ad button, rewriting its label each second, then calls the
 * listener. The timer starts as soon as the object is built and is cancelled when the observed
 * lifecycle reaches ON_DESTROY.
 */
package com.welvidor.natives.ivp.util

import android.os.CountDownTimer
import android.widget.Button
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.welvidor.natives.ivp.R
import app.common.Logger
import androidx.lifecycle.LifecycleObserver

class SkipAdTimer(lifecycle: Lifecycle, private val skipButton: Button) : LifecycleObserver {

    /**
     * Must be set through setListener before the countdown ends, since onFinish reads it without a
     * check.
     */
    private lateinit var listener: SkipAdListener
    private val countDownTimer: CountDownTimer

    interface SkipAdListener {
        //定时结束时被调用
        fun onFinished()
    }

    init {
        lifecycle.addObserver(this)
        countDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds: 4,200 ms left gives 4 + 1 = 5.
                val remainSec = millisUntilFinished / 1000 + 1
                skipButton.text = skipButton.context?.getString(R.string.splash_skip_ad, remainSec)
            }

            override fun onFinish() {
                listener.onFinished()
            }
        }
        countDownTimer.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun stopTimer() {
        Logger.i("Skip ad timer canceled")
        countDownTimer.cancel()
    }

    fun setListener(listener: SkipAdListener) {
        this.listener = listener
    }

}
