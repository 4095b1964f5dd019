/*
 * Shows a list of DatingItem rows in the item_social_recommend layout: each bind loads the avatar,
 * sets the nickname, online-status label, WeChat flag and auth badge, and wires the call view. A
 * tap on the call view goes through dispatchAction to the listener given to setActionListener,
 * with the tapped view's id and the item's userId.
 */
package app.audio.social

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.bumptech.glide.Glide
import com.welvidor.ivp.core.api.model.DatingItem
import com.welvidor.ivp.core.widget.AuthBadge
import app.profile.ProfileViewBinder
import xiyuan.yiqizhumeng.com.R

class DatingListAdapter(
    list: List<DatingItem> = mutableListOf(),
) : BaseRecyclerAdapter<DatingItem>(list) {

    /**
     * Stays null until setActionListener is called, so taps before then are dropped.
     */
    private var actionListener: ((id: Int, receiverId: Int) -> Unit)? = null

    override fun convert(holder: ViewHolder, position: Int, item: DatingItem) {
        val avatar: ImageView = holder.getImageView(R.id.avatar)
        val nickname: TextView = holder.getTextView(R.id.nickname)
        val onlineStatus: TextView = holder.getTextView(R.id.online_status)
        val wxFlag: View = holder.getImageView(xiyuan.yiqizhumeng.com.R.id.wx_gift_icon)
        val callView = holder.getView(xiyuan.yiqizhumeng.com.R.id.call)
        val authBadge = holder.getView(com.faceunity.nama.R.id.auth_badge) as AuthBadge

        // The same square drawable shows while loading and again if the load fails or exceeds the
        // 500 ms timeout.
        Glide.with(avatar.context)
            .load(item.avatar)
            .timeout(500)
            .placeholder(com.welvidor.rongim.R.drawable.default_host_avatar_square)
            .error(com.welvidor.rongim.R.drawable.default_host_avatar_square)
            .into(avatar)

        nickname.text = item.nickName
        ProfileViewBinder.bindStatusLabelGreen(onlineStatus, item.active == 1, item.onlineStatus)
        // Set on every bind, so a recycled row hides the flag unless weiXinUser is exactly 1.
        wxFlag.isVisible = item.weiXinUser == 1
        // Replaced on each bind so a recycled holder reports its current item, not an earlier one.
        callView.setOnClickListener { dispatchAction(it, item, it.id) }
        authBadge.setAuth(item.auth)

    }

    private fun dispatchAction(it: View?, item: DatingItem, id: Int): Unit {
        actionListener?.invoke(id, item.userId)

    }

    fun setActionListener(listener: (id: Int, receiverId: Int) -> Unit) {
        actionListener = listener

    }

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.item_social_recommend
    }
}
