package com.welvidor.ivp.core.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The signed-in user's basic info. Flags are 1 for yes; [authentication] is nonzero for a host.
 */
@Parcelize
data class MyBasicInfoResponse(
    val userId: Int = 0,
    val nickname: String = "",
    val avatar: String = "",
    val age: Int = 0,
    val gender: String = "",
    val area: String = "",
    val authentication: Int = 0,
    val auth: Int = 0,
    val realAuth: Int = 0,
    val weiXinUser: Int = 0,
    val vipType: Int = 0,
    val member: Int = 0,
    val peiPei: Int = 0,
    val coinNum: Long = 0L,
    val conchNum: Long = 0L,
    val diamondNum: Long = 0L,
    val cashRatio: Int = 0,
    val followNum: Int = 0,
    val fansNum: Int = 0,
    val geoState: Int = 0,
    val harassSwitch: Int = 0,
    val autoDef: Int = 0,
    val showSevenDayTask: Int = 0,
    val showPlaneGame: Int = 0,
    val planeGameUrl: String = "",
    val showInviteCodeEntry: Int = 0,
    val showSeekEntrance: Int = 0,
    val giftState: Int = 0,
    val rechargeState: Int = 0,
) : Parcelable
