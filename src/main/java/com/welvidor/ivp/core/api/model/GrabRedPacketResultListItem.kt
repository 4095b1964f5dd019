/*
 * One user's red packet grab record; @Parcelize generates the Parcelable code so it can travel in
 * Intents or Bundles.
 */
package com.welvidor.ivp.core.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GrabRedPacketResultListItem(
    var userId: String,
    var nickname: String, //昵称
    var avatar: String, //头像
    var addTime: String, //抢红包时间
    var coin: Int //抢到的金币
) : Parcelable
