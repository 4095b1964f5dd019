package com.welvidor.ivp.core.data

/**
 * A chat peer as the server's user list returns it (parsed by Gson), cached by
 * [com.welvidor.ivp.core.data.dao.RemoteUserDao] under [targetId]. Flags are 1 for yes.
 */
data class RemoteIMUser(
    var userId: Int = 0,
    var targetId: String = "",
    var nickname: String = "",
    var avatar: String = "",
    var bgAvatar: String = "",
    var level: Int = 0,
    var richLevel: Int = 0,
    var authentication: Int = 0,
    var vip: Int = 0,
    var vipType: Int = 0,
    var goodnum: Int = 0,
    var alias: Int = 0,
    var operator: Int = 0,
    var weiXinUser: Int = 0,
    var closeness: Int = 0,
    var isFriend: Int = 0,
    var coupleLevel: Int = 0,
)
