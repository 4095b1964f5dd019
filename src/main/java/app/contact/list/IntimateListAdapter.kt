/*
 * Binds each IntimateBean row in item_intimate_list: the avatar is loaded through ImageLoader, the
 * nickname is set as text, and a relationship tag is styled by RelationshipLabels.
 */
package app.contact.list

import android.widget.ImageView
import android.widget.TextView
import image.ImageLoader
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import chat.ui.RelationshipLabels
import com.welvidor.ivp.core.api.model.IntimateBean

class IntimateListAdapter(
    list: List<IntimateBean> = ArrayList(),
) : BaseRecyclerAdapter<IntimateBean>(list) {
    override fun getItemLayout(viewType: Int): Int = com.welvidor.rongim.R.layout.item_intimate_list

    override fun bindItem(holder: ViewHolder, position: Int, item: IntimateBean) {
        val avatarView: ImageView = holder.getImageView(com.welvidor.rongim.R.id.item_intimate_avatar)
        val nicknameView: TextView = holder.getTextView(com.welvidor.rongim.R.id.item_intimate_nickname)
        val relationshipView: TextView = holder.getTextView(com.welvidor.rongim.R.id.relationship_tag)

        ImageLoader.loadAvatar(avatarView.context, avatarView, item.avatar)
        nicknameView.text = item.nickname
        // An isFriend value of 1 counts as a friend, and any other value, including 0, styles the
        // tag as non-friend. The third argument is true for every row.
        RelationshipLabels.applyRelationshipStyle(relationshipView, item.isFriend == 1, true)
    }
}
