/*
 * Binds each call-history record into an item_call_history row. It loads the avatar, which opens
 * the caller's social profile when tapped, and sets the member badge, nickname and time. It then
 * builds a detail line from the call kind and its outcome.
 */
package app.callhistory

import balance.BaseRecyclerAdapter
import balance.ViewHolder

import com.welvidor.ivp.core.api.model.CallHistoryBean
import com.welvidor.natives.ivp.profile.SocialProfileActivity

import app.common.MemberBadgeUtils
import app.common.noFastClick
import app.im.util.DurationFormatter

import image.ImageLoader

import xiyuan.yiqizhumeng.com.R

class CallHistoryAdapter(
    list: List<CallHistoryBean> = ArrayList(),
) : BaseRecyclerAdapter<CallHistoryBean>(list) {

    override fun getItemLayout(viewType: Int): Int {
        return R.layout.item_call_history
    }

    override fun bindItem(holder: ViewHolder, position: Int, item: CallHistoryBean) {
        val ivAvatar = holder.getImageView(R.id.item_call_history_avatar)
        val ivMemberTag = holder.getImageView(R.id.member_tag)
        val tvNickname = holder.getTextView(R.id.item_call_history_nickname)
        val tvDetail = holder.getTextView(R.id.item_call_history_detail)
        val tvTime = holder.getTextView(R.id.item_call_history_time)

        ImageLoader.load(ivAvatar.context, ivAvatar, item.avatar)
        ivAvatar.setOnClickListener { v ->
            v.noFastClick {
                SocialProfileActivity.start(ivAvatar.context, item.userId)
            }
        }
        MemberBadgeUtils.setMemberBadge(ivMemberTag, item.vipType)

        tvNickname.text = item.nickname

        // inviteType 1 gives the video word and any other value the audio word. sendType 1 then
        // appends the call word and any other value the match word, so inviteType 1 with sendType
        // 2 reads 视频匹配.
        val type = if (item.inviteType == 1) {
            "视频"
        } else {
            "音频"
        }
        val isMatchVideoShown = type + if (item.sendType == 1) {
            "通话"
        } else {
            "匹配"
        }
        // A duration is shown only when times is nonzero and chatResult is not 1. For example,
        // times 0 or chatResult 1 falls back to the "called you via …" text.
        if (item.times != 0 && item.chatResult != 1) {
            tvDetail.text = "${isMatchVideoShown}时长：${DurationFormatter.format(item.times.toLong())}"
        } else {
            tvDetail.text = "通过${isMatchVideoShown}呼叫了你"
        }

        tvTime.text = item.addTime
    }
}
