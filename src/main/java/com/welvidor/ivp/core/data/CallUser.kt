package com.welvidor.ivp.core.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The other party of a call. [headUrl] is the stream address of their side; flags are 1 for yes.
 */
@Parcelize
data class CallUser(
    val age: Int = 0,
    val area: String = "",
    val avatar: String = "",
    val gender: String = "",
    val nickname: String = "",
    val userId: Int = 0,
    val headUrl: String = "",
    val member: Boolean = false,
    val weiXinUser: Int = 0,
    val auth: Int = 0,
    val geoState: Int = 0,
    val vipType: Int = 0,
) : Parcelable
