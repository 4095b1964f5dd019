package com.welvidor.ivp.core.api.model

/**
 * One moment (state) as the server sends it. Flags are 1 for yes; [addTime] is epoch
 * milliseconds; [vaList] holds its photos and videos.
 */
data class StateItem(
    val id: Int = 0,
    val userId: Int = 0,
    val avatar: String = "",
    val nickName: String = "",
    val gender: String = "",
    val age: Int = 0,
    val area: String = "",
    val content: String? = null,
    val audio: StateAudio? = null,
    val vaList: List<StateMedia> = emptyList(),
    val addTime: Long = 0L,
    val like: Int = 0,
    val likeNum: Int = 0,
    val commentNum: Int = 0,
    val authStatus: Int = 0,
    val isEmcee: Int = 0,
    val onlineStatus: Int? = null,
    val isLive: Int = 0,
    val active: Int = 0,
    val auth: Int = 0,
    val weiXinUser: Int? = null,
    val hasGreeting: Int = 0,
    val geoState: Int = 0,
    val vipType: Int = 0,
    val likeList: List<StateLikeBean>? = null,
    val commentList: List<StateComment>? = null,
)
