/*
 * Parcelable snapshot of the fate counters that FateViewModel builds from a FateResponse.
 */
package com.welvidor.natives.ivp.mainpage.fate

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class FateModel(
    val gardeVelRemainDay: Int,
    val responseTimes: Int,
    var remainReceiveNum: Int,
    val remainSendNum: Int,
) : Parcelable
