/*
 * Lists the avatar URLs of red packet grabbers, one small avatar row each; the base adapter holds
 * the list, which defaults to empty.
 */
package app.chatroom.hilt

import android.widget.ImageView
import image.ImageLoader
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.rongim.R

class RedPacketAvatarAdapter(
    list: List<String> = mutableListOf()
) :
    BaseRecyclerAdapter<String>(list) {

    /**
     * Loads the row's URL into its avatar view with no placeholder.
     */
    override fun bindItem(holder: ViewHolder, pos: Int, item: String) {
        val avatarView = holder.getView<ImageView>(R.id.avatar)
        ImageLoader.load(
            avatarView.context, avatarView, item
        )
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_chat_room_red_packet_avatar
    }
}
