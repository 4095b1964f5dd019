/*
 * Holds an address and an age range, made Parcelable by the kotlinx.parcelize plugin so it can be
 * passed in Android Bundles.
 */
package com.welvidor.ivp.core.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SeekCondition(
    var address: String,
    var maxAge: Int,
    var minAge: Int,
) : Parcelable
