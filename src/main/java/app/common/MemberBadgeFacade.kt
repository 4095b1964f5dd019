package app.common

import android.widget.ImageView

/** MemberBadgeUtils.isVipOrAbove(type) ...: the top-level member badge helpers by object name. */
object MemberBadgeUtils {
    @JvmStatic
    fun isVipOrAbove(type: Int?): Boolean = app.common.isVipOrAbove(type)

    /** VIP colouring (the name colour) applies to every member type above none. */
    @JvmStatic
    fun isVip(type: Int?): Boolean = app.common.isVipOrAbove(type)

    @JvmStatic
    fun setMemberBadge(view: ImageView, memberType: Int) = view.setMemberBadge(memberType)
}
