/*
 * Takes incoming Rong IM messages whose content is a SignalMessage, splits the text into a
 * six-character prefix and a body, and sends the body to a handler chosen by matching the prefix
 * against SignalPrefix values. Most handlers read fields with JSONObject opt getters, so missing
 * keys become 0, NaN, false or empty strings rather than errors, and then publish an event on the
 * default EventBus. Call signals are posted sticky, while control signals act directly on
 * AudioRingState and the call screen. Parse failures anywhere in routing are caught and only
 * logged.
 */
package com.welvidor.rongim.message

import org.greenrobot.eventbus.EventBus
import app.chat.AudioRingState
import app.common.ActivityStack
import app.common.GsonUtil
import app.common.Logger
import app.social.UserStore
import com.welvidor.ivp.core.api.model.TorteRoBean
import com.welvidor.ivp.core.api.model.MessageWallModel
import com.welvidor.ivp.core.api.model.SignalPrefix
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.ivp.core.data.CallUser
import com.welvidor.rongim.config.SignalMessage
import com.welvidor.rongim.message.event.CallNotificationEvent
import com.welvidor.rongim.message.event.CoupleUpdateEvent
import com.welvidor.rongim.message.event.DialogEvent
import com.welvidor.rongim.message.event.FateMessageEvent
import com.welvidor.rongim.message.event.FreeVideoEvent
import com.welvidor.rongim.message.event.RefreshTorteRoEvent
import com.welvidor.rongim.message.event.UpdateGiftStoreEvent
import com.welvidor.rongim.message.event.UpdateTaskPointEvent
import com.welvidor.rongim.msgwall.ReceiveWallMsgEvent
import com.google.gson.Gson
import io.rong.imlib.model.Message
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

object SignalMessageConverter {

    /**
     * Maps each call action to its integer code; value is a var, so reassigning it would change
     * the code for every user of that constant.
     */
    enum class AudioType(var value: Int) {
        MATCHING(1), //匹配中
        CANCEL_MATCHING(2), //取消匹配
        RECEIVE_CALL(11), //收到呼叫
        CANCEL_CALL(12), //取消呼叫
        HOST_REFUSE(14), //主播拒绝通话
        HANG_UP(15), //挂断
        SYSTEM_HANGUP(16), //强制挂断
        INSUFFICIENT(17), //余额不足
        UPDATE_BALANCE(19), //更新余额
        RECEIVE_GIFT(20), //收到礼物
        MATCH_TIMEOUT(27), //匹配超时
        CONNECT_SUCCESS(30), //通话连接成功
        MATCH_SUCCESS(31), //匹配成功
        MATCH_PREEMPTED(32), //匹配被抢
        ILLEGAL(33), //非法通话
        INVITE_CALL(40), //我(主播)邀请
        CANCEL_INVITE_CALL(41), //(我)主播取消邀请
        REFUSE_INVITE_CALL(42), //拒绝邀请
        OPEN_MEMBER(43), //开通会员提醒
        VIDEO_INVITE_CALL(44), //邀请视频
        VIDEO_MATCH_WINDOW(45), //视频弹窗
        VIDEO_MASAIC(46),
    }

    enum class AudioIdentity {
        AUDIO_CLIENT,
        AUDIO_HOST,
    }

    /**
     * Messages whose content is not a SignalMessage are ignored without logging.
     */
    fun handleSignalMessage(message: Message) {
        (message.content as? SignalMessage)?.let {
            val content = it.content
            Logger.i(content)
            // Content of six characters or fewer has no body after the prefix, so it is dropped;
            // null content counts as length 0.
            if ((content?.length ?: 0) <= 6) return
            content?.let {
                val prefix = content.substring(0, 6)
                // The prefix sits at index 0, so substringAfter returns everything from index 6
                // on; a 20-character content yields a 14-character body.
                val body = content.substringAfter(prefix)
                try {
                    // The body is parsed as a JSONObject before routing, so even the message-wall
                    // branch, which reparses the raw string, needs valid object text; a
                    // JSONException goes to the catch below.
                    val json = JSONObject(body)
                    // A prefix matching no branch is parsed and then ignored.
                    when {
                        prefix == SignalPrefix.CALL.value -> {
                            handleCallMessage(json)
                        }
                        prefix == SignalPrefix.COUPLE.value -> {
                            handleCoupleMessage(json, message.senderUserId)
                        }
                        prefix == SignalPrefix.CONTROL.value -> {
                            handleControlMessage(json, message.sentTime)
                        }
                        prefix == SignalPrefix.MSG_WALL.value -> {
                            handleMessageWall(body)
                        }
                        prefix == SignalPrefix.FREE_VIDEO_CALL.value -> {
                            handleFreeVideoCallMessage(json)
                        }
                        prefix == SignalPrefix.DIALOG.value -> {
                            handleAlertMessage(json)
                        }
                        prefix == SignalPrefix.NOTIFICATION.value -> {
                            handleNotification(json)
                        }
                        prefix == SignalPrefix.FATE.value -> {
                            handleFateMessage(json)
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions thrown inside the handlers, such as a failed cast in the impress
                    // loop, also end here and are only logged.
                    Logger.e(e.toString())
                }
            }

        }
    }

    /**
     * A null result from GsonUtil posts nothing.
     */
    private fun handleMessageWall(messageBody: String) {
        GsonUtil.fromJson(messageBody, MessageWallModel::class.java)?.let {
            EventBus.getDefault().post(ReceiveWallMsgEvent(it))
        }
    }

    /**
     * Returns null when json is null; a null streamUrl becomes an empty headUrl, and member is
     * true only for the value 1.
     */
    private fun generateCaller(json: JSONObject?, streamUrl: String?): CallUser? {
        val caller = json?.let {
            val age = it.optInt("age")
            val area = it.optString("area")
            val avatar = it.optString("avatar")
            val gender = it.optString("gender")
            val nickName = it.optString("nickName")
            val userId = it.optInt("userId")
            val headUrl = streamUrl ?: ""
            val member = it.optInt("member") == 1
            val weiXinUser = it.optInt("weiXinUser")
            val auth = it.optInt("auth")
            val geoState = it.optInt("geoState")
            val vipType = it.optInt("vipType")

            CallUser(
                age,
                area,
                avatar,
                gender,
                nickName,
                userId,
                headUrl,
                member,
                weiXinUser,
                auth,
                geoState,
                vipType
            )
        }
        return caller
    }

    /**
     * Decides which side of the call is the peer by comparing the sender's userId with the local
     * uid, then posts one sticky CallNotificationEvent.
     */
    private fun handleCallMessage(jsonObject: JSONObject) {
        val callName: String
        val from: JSONObject?
        var to: JSONObject?
        val callerUrl: String
        val fromUrl: String
        val fromCdnUrl: String
        val impressArray: JSONArray?
        val callImpress: String
        val inviteId: String
        val actionType: Int
        val minuMoney: String
        val startTime: Long
        val toId: String
        val voiceToken: String
        val anonymity: Boolean
        val money: Double
        val callOutgoingTime: String
        val giftSn: String
        val deductDiamonds: Int
        val mineMoney: String
        val cpLevel: Int
        val isVideo: Boolean
        val caller: CallUser?
        val msgContent: String
        from = jsonObject.optJSONObject("from")
        to = jsonObject.optJSONObject("to")
        val myId = UserStore.getUid()
        // A missing from object gives fromId 0, which counts as "sent by me" only when getUid also
        // returns 0.
        val fromId: Int = from?.optInt("userId") ?: 0
        callName = from?.optString("nickName") ?: ""
        // With myId 7 and from.userId 7, callerUrl is toUrl and the peer is built from to; with
        // from.userId 9, callerUrl is fromUrl, fromUrl and fromCdnUrl hold the to-side values, and
        // the peer is built from from.
        if (fromId == myId) {
            callerUrl = jsonObject.optString("toUrl")
            fromUrl = jsonObject.optString("fromUrl")
            fromCdnUrl = jsonObject.optString("fromCdnUrl")
        } else {
            callerUrl = jsonObject.optString("fromUrl")
            fromUrl = jsonObject.optString("toUrl")
            fromCdnUrl = jsonObject.optString("toCdnUrl")
            // the caller info comes from the other user
            to = from
        }
        // Impressions are always read from the sender object, whichever side is the peer.
        impressArray = from?.optJSONArray("impress")
        val impressList: ArrayList<String> = arrayListOf()
        if (impressArray != null && impressArray.length() > 0) {
            for (i in 0 until impressArray.length()) {
                // Each element is cast to String; a non-string element throws and drops the whole
                // call event.
                impressList.add(impressArray[i] as String)
            }
        }
        // A non-empty list is re-serialized as a JSON array string, for example ["a","b"]; an
        // empty list gives "".
        callImpress = if (impressList.isEmpty()) {
            ""
        } else {
            Gson().toJson(impressList)
        }
        inviteId = jsonObject.optString("inviteId")
        actionType = jsonObject.optInt("actionType")
        minuMoney = jsonObject.optString("minuMoney")
        startTime = jsonObject.optLong("startTime")
        val expireTime: Long = jsonObject.optLong("expireTime")

        // callerUserId is always the sender's id, including when the sender is the local user.
        toId = fromId.toString()
        voiceToken = from?.optString("sign") ?: ""
        anonymity = from != null && from.optInt("anonymity") == 1
        // money is read twice: as a double here, NaN when absent, and as a string for mineMoney
        // below.
        money = jsonObject.optDouble("money")
        callOutgoingTime = jsonObject.optString("talkTime") ?: ""
        giftSn = jsonObject.optString("giftSn") ?: ""
        // The lessTime value flows into insufficientDuration.
        deductDiamonds = jsonObject.optInt("lessTime")
        mineMoney = jsonObject.optString("money") ?: ""
        cpLevel = jsonObject.optInt("cpLevel")
        // Only mediaType 1 marks a video call; a missing or other value means audio.
        isVideo = jsonObject.optInt("mediaType") == 1

        caller = generateCaller(to, callerUrl)
        msgContent = jsonObject.optString("msg")
        val isSimulate = jsonObject.optInt("isSimulate") == 1
        val priority = jsonObject.optInt("priority") == 1
        val url = jsonObject.optString("url")

        val audioCallInfo = AudioCallInfo(
            inviteId = inviteId,
            actionType = actionType,
            price = minuMoney,
            callTime = startTime,
            expireTime = expireTime,
            callerUserId = toId,
            callName = callName,
            callImpress = callImpress,
            voiceToken = voiceToken,
            consumeDiamond = money,
            callOutgoingTime = callOutgoingTime,
            fromUrl = fromUrl,
            fromCdnUrl = fromCdnUrl,
            giftSn = giftSn,
            anonymous = anonymity,
            insufficientDuration = deductDiamonds,
            mineMoney = mineMoney,
            coupleLevel = cpLevel,
            video = isVideo,
            peer = caller,
            message = msgContent,
            inviteCall = isSimulate,
            popup = priority,
            url = url,
        )

        // Sticky posting keeps the latest CallNotificationEvent so subscribers registering after
        // arrival still receive it; each new call message replaces it.
        EventBus.getDefault().postSticky(CallNotificationEvent(audioCallInfo))
    }

    private fun handleControlMessage(jsonObject: JSONObject, sendTime: Long) {
        // Logs send time and ring time as Date strings for comparison.
        Logger.i(Date(sendTime).toString() + ", " + Date(AudioRingState.ringTime).toString())
        val type = jsonObject.optInt("type")
        // Type 1 ends the call only if it was sent after the current ring began: with ringTime
        // 1000, a sentTime of 900 is ignored and 1100 resets the state and finishes the call
        // activity.
        if (type == 1 && sendTime > AudioRingState.ringTime) {
            AudioRingState.reset()
            ActivityStack.getInstance().finishCallActivity()
        }
    }

    /**
     * The message's sender id becomes anchorId; cpType 1 sets love, and cpNum is NaN when absent.
     */
    private fun handleCoupleMessage(jsonObject: JSONObject, sender: String) {
        //cp推送
        val cpLevel = jsonObject.optInt("cpLevel")
        val cpNum = jsonObject.optDouble("cpNum")
        val cpType = jsonObject.optInt("cpType")

        val event = CoupleUpdateEvent(
            cpLevel = cpLevel,
            dailyIncome = cpNum,
            love = cpType == 1,
            anchorId = sender,
        )

        EventBus.getDefault().post(event)
    }

    private fun handleFateMessage(jsonObject: JSONObject) {
        // The already-parsed object is turned back into text so Gson can map it to IMFateMessage;
        // a null result posts nothing.
        val fateMessage = GsonUtil.fromJson(jsonObject.toString(), IMFateMessage::class.java)
        if (fateMessage != null) {
            EventBus.getDefault().post(FateMessageEvent(fateMessage))
        }

    }

    private fun handleNotification(jsonObject: JSONObject) {
        // Unknown or missing keys post nothing.
        when (jsonObject.optString("key")) {
            "timingTask" -> {
                // taskInfo holds JSON as a string, so it is parsed separately; if parsing yields
                // null no refresh is posted.
                val taskInfoStr = jsonObject.optString("taskInfo")
                val taskBean = GsonUtil.fromJson(taskInfoStr, TorteRoBean::class.java)
                if (taskBean != null) {
                    EventBus.getDefault().post(RefreshTorteRoEvent(taskBean))
                }

            }
            "taskFinish" -> {
                // Only 1 means there are unclaimed task rewards; absent gives false.
                val hasNoReceive = jsonObject.optInt("hasNoReceive")
                EventBus.getDefault().post(UpdateTaskPointEvent(hasNoReceive == 1))
            }
            "storageUpdate" -> {
                // The event carries no payload; subscribers reload the gift store themselves.
                val updateGiftStoreEvent = UpdateGiftStoreEvent()
                EventBus.getDefault().post(updateGiftStoreEvent)
            }
        }
    }

    private fun handleFreeVideoCallMessage(jsonObject: JSONObject) {
        // status 1 maps to true; nums is 0 when absent.
        val status = jsonObject.optInt("status")
        val nums = jsonObject.optInt("nums")

        EventBus.getDefault().post(FreeVideoEvent(status == 1, nums))
    }

    private fun handleAlertMessage(jsonObject: JSONObject) {
        val title = jsonObject.optString("title")
        val msg = jsonObject.optString("msg")
        // time is 0 when absent, and title and msg are empty strings.
        val time = jsonObject.optInt("time")

        EventBus.getDefault().post(DialogEvent(title, msg, time))
    }

}
