package com.welvidor.ivp.core.api.model

/**
 * A user's profile as others see it. Flags are 1 for yes; [height] is in cm and 0 when unset.
 */
data class SocialProfileResponse(
    val userId: Int = 0,
    val userType: Int = 0,
    val nickName: String = "",
    val avatar: String = "",
    val bigAvatar: String? = null,
    val albums: List<Album> = emptyList(),
    val videos: List<Video> = emptyList(),
    val gender: String = "",
    val age: Int = 0,
    val currCity: String = "",
    val height: Int = 0,
    val vocation: String = "",
    val education: String = "",
    val marriage: String = "",
    val house: String = "",
    val hometown: String = "",
    val minMonthIncome: String = "",
    val signature: String = "",
    val audioAddress: String = "",
    val audioTime: Int = 0,
    val infoComplete: Int = 0,
    val cpLevel: Int = 0,
    val vipType: Int = 0,
    val active: Int = 0,
    val onlineStatus: Int = 0,
    val geoState: Int = 0,
    val auth: Int = 0,
    val weiXinUser: Int = 0,
    val followStatus: Int = 0,
    var hasGreeting: Int = 0,
    val personNewsBriefVoList: List<StateBrief> = emptyList(),
    val friendTags: List<TagBean> = emptyList(),
)
