/*
 * Holds a read-only gift record: integer giftSn, integer giftNum and a non-null giftName.
 */
package com.welvidor.ivp.core.api.model

data class SocialGift(val giftSn: Int, val giftNum: Int, val giftName: String)
