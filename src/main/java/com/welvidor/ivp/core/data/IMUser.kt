package com.welvidor.ivp.core.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A chat peer as the screens show it. [imUserId] is the IM id ("etp" + id for an alias), [id]
 * the numeric user id.
 */
@Parcelize
data class IMUser(
    var id: Long = 0,
    var imUserId: String = "",
    var avatar: String = "",
    var avatarRes: Int = 0,
    var bgAvatar: String = "",
    var nickname: String = "",
    var level: Int = 0,
    var richlevel: Int = 0,
    var authentication: Int = 0,
    var vip: Int = 0,
    var vipType: Int = 0,
    var goodnum: Int = 0,
    var isAlias: Boolean = false,
    var isOperator: Boolean = false,
    var isWeiMai: Boolean = false,
    var weiXinUser: Boolean = false,
    var distance: String = "",
) : Parcelable {
    /** The same flag as [isAlias], under the name some readers use. */
    val alias: Boolean
        get() = isAlias
}
