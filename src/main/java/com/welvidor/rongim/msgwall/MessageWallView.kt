/*
 * Shows wall messages one at a time as a banner: a sender avatar, styled text (gift, recharge or
 * membership) and a lock countdown. Models arrive through onReceiveMessage and wait in a FIFO
 * queue. The resume flag gates what gets queued, and showNextMessage pops the head. setMessage
 * renders one model and starts the countdown; when it finishes, the next model is popped or the
 * run ends. Outside a call each swap plays a fade-out, a render and a fade-in; in a call the view
 * hides once the queue drains. currentMessageRunning decides whether a new arrival starts the
 * chain.
 */
package com.welvidor.rongim.msgwall

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.method.LinkMovementMethod
import android.text.style.DynamicDrawableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.welvidor.ivp.core.api.model.MessageWallModel
import com.blankj.utilcode.util.SpanUtils
import com.welvidor.rongim.R
import app.common.Logger
import app.common.dpToPx
import app.common.noFastClick
import app.common.ResourceColorHelper
import app.util.ChatInitializer
import databinding.MessageWallBinding
import image.ImageLoader
import java.util.LinkedList
import kotlin.jvm.JvmOverloads

/**
 * The in_call XML attribute picks the styling, and the lifecycle callbacks only fire once this
 * view is added as an observer to a Lifecycle.
 */
@SuppressLint("SetTextI18n")
class MessageWallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(
    context,
    attrs
), LifecycleObserver {

    /**
     * Inflated with attachToParent true, so the layout becomes this ConstraintLayout's children;
     * property initializers run before init, so the binding exists there.
     */
    private val binding: MessageWallBinding =
        MessageWallBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    /**
     * Holds the latest timer so clear() can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null
    private val pink = Color.parseColor("#F8408F")
    private val blue = Color.parseColor("#6236FF")
    /**
     * FIFO queue: add appends at the tail and pop removes the head, so messages show in arrival
     * order.
     */
    private val messageList = LinkedList<MessageWallModel>()
    /**
     * True from setMessage until the countdown finishes with an empty queue, or until hide();
     * while true, new arrivals only queue.
     */
    private var currentMessageRunning = false
    private var fadeOutAnimationSet: AnimationSet? = null
    private var fadeInAnimationSet: AnimationSet? = null
    private var inCall = false
    /**
     * The gift icon's width and height in pixels, converted from 20dp.
     */
    private val giftIconSize = dpToPx(context, 20f)
    /**
     * Starts false, so every message received before the first ON_RESUME is dropped.
     */
    private var onResume = false
    /**
     * The model last passed to setMessage; the async gift-icon callback compares against it to
     * discard stale results.
     */
    private var currentModel: MessageWallModel? = null

    /**
     * initView reads inCall, so initAttr must run first; hide() leaves the view GONE until a
     * message arrives.
     */
    init {
        hide()
        initAttr(context, attrs)
        initView(context)
    }

    private fun hide() {
        this.visibility = GONE
        currentMessageRunning = false
    }

    /**
     * Reads only in_call (default false) and recycles the TypedArray right after.
     */
    private fun initAttr(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MessageWallView)
        typedArray?.let {
            inCall = it.getBoolean(R.styleable.MessageWallView_in_call, false)
            it.recycle()
        }
    }

    /**
     * In a call it uses a dark background and white text. Otherwise the text gets a
     * LinkMovementMethod, without which the click spans on nicknames would not react to taps.
     */
    private fun initView(context: Context) {
        if (inCall) {
            binding.container.setBackgroundColor(ResourceColorHelper.getColor(context, R.color.imi_black_80))
            binding.content.setTextColor(Color.WHITE)
            binding.countDown.setTextColor(Color.parseColor("#6236ff"))
        } else {
            binding.container.setBackgroundResource(R.drawable.message_wall_bg)
            binding.content.setTextColor(Color.BLACK)
            binding.content.movementMethod = LinkMovementMethod.getInstance()
            binding.countDown.setTextColor(Color.parseColor("#F7B500"))
        }
    }

    /**
     * Builds the text only after Glide delivers the icon, so until then the content keeps the
     * previous message's text. giftSn, receiverNick, giftNum and giftName must be non-null or the
     * !! throws.
     */
    private fun setGiftDetail(model: MessageWallModel) {
        Glide.with(context)
            .load(ChatInitializer.giftIconUrl(model.giftSn!!))
            .override(giftIconSize, giftIconSize)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // A newer setMessage may have replaced the model while the icon loaded;
                    // identity comparison drops this result so old text cannot overwrite the new
                    // message.
                    if (currentModel !== model) return
                    // In SpanUtils, setClickSpan and setForegroundColor style the segment appended
                    // just before them. The sender nick is clickable in pink, the receiver and
                    // gift name are pink, and the icon sits between count and name.
                    binding.content.text = SpanUtils()
                        .append(model.senderNick)
                        .setClickSpan(pink, false) {
                            onNavProfile(model.senderUserId)
                        }.append(" 送 ")
                        .append(model.receiverNick!!)
                        .setForegroundColor(pink)
                        .append("${model.giftNum!!}个")
                        .appendImage(resource)
                        .append(model.giftName!!)
                        .setForegroundColor(pink)
                        .append(" 掌声祝福!!")
                        .appendImage(R.drawable.message_wall_applause, DynamicDrawableSpan.ALIGN_CENTER)
                        .appendImage(R.drawable.message_wall_applause, DynamicDrawableSpan.ALIGN_CENTER)
                        .appendImage(R.drawable.message_wall_applause, DynamicDrawableSpan.ALIGN_CENTER)
                        .create()
                }

                // The drawable is handed to the text span and nothing else is kept here, so there
                // is nothing to release.
                override fun onLoadCleared(placeholder: Drawable?) = Unit
            })
    }

    /**
     * Colour runs are the sender nick and the closing phrase in pink and the app-name phrase in
     * blue, followed by three applause images.
     */
    private fun setMemberDetail(model: MessageWallModel) {
        binding.content.text = SpanUtils()
            .append("恭喜")
            .append(" " + model.senderNick + " ")
            .setClickSpan(pink, false) {
                onNavProfile(model.senderUserId)
            }
            .setForegroundColor(pink)
            .append("成为了")
            .append("${context.getString(R.string.app_name_ivp)}尊享会员，")
            .setForegroundColor(blue)
            .append("享受免费视频福利！ ")
            .setForegroundColor(pink)
            .appendImage(R.drawable.message_wall_applause, DynamicDrawableSpan.ALIGN_CENTER)
            .appendImage(R.drawable.message_wall_applause, DynamicDrawableSpan.ALIGN_CENTER)
            .appendImage(R.drawable.message_wall_applause, DynamicDrawableSpan.ALIGN_CENTER)
            .create()
    }

    /**
     * Same layout as the membership text, with the recharge-task wording in blue.
     */
    private fun setRechargeDetail(model: MessageWallModel) {
        binding.content.text = SpanUtils()
            .append("恭喜")
            .append(" " + model.senderNick + " ")
            .setClickSpan(pink, false) {
                onNavProfile(model.senderUserId)
            }
            .setForegroundColor(pink)
            .append("完成了")
            .append("充值任务，")
            .setForegroundColor(blue)
            .append("获取奖励大礼包！ ")
            .setForegroundColor(pink)
            .appendImage(R.drawable.message_wall_applause, DynamicDrawableSpan.ALIGN_CENTER)
            .appendImage(R.drawable.message_wall_applause, DynamicDrawableSpan.ALIGN_CENTER)
            .appendImage(R.drawable.message_wall_applause, DynamicDrawableSpan.ALIGN_CENTER)
            .create()
    }

    private fun onNavProfile(userId: Int) = Unit

    private fun show() {
        this.visibility = VISIBLE
        currentMessageRunning = true
    }

    /**
     * Does nothing on an empty queue. In a call it renders immediately; otherwise the render waits
     * for the fade-out to end.
     */
    private fun showNextMessage() {
        Logger.info("showNextMessage size: ${messageList.size}")
        if (messageList.isNotEmpty()) {
            val message = messageList.pop()
            if (inCall) {
                setMessage(message, true)
            } else {
                startFadeOutAnimator(message)
            }
        }
    }

    /**
     * The countdown text shows the value before the decrement, so expireTime 3 displays 3, then 2,
     * then 1 on successive one-second ticks.
     */
    private fun startCountDown(countDownSeconds: Int) {
        var seconds = countDownSeconds.toLong()
        binding.countDown.visibility = VISIBLE
        // seconds is already a Long, so seconds * 1000L gives a duration of 3000 ms for 3 without
        // Int overflow.
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000) {
            override fun onFinish() {
                Logger.info("size: ${messageList.size}")
                binding.countDown.visibility = INVISIBLE
                // Even in a call, a queued message goes through the fade-out path here; only the
                // first message of a run skips it.
                if (messageList.isNotEmpty()) {
                    val message = messageList.pop()
                    startFadeOutAnimator(message)
                } else {
                    // In a call the whole banner disappears. Otherwise the last message stays
                    // visible and only the running flag drops, so the next arrival starts a new
                    // chain.
                    if (inCall) {
                        hide()
                    } else {
                        currentMessageRunning = false
                    }
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                binding.countDown.text = "锁定\n" + seconds-- + "秒"
            }
        }.start()
    }

    /**
     * Slides the avatar and content up from 30% of their own height below, while fading them in
     * over 600 ms.
     */
    private fun startFadeInAnimator() {
        val translate = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,
            0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0.3f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0f
        )
        val alpha = AlphaAnimation(0f, 1f)
        // AnimationSet(true) shares the decelerate interpolator and the duration among both child
        // animations. One set instance drives both views, so they move together.
        fadeInAnimationSet = AnimationSet(true).apply {
            duration = 600
            interpolator = DecelerateInterpolator()
            addAnimation(translate)
            addAnimation(alpha)
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) = Unit

                override fun onAnimationEnd(p0: Animation?) = Unit

                override fun onAnimationRepeat(p0: Animation?) = Unit
            })
        }

        with(binding) {
            avatar.startAnimation(fadeInAnimationSet)
            content.startAnimation(fadeInAnimationSet)
        }
    }

    /**
     * Moves the current avatar and content up by 30% of their height while fading them out. The
     * new model is rendered only when this animation ends.
     */
    private fun startFadeOutAnimator(model: MessageWallModel) {
        val translate = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,
            0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            -0.3f
        )
        val alpha = AlphaAnimation(1f, 0f)
        fadeOutAnimationSet = AnimationSet(true).apply {
            duration = 600
            interpolator = DecelerateInterpolator()
            addAnimation(translate)
            addAnimation(alpha)
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) = Unit

                // Rendering happens here, while the views are invisible, and then the fade-in
                // reveals the new message.
                override fun onAnimationEnd(p0: Animation?) {
                    setMessage(model, true)
                    startFadeInAnimator()
                }

                override fun onAnimationRepeat(p0: Animation?) = Unit
            })
        }

        with(binding) {
            avatar.startAnimation(fadeOutAnimationSet)
            content.startAnimation(fadeOutAnimationSet)
        }
    }

    /**
     * Stops the current message and any pending animation or timer, then immediately shows the
     * next queued message if there is one.
     */
    fun clear() {
        hide()
        fadeOutAnimationSet?.cancel()
        fadeInAnimationSet?.cancel()
        countDownTimer?.cancel()
        showNextMessage()
    }

    /**
     * While paused the queue is emptied and onReceiveMessage ignores new models. A message already
     * on screen keeps its running timer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        onResume = false
        messageList.clear()
    }

    /**
     * Only queues while resumed. The show chain starts only when nothing is currently running;
     * otherwise the countdown's finish picks up the new model later.
     */
    fun onReceiveMessage(model: MessageWallModel) {
        Logger.info("onReceiveMessage running: $currentMessageRunning")
        if (onResume) {
            messageList.add(model)
            if (!currentMessageRunning) {
                showNextMessage()
            }
        }
    }

    /**
     * Public entry that bypasses the queue and the resume gate; it marks the view as running and
     * makes it visible.
     */
    fun setMessage(model: MessageWallModel, needCountDown: Boolean = true) {
        show()
        currentModel = model
        with(binding) {
            ImageLoader.loadImage(context, avatar, model.senderAvatar)
            // Pre-fills the countdown with the full expireTime before the first timer tick
            // overwrites it.
            countDown.text = "锁定\n" + model.expireTime + "秒"
            // Unknown types leave the previous message's text in place.
            when {
                model.type == WallType.GIFT.value -> setGiftDetail(model)
                model.type == WallType.RECHARGE.value -> setRechargeDetail(model)
                model.type == WallType.MEMBER.value -> setMemberDetail(model)
                else -> Unit
            }

            if (needCountDown) {
                startCountDown(model.expireTime)
            } else {
                // Without a countdown the message stays on screen, but the running flag is
                // cleared, so the next arrival starts immediately.
                countDown.visibility = View.GONE
                currentMessageRunning = false
            }

            // In a call the avatar gets no click listener, matching the content text, which has no
            // link movement there.
            if (!inCall) {
                avatar.setOnClickListener {
                    it.noFastClick {
                        onNavProfile(model.senderUserId)
                    }
                }
            }
        }
    }

    /**
     * Resuming only reopens the gate; messages dropped while paused are not restored.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        onResume = true
    }
}
