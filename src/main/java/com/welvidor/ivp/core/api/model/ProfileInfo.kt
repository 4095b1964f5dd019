package com.welvidor.ivp.core.api.model

/**
 * A user's profile on the profile page. [height] and the other body fields are text, empty when
 * unset; [hasFocus] follows the viewer's follow state.
 */
data class ProfileInfo(
    val userId: Int = 0,
    val nickname: String = "",
    val avatar: String = "",
    val formattedId: String = "",
    @get:JvmName("hostFlag") val isHost: Boolean = false,
    val richLevel: Int = 0,
    val vipLevel: Int = 0,
    val goodNum: Int = 0,
    val fansNum: Int = 0,
    val focusNum: Int = 0,
    var hasFocus: Boolean = false,
    val live: Boolean = false,
    val birthday: String = "",
    val constellation: String = "",
    val height: String = "",
    val bWH: String = "",
    val blood: String = "",
    val badgeIds: List<String> = emptyList(),
    val roomId: String = "",
    val guardLevel: Int = 0,
    val guardList: List<Guardian> = emptyList(),
    val loveOpen: Int = 0,
    val loveEndTime: String = "",
    val loveName: String = "",
    val loveList: List<Lover> = emptyList(),
    val giftList: List<Gift> = emptyList(),
    val carList: List<Car> = emptyList(),
    val familyList: List<Family> = emptyList(),
    val galleryList: List<GalleryItem> = emptyList(),
    val tags: List<String> = emptyList(),
    val isDisturbed: Boolean = false,
) {
    /** [isHost], under the call form the profile's binding adapters use. */
    fun isHost() = isHost
}
