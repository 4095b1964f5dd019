/*
 * Greeting configuration that @Parcelize makes Parcelable, so it can travel in a Bundle or Intent
 * extra.
 */
package com.welvidor.natives.ivp.common.bean.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomGreetingInfoResponse(
    val text: String,//文字打招呼配置
    var imgUrl: String,//图片打招呼配置
    var audioUrl: String,//语音打招呼配置
    var time: Int,//配置时间
    var isEdit: Int,//当前是否有编辑权限
) : Parcelable
