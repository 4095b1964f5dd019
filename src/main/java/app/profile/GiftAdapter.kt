/*
 * Fills each item_profile_gift row from a ProfileGiftUiModel. The icon comes from a URL built from
 * giftId, while the name and count go into two text views.
 */
package app.profile

import app.util.ChatInitializer as UrlHelper
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.natives.ivp.sdk.R
import image.ImageLoader

class GiftAdapter(list: MutableList<ProfileGiftUiModel> = arrayListOf()) : BaseRecyclerAdapter<ProfileGiftUiModel>(list) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_profile_gift
    }

    override fun convert(holder: ViewHolder, position: Int, item: ProfileGiftUiModel) {
        val iconView = holder.getImageView(R.id.item_profile_gift_icon)
        val giftName = holder.getTextView(R.id.item_profile_gift_name)
        val giftNum = holder.getTextView(R.id.item_profile_gift_num)
        ImageLoader.load(mContext, iconView, UrlHelper.getGiftIconUrl(item.giftId))
        giftName.text = item.giftName
        // The count is passed as a format argument to the gift_num string resource, so its wording
        // comes from that resource.
        giftNum.text = giftNum.context.getString(R.string.gift_num, item.giftNum)
    }
}
