/*
 * Shows red-packet banners one at a time inside a container view and queues any that arrive while
 * one is on screen or while the screen is paused. Each banner is added, slides up out of view
 * after three seconds, and is then removed. After a 300 ms gap the next queued banner appears, or
 * the container is hidden once the queue is empty. The showing flag is the gate that enqueue
 * checks. Lifecycle callbacks pause queuing, resume by showing one waiting banner, and clear
 * everything on destroy.
 */
package com.welvidor.rongim.redpacket

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.conversation.MessageUiModel.RedPacketModel
import java.util.LinkedList

class RedPacketBannerManager(private val viewGroup: ViewGroup) : LifecycleObserver {
    private var showing = false

    private var animator: ObjectAnimator? = null
    private val queue = LinkedList<RedPacketModel>()
    private val handler = Handler(Looper.getMainLooper())
    private var bannerView: RedPacketBannerView? = null

    private var paused = false

    fun show(model: RedPacketModel) {
        // Set before the view is added, so any enqueue from here on goes to the queue.
        showing = true
        val itemView = RedPacketBannerView(viewGroup.context)
        itemView.setInfo(model)
        bannerView = itemView
        viewGroup.addView(itemView)
        viewGroup.visibility = View.VISIBLE
        scheduleAutoHide()
    }

    fun clearAll() {
        queue.clear()
        animator?.cancel()

        // Drops the pending slide-out and delayed show calls, so no banner reappears after
        // clearing.
        handler.removeCallbacksAndMessages(null)

        viewGroup.removeAllViews()
        hide()

        showing = false
    }

    // While a banner is showing or the screen is paused, new banners wait in the queue
    fun enqueue(model: RedPacketModel) {
        if (showing || paused) {
            queue.add(model)
        } else {
            show(model)
        }
    }

    fun showNext() {
        bannerView?.let {
            viewGroup.removeView(it)
            bannerView = null
        }
        // With nothing waiting, the cycle ends and later enqueues show immediately.
        if (queue.isEmpty()) {
            showing = false
            hide()
            return
        }
        queue.poll()?.let {
            // The showing flag stays true during this 300 ms gap, so banners that arrive in it
            // still queue.
            handler.postDelayed({ show(it) }, 300)
        }
    }

    fun slideOut() {
        // Moves the banner up by exactly its own height, from 0 to -height, and hands control to
        // showNext when the animation ends.
        animator = ObjectAnimator.ofFloat(bannerView!!, View.TRANSLATION_Y, 0f, -bannerView!!.height.toFloat()).apply {
            duration = 500
            interpolator = AccelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    showNext()
                }
            })
            start()
        }
    }

    fun scheduleAutoHide() {
        handler.postDelayed({ slideOut() }, 3000)
    }

    fun hide() {
        viewGroup.visibility = View.GONE
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        clearAll()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        paused = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        paused = false
        // Starts only the head of the queue; the rest follow one by one through the slide-out and
        // showNext chain.
        if (!showing) queue.poll()?.let { show(it) }
    }
}
