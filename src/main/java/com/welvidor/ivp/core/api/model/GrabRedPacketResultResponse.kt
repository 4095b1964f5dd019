/*
 * Red packet totals plus per-user grab records; because it uses @Parcelize, every list item must
 * also be Parcelable.
 */
package com.welvidor.ivp.core.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GrabRedPacketResultResponse(
    var totalNum: Int, //	全部数量
    var num: Int, //	已被抢数量
    var leftNum: Int, //	剩余量
    var totalCoin: Int,
    var coinNum: Int, //	剩余量
    var list: List<GrabRedPacketResultListItem>
) : Parcelable
