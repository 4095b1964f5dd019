/*
 * Data-binding adapters for the profile screen, called by generated binding code through the
 * attribute names in each @BindingAdapter. They are static through @JvmStatic. Each adapter that
 * takes a ProfileInfo returns early on null and leaves the view as it was, so a view keeps its
 * layout state until a profile arrives.
 */
package app.profile

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import app.im.util.LevelIconResolver
import com.welvidor.ivp.core.api.model.ProfileInfo
import com.welvidor.rongim.R as RongR
import image.ImageLoader
import xiyuan.yiqizhumeng.com.R

object ProfileBindingAdapters {

    // ────────────────────────── Avatar ──────────────────────────

    @JvmStatic
    @BindingAdapter("profileAvatar")
    fun bindAvatar(view: ImageView, url: String?) {
        // A null or empty url skips loading entirely. The view keeps whatever image it already
        // had, and the default avatar is only the placeholder while loading.
        if (!url.isNullOrEmpty()) {
            ImageLoader.loadWithPlaceholder(
                view.context, view, url, R.drawable.ivp_common_default_avatar_80
            )
        }
    }

    // ────────────────────────── Stats counts ──────────────────────────

    @JvmStatic
    @BindingAdapter("profileFansNum")
    fun bindFansNum(view: TextView, num: Int) {
        ProfileViewBinder.bindFansCount(view, num)
    }

    @JvmStatic
    @BindingAdapter("profileFocusNum")
    fun bindFocusNum(view: TextView, num: Int) {
        ProfileViewBinder.bindFollowCount(view, num)
    }

    // ────────────────────────── Host badges ──────────────────────────

    /**
     * Binds the host level badge image; hides it for non-hosts.
     */
    @JvmStatic
    @BindingAdapter("hostLevel")
    fun bindHostLevel(view: ImageView, profile: ProfileInfo?) {
        if (profile == null) return
        // Both level badges read richLevel; only the icon resolver differs between host and
        // non-host.
        val level = profile.richLevel
        if (profile.isHost()) {
            view.setImageResource(LevelIconResolver.getHostLevelIcon(level))
        } else {
            // This adapter only ever sets GONE and never VISIBLE, so for hosts the visibility
            // stays as it was.
            view.visibility = View.GONE
        }
    }

    /**
     * Binds the viewer (non-host) rich-level badge.
     * Hidden when the profile belongs to a host.
     */
    @JvmStatic
    @BindingAdapter("userRichLevel")
    fun bindRichLevel(view: ImageView, profile: ProfileInfo?) {
        if (profile == null) return
        val level = profile.richLevel
        // This mirrors bindHostLevel: a host hides this badge, and a non-host gets the rich-level
        // icon with visibility left unchanged.
        if (profile.isHost()) {
            view.visibility = View.GONE
        } else {
            view.setImageResource(LevelIconResolver.getRichLevelIcon(level))
        }
    }

    // ────────────────────────── VIP level ──────────────────────────

    @JvmStatic
    @BindingAdapter("profileVipLevel")
    fun bindVipLevel(view: ImageView, vipLevel: Int) {
        // Zero or negative levels hide the view, but the icon is still set for every level.
        view.visibility = if (vipLevel > 0) View.VISIBLE else View.GONE
        view.setImageResource(LevelIconResolver.getVipLevelIcon(vipLevel))
    }

    @JvmStatic
    @BindingAdapter("profileFormattedId")
    fun bindFormattedId(view: TextView, profile: ProfileInfo?) {
        if (profile == null) return
        val goodNum = profile.goodNum
        // A positive goodNum replaces the formatted id. For example, 888 gets the zunnum drawable
        // and 12345 gets the goodnum drawable. A goodNum of 0 or below shows formattedId and
        // leaves any earlier drawable in place.
        if (goodNum > 0) {
            if (goodNum < 1000) {
                view.setCompoundDrawablesWithIntrinsicBounds(
                    RongR.drawable.ivp_common_zunnum, 0, 0, 0
                )
                view.text = goodNum.toString()
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(
                    RongR.drawable.ivp_common_goodnum, 0, 0, 0
                )
                view.text = goodNum.toString()
            }
        } else {
            view.text = profile.formattedId
        }
    }

    // ────────────────────────── Host info card ──────────────────────────

    /**
     * Shows the host info card only when the profile is a host
     * and has any info fields populated.
     */
    @JvmStatic
    @BindingAdapter("profileHostInfoVisibility")
    fun bindHostInfoVisibility(view: View, profile: ProfileInfo?) {
        if (profile == null) return
        // Any one non-empty info field is enough to show the card; a non-host always hides it.
        val show = profile.isHost() && (
            profile.birthday.isNotEmpty() ||
            profile.constellation.isNotEmpty() ||
            profile.height.isNotEmpty() ||
            profile.bWH.isNotEmpty() ||
            profile.blood.isNotEmpty()
        )
        view.visibility = if (show) View.VISIBLE else View.GONE
    }

    // ────────────────────────── Follow / Unfollow state ──────────────────────────

    @JvmStatic
    @BindingAdapter("profileFocusStatus")
    fun bindFocusStatus(view: TextView, profile: ProfileInfo?) {
        if (profile == null) return
        // Both the label and the background colour switch with hasFocus. Each branch sets both, so
        // rebinding after a follow toggle fully replaces the earlier state.
        if (profile.hasFocus) {
            view.text = "已关注"
            view.setBackgroundColor(Color.parseColor("#6D7278"))
        } else {
            view.text = "关注"
            view.setBackgroundColor(Color.parseColor("#FC5471"))
        }
    }
}
