/*
 * Shows a floating banner at the top of the current activity for the latest message of a private
 * chat. getConversation loads the conversation, makes sure the peer is stored locally (fetching
 * and saving it first if needed), and then hands off to getMessageContent. getMessageContent
 * filters the message, builds its display text, and passes it to showMessageView, which renders
 * the banner with EasyFloat. The banner closes itself after three seconds or when swiped sideways.
 * messageTag identifies the banner currently shown, and the touch fields carry one swipe gesture
 * from ACTION_DOWN through ACTION_UP. enableDisplay is a separate check that getConversation does
 * not call.
 */
package com.welvidor.rongim.message

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import api.ApiObserver
import app.chat.AudioRingState
import com.welvidor.ivp.core.api.model.IMUserListResponse
import com.welvidor.ivp.core.api.model.MessagePrefix
import com.welvidor.ivp.core.api.model.MessageSection
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.ivp.core.data.dao.RemoteUserDao
import com.welvidor.natives.ivp.common.activity.IvpWebViewActivity
import com.welvidor.natives.ivp.common.activity.X5WebViewActivity
import com.welvidor.rongim.R
import com.welvidor.rongim.conversation.ConversationActivity
import com.welvidor.rongim.conversationlist.ConversationListActivity
import com.welvidor.rongim.message.parse.IMMessageParser
import app.common.ActivityStack
import app.common.Logger
import app.common.noFastClick
import app.conversation.buildDisplayText
import com.lzf.easyfloat.EasyFloat
import image.ImageLoader
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import javax.inject.Inject
import kotlin.math.abs
import app.emotion.MessageParser
import app.retry.EmptyResponseMapper
import app.network.ServiceProvider
import app.social.UserIdentityHelper
import app.social.UserStore
import app.im.util.IMUserMapper

class CustomNotificationHelper @Inject constructor() {
    /**
     * Empty while no banner is tracked. It is set in showMessageView and cleared in the dismiss
     * callback; the replace and swipe paths dismiss by it.
     */
    private var messageTag = ""
    /**
     * Raw screen coordinates recorded at ACTION_DOWN, used as the baseline for the move offsets.
     */
    private var downX = 0F
    private var downY = 0F
    /**
     * Swipe flags are reset on each ACTION_DOWN and recomputed on every ACTION_MOVE, so only the
     * last move before release decides the result.
     */
    private var shouldDismiss = false
    private var shouldDismissLeft = false
    private var shouldDismissRight = false
    private var touchSlop = 0


    @SuppressLint("CheckResult")
    private fun getMessageContent(conversation: Conversation) {
        val uid = UserStore.getUid().toString()
        val message = conversation.latestMessage
        val imMessageContent = IMMessageParser.getContentFromRawMessage(message)
        val imMessageExtra = IMMessageParser.getExtraFromRawMessage(message)

        message ?: return
        imMessageContent ?: return

        // Skips LIKE-section messages when the current user is authenticated and is not a system
        // id. A null extra or section is compared as an empty string.
        if (UserStore.getUser().isAuthenticated == 1
            && !UserIdentityHelper.isSystemId(uid.toInt())
            && (imMessageExtra?.section ?: "") == MessageSection.LIKE.value
        ) {
            return
        }

        Logger.i("$message\n $imMessageExtra")

        val displayText = buildDisplayText(
            senderId = conversation.senderUserId,
            targetId = conversation.targetId,
            content = imMessageContent,
            extra = imMessageExtra,
        )
        val chatterId = conversation.targetId
        val chatter = IMUserMapper.findByUserId(chatterId) ?: return
        // initMessageContent treats the first six characters as a type prefix, so only text longer
        // than that has something to show. For example, a 6-character text would be all prefix and
        // is dropped.
        if (displayText.length > 6) {
            // Closes any earlier banner first, so at most one tracked banner is on screen; the new
            // tag is assigned in showMessageView.
            hidePreMessageViewIfShowing()
            showMessageView(chatter, displayText)
        }
    }

    private fun hidePreMessageViewIfShowing() {
        if (messageTag.isNotEmpty()) {
            EasyFloat.dismiss(messageTag, true)
        }
    }

    private fun initMessageContent(
        view: View,
        chatter: IMUser,
        content: String,
        activity: Activity,
    ) {
        val imageView = view.findViewById(R.id.avatar) as ImageView
        val userName = view.findViewById(R.id.nickname) as TextView
        val messageText = view.findViewById<TextView>(R.id.tv_message)

        ImageLoader.load(view.context, imageView, chatter.avatar)
        userName.text = chatter.nickname.ifEmpty { "" }
        var message: CharSequence = ""
        if (content.isNotEmpty()) {
            // the first six characters hold the message type prefix
            val prefix = content.substring(0, 6)
            // The prefix is cut from this same string, so this always drops exactly the first six
            // characters. For example, "ABCDEFhello" becomes "hello".
            val displayContent = content.removePrefix(prefix)
            // For the video prefix the remaining text is ignored and a generated description is
            // shown instead.
            message = if (prefix == MessagePrefix.VIDEO.value) {
                RichMessageGenerator.generateVideoMessageDesc().create()
            } else {
                MessageParser.parseText(view.context.resources, displayContent)
            }
        }
        messageText.text = message
        // Tapping the banner opens the chat with this user from the activity the banner was
        // attached to.
        view.setOnClickListener {
            it.noFastClick {
                ConversationActivity.launch(activity, chatter)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun requestRemoteUser(userIds: String, conversation: Conversation) {
        if (userIds.isEmpty()) {
            return
        }
        val params = hashMapOf("userIds" to userIds)
        ServiceProvider.audioService
            .fetchIMUsers(ServiceProvider.toRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<IMUserListResponse>() {
                override fun onNext(response: IMUserListResponse) {
                    response.list?.let {
                        RemoteUserDao.saveUsers(it)
                        getMessageContent(conversation)
                    }
                }
            })


    }

    private fun showMessageView(
        imUser: IMUser,
        displayText: String,
    ) {
        // With no current activity nothing is shown and messageTag keeps its old value.
        val activity = ActivityStack.getInstance().currentActivity ?: return
        // The tag is the user id followed by the display text. It is used later to dismiss this
        // banner and is cleared in the dismiss handler.
        messageTag = imUser.imUserId + displayText
        EasyFloat.with(activity)
            .setLayout(R.layout.activity_messsage) {
                initMessageContent(it, imUser, displayText, activity)
                // Dismisses by the laid-out view's own tag, read when the delay fires.
                val run = {
                    EasyFloat.dismiss(it.tag.toString())
                }
                // 3 * 1000 ms gives a three-second display time.
                it.postDelayed(run, 3 * 1000)
            }
            .setImmersionStatusBar(true)
            .setGravity(Gravity.TOP)
            .setDragEnable(true)
            .setTag(messageTag)
            .registerCallback {
                touchEvent { view, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            downX = event.rawX
                            downY = event.rawY
                            // The slop is read per gesture from the banner view's context.
                            touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop
                            shouldDismiss = false
                            shouldDismissLeft = false
                            shouldDismissRight = false
                        }

                        MotionEvent.ACTION_MOVE -> {
                            val xOffset = event.rawX - downX
                            val yOffset = event.rawY - downY
                            val absX = abs(xOffset)
                            val absY = abs(yOffset)

                            // Counts as a dismiss swipe only when horizontal travel exceeds the
                            // slop and is larger than vertical travel. For example, with a slop of
                            // 16, dx = -40 and dy = 10 gives a left swipe, while dx = 20 and dy =
                            // 30 gives no swipe.
                            shouldDismiss = absX > touchSlop && absX > absY
                            shouldDismissLeft = shouldDismiss && xOffset < 0
                            shouldDismissRight = shouldDismiss && xOffset > 0
                        }

                        // The sign of xOffset makes left and right mutually exclusive. A release
                        // without a qualifying swipe leaves the banner in place.
                        MotionEvent.ACTION_UP -> {
                            if (shouldDismissLeft) {
                                startDragLeftAnimation(view)
                            }
                            if (shouldDismissRight) {
                                startDragRightAnimation(view)
                            }
                        }
                    }
                }
                // Clearing the tag here turns hidePreMessageViewIfShowing into a no-op until the
                // next banner.
                dismiss {
                    Logger.i("float view dismissed.")
                    messageTag = ""
                }
            }
            .show()
    }

    /**
     * Slides the banner one full width to the left over 200 ms, then dismisses it by the current
     * messageTag.
     */
    private fun startDragLeftAnimation(view: View) {
        ObjectAnimator.ofFloat(view, "translationX", 0f, -view.width.toFloat()).apply {
            duration = 200
            interpolator = DecelerateInterpolator()

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    EasyFloat.dismiss(messageTag, true)
                }
            })

            start()
        }
    }

    /**
     * Mirror of startDragLeftAnimation, sliding one width to the right before dismissing.
     */
    private fun startDragRightAnimation(view: View) {
        ObjectAnimator.ofFloat(view, "translationX", 0f, view.width.toFloat()).apply {
            duration = 200
            interpolator = DecelerateInterpolator()

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    EasyFloat.dismiss(messageTag, true)
                }
            })

            start()
        }
    }

    /**
     * Returns true only when no ringing is in progress and ActivityStack reports none of the
     * listed activities, which include the conversation list, a chat, web views, payment,
     * verification and settings screens.
     */
    fun enableDisplay(): Boolean {
        val mainActivityName = ConversationListActivity::class.java.name
        val chatActivityName = ConversationActivity::class.java.name
        val stateActivityName = "com.welvidor.natives.ivp.statepublish.StatePublishActivity"
        val faceVerifyActivityName = "com.webank.facelight.ui.FaceVerifyActivity"
        val id2AuthActivityName = "com.welvidor.natives.ivp.mainpage.realname.RealNameActivity"
        val faceBeautyActivityName = "com.welvidor.natives.ivp.beauty.FaceBeautyActivity"
        val bigRechargeActivityName = "com.welvidor.natives.ivp.common.pay.SocialRechargeActivity"
        val rewardActivityName = "com.welvidor.natives.ivp.reward.RewardActivity"
        val memberActivityName = "com.welvidor.natives.ivp.member.MemberActivity"
        val manAccountName = "com.welvidor.natives.ivp.profile.ProfileDetailActivity"
        val settingActivityName =
            "com.welvidor.natives.ivp.IvpSettingActivity"
        val stateDetailActivityName =
            "com.welvidor.natives.ivp.statedetail.StateDetailActivity"
        return ActivityStack.getInstance().run {
            !containsActivity(mainActivityName) && !containsActivity(chatActivityName)
                    && !AudioRingState.isRinging
                    && !containsActivity(X5WebViewActivity::class.java.name)
                    && !containsActivity(IvpWebViewActivity::class.java.name)
                    && !containsActivity(stateActivityName)
                    && !containsActivity(faceVerifyActivityName)
                    && !containsActivity(id2AuthActivityName)
                    && !containsActivity(faceBeautyActivityName)
                    && !containsActivity(bigRechargeActivityName)
                    && !containsActivity(rewardActivityName)
                    && !containsActivity(memberActivityName)
                    && !containsActivity(manAccountName)
                    && !containsActivity(settingActivityName)
                    && !containsActivity(stateDetailActivityName)
        }
    }

    /**
     * Looks up the private conversation with targetId; a null result ends the flow. A peer already
     * in RemoteUserDao goes straight to getMessageContent; otherwise targetId alone is sent as the
     * id list to requestRemoteUser.
     */
    fun getConversation(targetId: String) {
        RongIMClient.getInstance()
            .getConversation(Conversation.ConversationType.PRIVATE, targetId, object :
                RongIMClient.ResultCallback<Conversation>() {
                override fun onSuccess(conversation: Conversation?) {
                    conversation ?: return
                    if (RemoteUserDao.containsUser(targetId)) {
                        getMessageContent(conversation)
                    } else {
                        requestRemoteUser(targetId, conversation)
                    }
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {

                }
            })
    }
}
