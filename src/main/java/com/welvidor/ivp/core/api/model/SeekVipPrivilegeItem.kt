/*
 * Pairs title and description text, made Parcelable by the kotlinx.parcelize plugin.
 */
package com.welvidor.ivp.core.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SeekVipPrivilegeItem(
    val title: String,
    val desc: String,
) : Parcelable
