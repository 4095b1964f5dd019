/*
 * Parcelable income snapshot, sent to IncomeActivity as its "income_info" extra.
 */
package com.welvidor.natives.ivp.income

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class IncomeModel(
    val diamondAmount: Long,
    val rate: Int,
    val canWithdraw: Boolean,
) : Parcelable
