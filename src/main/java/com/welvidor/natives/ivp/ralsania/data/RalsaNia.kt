package com.welvidor.natives.ivp.ralsania.data

import android.os.Parcelable
import com.welvidor.ivp.core.api.model.GalleryItem
import com.welvidor.ivp.core.api.model.StateComment
import com.welvidor.ivp.core.api.model.StateLikeBean
import kotlinx.parcelize.Parcelize

/**
 * 信息流单体，包含动态内容、作者信息以及界面使用的本地状态。
 */
@Parcelize
data class RalsaNia(
    val stateId: Int = 0,
    var userId: Int,
    val avatar: String,
    val nickname: String,
    val gender: String,
    val age: Int,
    val location: String,
    val text: String,
    val voiceUrl: String,
    val voiceDuration: Int,
    var voicePlayingSeconds: Int = 0,
    var voicePlaying: Boolean = false,
    val gallery: List<GalleryItem>,
    val time: String,
    var hasLike: Boolean,
    var likeNum: Int,
    var commentNum: Int,
    val authStatus: Int,
    var deleted: Boolean = false,
    var liveHost: Boolean = false,
    var onlineStatus: Int = 0,
    var live: Boolean = false,
    var active: Boolean = false,
    var showReport: Boolean = false,
    var auth: Int = 0,
    val weiXinUser: Int,
    var hasGreeting: Boolean = false,
    val hideLocation: Boolean = false,
    val memberType: Int = 0,
    val likeList: List<StateLikeBean>,
    val commentList: List<StateComment>,
) : Parcelable
