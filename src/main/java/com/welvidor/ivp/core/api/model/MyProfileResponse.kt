package com.welvidor.ivp.core.api.model

/**
 * The signed-in user's own profile as the edit page shows it. [recommendSetup] is 1 while
 * personalised recommendations are on; [height] is in cm.
 */
data class MyProfileResponse(
    val userType: Int = 0,
    val avatar: String? = null,
    val phone: String? = null,
    val nickName: String? = null,
    val gender: String? = null,
    val age: Int = 0,
    val height: Int = 0,
    val vocation: String? = null,
    val education: String? = null,
    val house: String? = null,
    val marriage: String? = null,
    val hometown: String? = null,
    val minMonthIncome: String? = null,
    val signature: String? = null,
    val audioAddress: String? = null,
    val audioTime: Int = 0,
    val albums: List<Album>? = null,
    val videos: List<Video>? = null,
    val maxSelectedTagNum: Int = 0,
    val friendTags: List<TagBean> = emptyList(),
    val recommendSetup: Int = 0,
)
