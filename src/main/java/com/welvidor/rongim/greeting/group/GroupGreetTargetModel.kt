/*
 * Parcelable recipient of a group greeting; every field has a default, so an empty instance shows
 * the group_greet_etc drawable.
 */
package com.welvidor.rongim.greeting.group

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.welvidor.rongim.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class GroupGreetTargetModel(
    val userId: String = "",
    val imageUrl: String = "",
    @DrawableRes val imageResId: Int = R.drawable.group_greet_etc,
    val nickname: String = "",
    val hasReply: Boolean = false,
) : Parcelable
