/*
 * Maps server StateItem records to the RalsaNia objects the lists show. Nulls become empty text,
 * zero or empty lists, and integer flags become booleans by testing for 1. addTime becomes a
 * relative label through formatTime.
 */
package ralsania.paging

import com.welvidor.ivp.core.api.model.GalleryItem
import com.welvidor.ivp.core.api.model.StateItem
import com.welvidor.ivp.core.api.model.StateMedia
import com.welvidor.natives.ivp.ralsania.data.RalsaNia
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

fun toRalsaNia(item: StateItem): RalsaNia {
    return RalsaNia(
        stateId = item.id,
        userId = item.userId,
        avatar = item.avatar,
        nickname = item.nickName,
        gender = item.gender,
        age = item.age,
        location = item.area,
        text = item.content ?: "",
        voiceUrl = item.audio?.url ?: "",
        voiceDuration = item.audio?.time ?: 0,
        gallery = toGalleryItems(item.userId, item.vaList),
        time = formatTime(stateTime = item.addTime),
        hasLike = item.like == 1,
        likeNum = item.likeNum,
        commentNum = item.commentNum,
        authStatus = item.authStatus,
        liveHost = item.isEmcee == 1,
        onlineStatus = item.onlineStatus ?: 0,
        live = item.isLive == 1,
        active = item.active == 1,
        auth = item.auth,
        weiXinUser = item.weiXinUser ?: 0,
        hasGreeting = item.hasGreeting == 1,
        hideLocation = item.geoState == 1,
        memberType = item.vipType,
        likeList = item.likeList ?: emptyList(),
        commentList = item.commentList ?: emptyList()
    )
}

/**
 * Keeps the input order; an empty list gives an empty list.
 */
fun toSocialStates(list: List<StateItem>): ArrayList<RalsaNia> {
    val ralsaNiaList = ArrayList<RalsaNia>()
    list.forEach {
        ralsaNiaList.add(toRalsaNia(it))
    }
    return ralsaNiaList
}

private fun toGalleryItems(userId: Int, galleryItems: List<StateMedia>): List<GalleryItem> {
    val images = ArrayList<GalleryItem>()
    galleryItems.forEach {
        val item =
            GalleryItem(userId, it.url, it.time.toLong(), cover = it.minUrl ?: it.url)
        images.add(item)
    }
    return images
}

/**
 * Both times are epoch milliseconds, and baseTime defaults to the current clock.
 */
fun formatTime(baseTime: Long = System.currentTimeMillis(), stateTime: Long): String {
    val diff: Long = baseTime - stateTime
    val stateDate = SimpleDateFormat(
        "yyyy-MM-dd HH:mm",
        Locale.getDefault()
    ).format(stateTime)
    // The absolute date is kept for gaps of a day or more.
    var result = stateDate.toString()
    if (diff < 60 * 60 * 1000) {
        // 如果时间差小于1小时,则返回xx分钟前
        val min = diff / (1000 * 60) % 60
        result = if (min == 0L) {
            "刚刚"
        } else {
            min.toString() + "分钟前"
        }
    } else if (diff < 24 * 60 * 60 * 1000) {
        // 如果时间差小于1天,则返回xx小时前
        val hour = diff / (1000 * 60 * 60)
        // Example: a diff of 10800000 ms gives 3. The division truncates, so 2.9 hours shows as 2.
        result = hour.toString() + "小时前"
    }
    return result
}
