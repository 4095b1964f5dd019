/*
 * Binds each StateBrief to a row whose visible parts depend on item.type. Content text shows only
 * for type 0, the voice view only for type 1 and the play icon only for type 3. Types 0 and 1 get
 * a fixed placeholder cover, while every other type loads minUrl into the cover.
 */
package app.profile

import android.view.View
import com.welvidor.ivp.core.api.model.StateBrief
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import image.ImageLoader
import xiyuan.yiqizhumeng.com.R
import java.util.ArrayList

class StateAdapter(list: List<StateBrief> = ArrayList()) : BaseRecyclerAdapter<StateBrief>(list) {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_profile_state

    override fun convert(holder: ViewHolder, position: Int, item: StateBrief) {
        val cover = holder.getImageView(R.id.item_state_cover)
        val playIcon: View = holder.getImageView(R.id.item_state_play)
        val voiceIcon: View = holder.getView(R.id.item_state_voice)
        val content = holder.getTextView(R.id.item_state_text)

        // Each visibility is set both ways on every bind because holders are reused. Skipping a
        // branch would leave a previous row's state showing.
        content.visibility = if (item.type == 0) View.VISIBLE else View.GONE
        content.text = item.content ?: ""
        playIcon.visibility = if (item.type == 3) View.VISIBLE else View.GONE
        voiceIcon.visibility = if (item.type == 1) View.VISIBLE else View.GONE

        // Setting the placeholder explicitly keeps a reused cover from showing an earlier row's
        // loaded image.
        if (item.type == 0 || item.type == 1) {
            cover.setImageResource(R.drawable.gallery_state_placeholder)
        } else {
            ImageLoader.loadImage(cover.context, cover, item.minUrl)
        }
    }
}
