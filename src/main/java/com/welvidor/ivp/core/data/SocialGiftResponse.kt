/*
 * Gift response data: a version, two path strings, and two nullable gift lists.
 */
package com.welvidor.ivp.core.data

data class SocialGiftResponse(
    var version: Int,
    var giftShowPath: String,
    var giftPlayPath: String,

    var giftList: List<SocialGiftBean>?,
    var notShowGiftList: List<SocialGiftBean>?
)
