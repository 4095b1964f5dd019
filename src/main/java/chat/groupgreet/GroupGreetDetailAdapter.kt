package chat.groupgreet

import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.rongim.R
import com.welvidor.rongim.greeting.group.GroupGreetTargetModel
import image.ImageLoader

class GroupGreetDetailAdapter(list: List<GroupGreetTargetModel> = ArrayList()) :
    BaseRecyclerAdapter<GroupGreetTargetModel>(list) {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_group_greet_detail

    /**
     * Every bind sets all three views, so a recycled row never keeps the previous item's avatar,
     * name or status.
     */
    override fun convert(holder: ViewHolder, position: Int, item: GroupGreetTargetModel) {
        val avatar = holder.getImageView(R.id.avatar)
        val nickname = holder.getTextView(R.id.nickname)
        val replyStatus = holder.getTextView(R.id.reply_status)
        ImageLoader.load(avatar.context, avatar, item.imageUrl)
        nickname.text = item.nickname
        // The label ("replied" / "not replied") is decided only by isReplied.
        replyStatus.text = if (item.hasReply) "已回复" else "未回复"
    }
}
