/*
 * Parcelable value holding an id, a drawable icon, and paired coin and diamond amounts.
 */
package com.welvidor.natives.ivp.income.exchange

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class DiamondExchangeModel(
    val id: Int,
    @DrawableRes val icon: Int,
    val coinAmount: Int,
    val diamondAmount: Int,
) : Parcelable
