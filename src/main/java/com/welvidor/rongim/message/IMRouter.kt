/*
 * Dispatches in-app link strings to screens and EventBus events. Links starting with https open
 * through ActivityStackManager; other links are matched by the text before the first "?", and
 * their parameters come from UrlParamParser. Most branches either post an event for a subscriber
 * elsewhere or start an activity or ARouter route. Several branches are gated by FastClickGuard or
 * noFastClick double-click checks.
 */
package com.welvidor.rongim.message

import android.view.View
import app.common.ActivityStack
import app.common.FastClickGuard
import app.common.UrlParamParser
import app.common.noFastClick
import app.im.util.ActivityStackManager
import app.im.util.RechargeNavigator
import app.social.UserIdentityHelper
import org.greenrobot.eventbus.EventBus
import com.welvidor.natives.ivp.common.bean.event.DirectCallEvent
import com.welvidor.natives.ivp.common.bean.event.IMRouterEvent
import com.welvidor.natives.ivp.common.bean.event.IMRouterType
import com.welvidor.natives.ivp.common.bean.event.InviteCallEvent
import com.welvidor.natives.ivp.common.bean.event.MatchEvent
import com.welvidor.natives.ivp.common.bean.event.NavMinePageEvent
import com.welvidor.natives.ivp.common.bean.event.NavWxGiftEvent
import com.welvidor.natives.ivp.common.bean.event.ShowGiftPanelEvent
import com.welvidor.natives.ivp.profile.ProfileDetailActivity
import com.welvidor.rongim.chatroom.ChatRoomActivity
import com.alibaba.android.arouter.launcher.ARouter

object IMRouter {

    /**
     * targetId is the conversation partner, read only by the p2p match and recharge branches; with
     * its empty default, the p2p branches do nothing.
     */
    fun onNavigation(view: View, url: String?, targetId: String = "") {
        // A null url is ignored and nothing happens.
        url ?: return
        val urlParams = url.split("?")
        val urlPath = urlParams[0]
        val params = UrlParamParser.parseParams(url)

        // The https check runs before path matching, so any https link opens as a web page
        // whatever its path; a link with another scheme that matches no branch below does nothing.
        if (url.startsWith("https://")) {
            ActivityStackManager.openUrl(view.context, url)
        } else {
            when (urlPath) {
                "appss://fakeAudioVideoCall" -> {
                    if (!FastClickGuard.isFastDoubleClick()) {
                        // Both parameters must be non-empty; avType "1" posts true, and any other
                        // value, such as "2", posts false.
                        if (!params["avType"].isNullOrEmpty() && !params["userId"].isNullOrEmpty()) {
                            EventBus.getDefault().post(InviteCallEvent(params["userId"]!!, params["avType"] == "1"))
                        }
                    }
                }

                "appss://sendManualGreeting" -> view.noFastClick {
                    params["userId"]?.let { EventBus.getDefault().post(IMRouterEvent(IMRouterType.ROUTER_SEND_GREET, it)) }
                }

                "appss://p2pVideoMatch" -> if (!FastClickGuard.isFastDoubleClick() && targetId.isNotEmpty()) {
                    EventBus.getDefault().post(DirectCallEvent(targetId, true))
                }

                "appss://p2pAudioMatch" -> if (!FastClickGuard.isFastDoubleClick() && targetId.isNotEmpty()) {
                    EventBus.getDefault().post(DirectCallEvent(targetId, false))
                }


                "appss://recharge" -> {
                    // There is no double-click check and no empty check here: targetId is passed
                    // as given, possibly empty.
                    RechargeNavigator.navigate(targetId)
                }


                /**
                 * 跳转至广场
                 */
                "appss://toSquare" -> if (!FastClickGuard.isFastDoubleClick()) {
                    ChatRoomActivity.start(view.context)
                }

                "appss://audioVideoMatch" -> {
                    val avType = params["avType"]
                    // A missing avType skips the event, but an empty one posts false, because only
                    // null is rejected.
                    if (avType != null && !FastClickGuard.isFastDoubleClick()) {
                        EventBus.getDefault().post(MatchEvent(avType == "1"))
                    }
                }


                "appss://userProfile" -> {
                    // The id must parse as Int: "abc" or "12a" yields null, and no navigation
                    // happens.
                    val userId = params["userId"]?.toIntOrNull()
                    if (userId != null) {
                        ARouter.getInstance().build("/app/activity/profile")
                            .withInt("userId", userId)
                            .navigation()
                    }
                }

                "appss://userProfileEdit" -> {
                    ProfileDetailActivity.start(view.context, true)
                }

                /**
                 * 跳转至聊天页面礼物弹窗
                 */
                "appss://unlockGiftPanel" -> {
                    EventBus.getDefault().post(ShowGiftPanelEvent())
                }

                /**
                 * 跳转至聊天页面去绑定微信跳转全局礼物弹窗
                 */
                "appss://toBindWeiXin" -> if (!FastClickGuard.isFastDoubleClick()) {
                    EventBus.getDefault().post(NavWxGiftEvent())
                }

                /**
                 * 跳转至主播个人主页
                 */
                "appss://emceeProfile" -> {
                    // Same route and extra key as userProfile, but the id is read from emceeId.
                    val userId = params["emceeId"]?.toIntOrNull()
                    if (userId != null) {
                        ARouter.getInstance().build("/app/activity/profile")
                            .withInt("userId", userId)
                            .navigation()
                    }
                }

                /**
                 * 跳转至etp主播个人主页
                 */
                "appss://etpemceeProfile" -> {
                    // The prefix is stripped before parsing, so the value must be a number once
                    // stripped; this branch opens a different route from the other profile links
                    // and also sets from_conversation.
                    val userId = params["etpemceeId"]?.let { UserIdentityHelper.stripEtpPrefix(it).toIntOrNull() }
                    if (userId != null) {
                        ARouter.getInstance()
                            .build("/app/activity/social_profile")
                            .withInt("userId", userId)
                            .withBoolean("from_conversation", true)
                            .navigation()
                    }
                }

                /**
                 * 跳转至我的页面
                 */
                "appss://toMyInfo" -> {
                    view.noFastClick {
                        // The target activity is named by a string, so renaming that class would
                        // not be caught at compile time; the stack is returned to it before the
                        // event is posted.
                        ActivityStack.getInstance().returnTo("com.welvidor.natives.ivp.mainpage.MainActivity")
                        EventBus.getDefault().post(NavMinePageEvent())
                    }
                }
            }
        }
    }
}
