package com.welvidor.ivp.core.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One award of a limited-time task: [awardType] 0 is [awardNum] coins, 1 is the gift [giftSn].
 */
@Parcelize
data class TorteRoAward(
    val awardType: Int = 0,
    val awardNum: Int = 0,
    val giftSn: Int = 0,
) : Parcelable
