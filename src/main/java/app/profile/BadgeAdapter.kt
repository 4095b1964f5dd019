/*
 * Binds badge ids, held as strings, into rows of item_profile_badge, turning each id that parses
 * to a nonzero int into an icon URL loaded into the row's image view.
 */
package app.profile

import app.util.ChatInitializer as UrlHelper
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import image.ImageLoader
import xiyuan.yiqizhumeng.com.R

class BadgeAdapter(list: MutableList<String> = arrayListOf()) : BaseRecyclerAdapter<String>(list) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_profile_badge
    }

    override fun convert(holder: ViewHolder, position: Int, item: String) {
        val iconView = holder.getImageView(R.id.item_profile_badge_icon)
        // Text that is not an integer, such as "abc", falls back to 0, and id 0 skips the load
        // entirely.
        val badGePid: Int = try {
            Integer.parseInt(item)
        } catch (e: Exception) {
            0
        }
        if (badGePid != 0) {
            val iconUrl = UrlHelper.getBadgeIconUrl(badGePid)
            ImageLoader.load(mContext, iconView, iconUrl)
        }
    }
}
