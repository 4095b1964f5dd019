/*
 * Holds mutable user fields, each with a default so it can be built without arguments; Parcelize
 * generates its Parcelable code, and Gson maps three JSON keys to renamed properties.
 */
package com.welvidor.ivp.core.api.model

import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Age and audit default to -1, the other integers to 0.
 */
@StabilityInferred(parameters = 0)
@Parcelize
data class PreviousUserInfo(
    var age: Int = -1,
    var gender: String = "",
    var avatar: String = "",
    @SerializedName("nickName") var nickname: String = "",
    @SerializedName("needInfo") var detailCompleted: Int = 0,
    var emcee: Int = 0,
    var userType: Int = 0,
    var audit: Int = -1,
    @SerializedName("otherStatus") var femaleAllow: Int = 0,
) : Parcelable
