/*
 * Puts the earned amount, withdraw threshold and task rows into one parcelable value.
 */
package com.welvidor.natives.ivp.mainpage.dialogs.femaletask

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewFemaleTaskPageModel(
    val earned: Double,
    val withdrawThreshold: Int,
    val taskList: List<NewFemaleTaskItemModel>,
) : Parcelable
