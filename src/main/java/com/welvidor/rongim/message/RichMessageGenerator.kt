/*
 * Builds styled, partly clickable chat text with SpanUtils for several message kinds. Each link
 * builder splits its message at the first occurrence of the link text, attaches a ClickableSpan to
 * that link, and returns the unfinished SpanUtils so the caller can append more or build it. A
 * click either hands a route to IMRouter, enters a room after an authentication check, or opens a
 * web page route through ARouter.
 */
package com.welvidor.rongim.message

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.common.Logger
import app.common.RoomIdFormatter
import app.common.ToastUtils
import app.conversation.MessageUiModel
import app.im.util.ActivityStackManager
import app.social.UserStore
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.SpanUtils
import com.welvidor.rongim.R
import com.welvidor.rongim.message.event.NeedClearUnreadMessageEvent
import com.umeng.analytics.MobclickAgent
import com.alibaba.android.arouter.launcher.ARouter

object RichMessageGenerator {

    /**
     * Split example: message "Tap here to open" with linkText "here" gives "Tap ", a clickable
     * "here", then " to open". A click passes routerUrl and targetId unchanged to IMRouter, along
     * with the tapped widget.
     */
    fun generateAppRouterMessage(
        message: String,
        linkText: String,
        routerUrl: String?,
        targetId: String = "",
    ): SpanUtils {
        return SpanUtils()
            .append(message.substringBefore(linkText))
            .append(linkText)
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Logger.i("router url: $routerUrl")
                    IMRouter.onNavigation(widget, routerUrl, targetId)
                }

                // Underlined, with the shadow cleared and a fixed hex color, so the link stands
                // apart from the plain text around it.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = true
                    ds.clearShadowLayer()
                    ds.color = Color.parseColor("#FA5193")
                }
            })
            .append(message.substringAfter(linkText))
    }

    /**
     * Each setForegroundColor styles the segment appended just before it. This makes the prefix
     * black, the gift name highlighted, "x" black and the count highlighted. The count is always
     * the literal 1.
     */
    fun generateGiftMessage(giftName: String): SpanUtils {
        val colorPrimary = Color.parseColor("#ff4c19")
        return SpanUtils()
            .append("赠送")
            .setForegroundColor(Color.BLACK)
            .append(giftName)
            .setForegroundColor(colorPrimary)
            .append("x")
            .setForegroundColor(Color.BLACK)
            .append("1")
            .setForegroundColor(colorPrimary)
    }

    fun generateRoomMessage(context: Context, model: MessageUiModel.RoomModel): SpanUtils {
        val message = model.message
        val link = model.link
        Logger.i(
            "message: $message, link: $link, " +
                "before: ${message.substringBefore(link)}, " +
                "after: ${message.substringAfter(link)}",
        )
        return SpanUtils()
            .append(message.substringBefore(link))
            .append(link)
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Only a user whose isAuthenticated is 0 may enter. Any other value shows a
                    // not-allowed toast and does nothing else.
                    if (UserStore.getUser().isAuthenticated == 0) {
                        val roomId = model.roomId
                        MobclickAgent.onEvent(context, "sweet_room_link_clicked")
                        // The unread-clear event is posted before entering and carries the masked
                        // room id, while enterRoom receives the raw model.roomId.
                        EventBus.getDefault()
                            .post(NeedClearUnreadMessageEvent(RoomIdFormatter.maskRoomId(roomId)))
                        ActivityStackManager.enterRoom(model.roomId)
                    } else {
                        ToastUtils.show(context.getString(R.string.imi_hall_not_allowed_to_enter))
                    }
                }

                // Unlike the router link, the room link is blue and not underlined.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                    ds.color = Color.BLUE
                }
            })
            .append(message.substringAfter(link))
    }

    /**
     * Takes no input and always yields a prefix, a highlighted count of 1, a suffix and a trailing
     * video icon.
     */
    fun generateVideoMessageDesc(): SpanUtils {
        val colorPrimary = Color.parseColor("#ff4c19")
        return SpanUtils()
            .append("发来")
            .append("1")
            .setForegroundColor(colorPrimary)
            .append("条视频消息")
            .appendImage(R.drawable.im_video_message_icon)
    }

    fun generateWebMessage(model: MessageUiModel.WebModel): SpanUtils {
        val message = model.message
        val link = model.link
        val before = message.substringBefore(link)
        return SpanUtils()
            .append(message.substringBefore(link))
            .append(link)
            .setClickSpan(object : ClickableSpan() {
                // Loads model.url, passed under the web_url key, rather than the displayed link
                // text.
                override fun onClick(widget: View) {
                    ARouter.getInstance()
                        .build("/sdk/activity/x5webview")
                        .withString("web_url", model.url)
                        .navigation()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                    ds.color = Color.BLUE
                }
            })
            .append(message.substringAfter(link))
    }
}
