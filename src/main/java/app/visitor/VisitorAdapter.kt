/*
 * Binds visitor records into list rows, showing either the visitor's identity or a blurred
 * placeholder. The real avatar and nickname appear when anonymous mode is set or the current user
 * is authenticated. Otherwise the avatar is blurred through Glide, a fixed nickname is shown and
 * both action buttons are hidden. Button clicks forward the visitor's userId to the
 * VisitorActionListener registered through setListener, and they do nothing while none is set.
 * setAnonymous affects only rows bound after the call.
 */
package app.visitor

import android.annotation.SuppressLint
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.welvidor.ivp.core.api.model.VisitorInfo
import com.welvidor.ivp.core.widget.UserInfoChipGroup
import java.text.SimpleDateFormat
import java.util.Locale
import app.social.UserIdentityHelper
import image.ImageLoader
import xiyuan.yiqizhumeng.com.R

@StabilityInferred(parameters = 0)
class VisitorAdapter(list: MutableList<VisitorInfo> = mutableListOf()) : BaseRecyclerAdapter<VisitorInfo>(list) {

    /**
     * Receives the visitor's userId from the greeting and heartbeat buttons.
     */
    interface VisitorActionListener {
        fun onGreeting(userId: String)
        fun onHeartbeat(userId: String)
    }

    private var listener: VisitorActionListener? = null
    /**
     * When true, identity is shown even to users who are not authenticated.
     */
    private var anonymous = false

    @SuppressLint("SetTextI18n")
    override fun convert(holder: ViewHolder, position: Int, item: VisitorInfo) {
        val avatar = holder.getImageView(R.id.avatar)
        val nickname = holder.getTextView(R.id.nickname)
        val sexAge = holder.getView(R.id.sex_age) as UserInfoChipGroup
        val visitTime = holder.getTextView(R.id.visit_time)
        val greeting = holder.getImageView(R.id.greeting)
        val heartbeat = holder.getTextView(R.id.heartbeat)

        // Read on every bind, so a change in login state shows up as rows are rebound.
        val isLogin = UserIdentityHelper.isAuthenticated()
        if (anonymous || isLogin) {
            ImageLoader.loadAvatar(avatar.context, avatar, item.avatar)
            nickname.text = item.nickname
            greeting.visibility = if (isLogin) View.VISIBLE else View.GONE
            // Exactly one of the two buttons shows here; e.g. anonymous mode with no login hides
            // greeting and shows heartbeat.
            heartbeat.visibility = if (isLogin) View.GONE else View.VISIBLE
        } else {
            // Blurs and then center-crops the avatar, with the default avatar drawable shown while
            // it loads.
            val transformation = MultiTransformation(jp.wasabeef.glide.transformations.BlurTransformation(20), com.bumptech.glide.load.resource.bitmap.CenterCrop())
            Glide.with(avatar).load(item.avatar)
                .apply(RequestOptions.bitmapTransform(transformation))
                .placeholder(R.drawable.ivp_common_default_avatar_80)
                .into(avatar)
            nickname.text = "Ta偷偷地查看了你"
            greeting.visibility = View.GONE
            heartbeat.visibility = View.GONE
        }
        sexAge.setInfo(item.gender, item.age, "")

        // Builds a new formatter on each bind, using the device locale for the month and day
        // pattern.
        @SuppressLint("SimpleDateFormat")
        val sf = SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault())
        // The time field is in seconds, and multiplying by 1000 gives the milliseconds the
        // formatter expects; e.g. 60 becomes 60000, one minute past the epoch.
        visitTime.text = "来访时间：${sf.format(item.time * 1000L)}"
        // Listeners are attached on every bind, even when the buttons are hidden.
        greeting.setOnClickListener { onGreetingClick(item, it) }
        heartbeat.setOnClickListener { onHeartbeatClick(item, it) }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_visitor
    }

    private fun onGreetingClick(item: VisitorInfo, view: View) {
        listener?.onGreeting(item.userId)
    }

    private fun onHeartbeatClick(item: VisitorInfo, view: View) {
        listener?.onHeartbeat(item.userId)
    }

    fun setListener(listener: VisitorActionListener) {
        this.listener = listener
    }

    fun setAnonymous(anonymous: Boolean) {
        this.anonymous = anonymous
    }
}
