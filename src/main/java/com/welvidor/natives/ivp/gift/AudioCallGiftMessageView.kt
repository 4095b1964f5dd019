/*
 * Shows call gift messages one at a time as a banner that slides in from the right, stays five
 * seconds and slides out to the left. enqueue appends to a FIFO queue and calls showNext only when
 * no banner is animating. When the slide-out ends, it clears the views and pulls the next gift, so
 * the queue drains in order. The animating flag is shared by these callbacks and stops enqueue
 * from starting a second banner while one is on screen.
 */
package com.welvidor.natives.ivp.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.common.Logger
import app.common.ScreenUtils
import app.gift.svga.MessageSpanFormatter
import app.util.ChatInitializer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.welvidor.ivp.core.data.CallGift
import com.welvidor.natives.ivp.sdk.R
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AudioCallGiftMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {
    /**
     * Coroutines in scope run on the main thread, and destroy cancels all of them through this
     * job.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private val queue = LinkedList<CallGift>()

    private lateinit var tvInfo: TextView

    /**
     * True from the start of the slide-in until the slide-out ends.
     */
    private var animating = false

    /**
     * Slide distance: a banner enters from one screen width to the right and leaves one screen
     * width to the left.
     */
    private val screenWidth = ScreenUtils.getScreenWidth(context).toFloat()
    private var inAnimator: ObjectAnimator? = null
    private var outAnimator: ObjectAnimator? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        Logger.i("destroying...")
        queue.clear()
        job.cancel()

        inAnimator?.cancel()
        outAnimator?.cancel()
    }

    fun showNext() {
        val gift = queue.poll()

        // With a non-null root, inflate attaches the layout to this FrameLayout and returns this
        // view, so the whole container is what slides. tvInfo is looked up again because endAnim
        // removes the previous children.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_call_gift_message, this)
            .apply {
                tvInfo = findViewById(R.id.tv_high_value_gift_info)
            }
        gift?.let { setContent(it) }
        startAnim(view)
    }

    fun enqueue(gift: CallGift) {
        queue.offer(gift)
        showNextIfIdle()
    }

    private fun showNextIfIdle() {
        if (queue.isNotEmpty() && !animating) {
            showNext()
        }
    }

    private fun setContent(gift: CallGift) {
        // The icon loads asynchronously and the text is set only when the drawable arrives, so the
        // banner can slide in before its text appears.
        Glide.with(tvInfo.context)
            .load(ChatInitializer.getGiftIconUrl(gift.giftSn))
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    tvInfo.text = MessageSpanFormatter
                        .formatGiftMessage(gift, resource).create()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun startAnim(view: View) {
        inAnimator = ObjectAnimator.ofFloat(
            view, "translationX", screenWidth, 0f
        ).apply {
            duration = 300
            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationStart(animation: Animator) {
                    // Marks the view busy and makes it visible again, since the previous endAnim
                    // left it GONE.
                    animating = true
                    visibility = FrameLayout.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Keeps the banner in place for five seconds before sliding it out. This runs
                    // in scope, so destroy cancels it.
                    scope.launch {
                        delay(5000)
                        endAnim(view)
                    }
                }
            })
        }
        inAnimator?.start()
    }

    private fun endAnim(view: View) {
        outAnimator = ObjectAnimator.ofFloat(
            view, "translationX", 0f, -screenWidth
        ).apply {
            duration = 300
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Removes the banner's children so the next showNext inflates a fresh layout,
                    // then hides the view and clears animating before pulling the next queued
                    // gift.
                    removeAllViews()
                    visibility = GONE
                    animating = false
                    showNextIfIdle()
                }
            })
        }
        outAnimator?.start()
    }
}
