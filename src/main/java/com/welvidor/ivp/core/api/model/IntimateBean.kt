/*
 * One entry of a list; Gson fills nickname from the JSON key nickName, and the other fields from
 * their own names.
 */
package com.welvidor.ivp.core.api.model

import com.google.gson.annotations.SerializedName

data class IntimateBean(
    val userId: Int,
    val avatar: String,
    @SerializedName("nickName")
    val nickname: String,
    val alias: Int,
    val bgAvatar: String,
    val isFriend: Int
)
