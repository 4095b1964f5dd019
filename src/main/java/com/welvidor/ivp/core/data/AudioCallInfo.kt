package com.welvidor.ivp.core.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One call signal and the call it belongs to, as the call screens pass it around. [actionType] is
 * a SignalMessageConverter.AudioType value; [inviteId] names the call (and its RTC room); [peer]
 * is the other party. Times are epoch seconds unless named local.
 */
@Parcelize
data class AudioCallInfo(
    var inviteId: String = "",
    var actionType: Int = 0,
    var video: Boolean = false,
    var peer: CallUser? = null,
    var callerUserId: String = "",
    var nickname: String = "",
    var message: String = "",
    var giftSn: String? = null,
    var coupleLevel: Int = 0,
    var anonymous: Boolean = false,
    /** The call takes up an invitation (a simulated call): the invited side answers it at once. */
    var inviteCall: Boolean = false,
    var inviteVideo: String = "",
    /** A match offered to this host shows as a popup page. */
    var popup: Boolean = false,
    /** When the low balance runs out, in seconds from now. */
    var insufficientDuration: Int = 0,
    var expireTime: Long = 0L,
    /** When the call was placed, in epoch seconds. */
    var callTime: Long = 0L,
    var price: String = "",
    var callName: String = "",
    var callImpress: String = "",
    var voiceToken: String = "",
    var consumeDiamond: Double = 0.0,
    var callOutgoingTime: String = "",
    var fromUrl: String = "",
    var fromCdnUrl: String = "",
    var mineMoney: String = "",
    var url: String = "",
    /** When this device saw the call connect, in epoch milliseconds; 0 until then. */
    var localStartTime: Long = 0L,
    /** True when the call screen is restored from the floating window. */
    var fromWindow: Boolean = false,
    var micOn: Boolean = true,
) : Parcelable
