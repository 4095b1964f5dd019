/*
 * Title and description pair for one privilege shown on the card.
 */
package com.welvidor.natives.ivp.mainpage.fate.card

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class GardeVelPrivilege(
    val title: String,
    val desc: String,
) : Parcelable
