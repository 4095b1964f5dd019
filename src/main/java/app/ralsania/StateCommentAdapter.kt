/*
 * Binds StateComment items into item_social_state_comment rows. Each row shows the avatar, a
 * nickname coloured by VIP level, the member badge and a formatted time. The comment itself
 * appears either as a GIF emotion or as parsed text. Long presses go to an optional listener that
 * can be set after construction.
 */
package app.ralsania

import android.graphics.Color
import android.view.View
import app.common.ensureHttps
import app.common.getBrandColor
import app.common.isVipOrAbove
import app.emotion.MessageParser
import image.ImageLoader
import app.statedetail.di.TimeFormatter
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.ivp.core.api.model.StateComment
import com.welvidor.ivp.core.widget.MemberBadge
import xiyuan.yiqizhumeng.com.R
import java.util.ArrayList

class StateCommentAdapter : BaseRecyclerAdapter<StateComment> {
    /**
     * Comes from restrictContentTwoLines; when true, text comments are capped at two lines,
     * otherwise they are unlimited.
     */
    private val shouldHideVip: Boolean

    constructor(list: List<StateComment> = ArrayList(), restrictContentTwoLines: Boolean) : super(list) {
        shouldHideVip = restrictContentTwoLines
    }

    override fun bindItem(holder: ViewHolder, position: Int, item: StateComment) {
        val avatar = holder.getImageView(R.id.avatar)
        val nickname = holder.getTextView(R.id.nickname)
        val vip = holder.getView(com.faceunity.nama.R.id.member_badge) as MemberBadge
        val comment = holder.getTextView(R.id.comment)
        val gifEmotion = holder.getImageView(R.id.gif_emotion)
        val commentTime = holder.getTextView(R.id.comment_time)
        ImageLoader.loadImage(avatar.context, avatar, ensureHttps(item.avatar))
        val isVip = isVipOrAbove(item.vipType)
        nickname.text = item.nickname
        // VIP level or above uses the brand colour, and everyone else gets grey #6D7278.
        nickname.setTextColor(if (isVip) getBrandColor() else Color.parseColor("#6D7278"))
        vip.setType(item.vipType)
        val replaceId = MessageParser.getReplaceTextFromId(item.content)
        // A result above 0 means the content maps to a GIF, which is shown in place of the text; 0
        // or below falls through to the text branch.
        if (replaceId > 0) {
            gifEmotion.visibility = View.VISIBLE
            comment.visibility = View.GONE
            ImageLoader.loadGif(gifEmotion.context, gifEmotion, replaceId)
        } else {
            gifEmotion.visibility = View.GONE
            comment.visibility = View.VISIBLE
            comment.maxLines = if (shouldHideVip) 2 else Int.MAX_VALUE
            var str = ""
            // The reply prefix is added only when both fields are non-null; for example,
            // replyNickName "A" and content "hi" give "回复：A hi".
            if (item.replyUserId != null && item.replyNickName != null) {
                str = "回复：${item.replyNickName} "
            }
            comment.text = MessageParser.parse(comment.resources, str + item.content)
        }
        commentTime.text = TimeFormatter.formatTime(item.showAddTime)
        // The listener is read at the time of the press, so setting it after binding still takes
        // effect; with no listener the lambda returns false and the press is not consumed.
        holder.itemView.setOnLongClickListener { view ->
            itemLongClickListener?.invoke(view, position) ?: false
        }
    }

    private var itemLongClickListener: ((View, Int) -> Boolean)? = null

    /** A long press on a comment goes to [listener], with the comment's position. */
    fun setOnItemLongClickListener(listener: (View, Int) -> Boolean) {
        itemLongClickListener = listener
    }

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.item_social_state_comment
    }

}
