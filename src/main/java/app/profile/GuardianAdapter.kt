/*
 * Lists a profile's guardians, each with an avatar, a nickname and a badge image chosen from the
 * guardian's type.
 */
package app.profile

import android.widget.ImageView
import android.widget.TextView
import com.welvidor.ivp.core.api.model.Guardian
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import image.ImageLoader
import xiyuan.yiqizhumeng.com.R

class GuardianAdapter(list: List<Guardian> = ArrayList()) : BaseRecyclerAdapter<Guardian>(list) {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_profile_guard

    override fun bindItem(holder: ViewHolder, i: Int, guardian: Guardian) {
        val ivAvatar: ImageView = holder.getImageView(R.id.item_guard_avatar)
        val ivGuard: ImageView = holder.getImageView(R.id.item_guard_bg)
        val tvNick: TextView = holder.getTextView(R.id.item_guard_nick)
        ImageLoader.loadAvatar(mContext, ivAvatar, guardian.avatar)
        // Type 3 shows the gold badge and type 2 the silver one. Any other type maps to 0, and
        // setImageResource(0) clears the image, so a recycled row does not keep an earlier badge.
        val guardianResId = when (guardian.type) {
            3 -> R.drawable.profile_guard_gold
            2 -> R.drawable.profile_guard_silver
            else -> 0
        }
        ivGuard.setImageResource(guardianResId)
        tvNick.text = guardian.nickname
    }
}
