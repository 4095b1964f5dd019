/*
 * Holds one task row, parcelable so it can be put in a Bundle; only taskId, name, desc and prize
 * have no default values.
 */
package com.welvidor.natives.ivp.mainpage.dialogs.femaletask

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewFemaleTaskItemModel(
    val taskId: Int,
    val done: Boolean = false,
    val prizeObtained: Boolean = false,
    val name: String,
    val desc: String,
    val current: Boolean = false,
    val prize: Double,
    val firstTask: Boolean = false,
    val lastTask: Boolean = false,
    val routeType: Int = 0,
) : Parcelable
