package com.welvidor.ivp.core.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One prize of the roller. [awardKey] identifies it in a draw result.
 */
@Parcelize
data class RollerBean(
    val awardKey: String = "",
    val awardName: String = "",
    val awardIcon: String = "",
    val awardNum: Int = 0,
    val awardDesc: String = "",
) : Parcelable
