package com.welvidor.ivp.core.data

/**
 * The signed-in user's own profile as the screens share it through [UserInMemoryDatasource].
 * Flags are already turned into booleans there.
 */
data class MyInfo(
    var userId: Int = 0,
    var nickname: String = "",
    var avatar: String = "",
    var auth: Boolean = false,
    var age: Int = 0,
    var gender: String = "",
    var location: String = "",
    var hasWxGift: Boolean = false,
    var memberType: Int = 0,
    var newer7day: Boolean = false,
    var planeGame: Boolean = false,
    var planeGameUrl: String = "",
    var diamondNum: Long = 0L,
    var realNameStatus: Int = 0,
    var userDisturbOpen: Boolean = true,
)
