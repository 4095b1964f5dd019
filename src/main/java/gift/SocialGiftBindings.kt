/*
 * Styles one gift item through DataBinding adapters that each read SocialGift fields (lightMode,
 * selected, store, image path) and write text, color, drawable or visibility onto the bound view.
 * Icons are fetched by path through ImageLoader.
 */
package gift

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import com.welvidor.rongim.R
import com.welvidor.rongim.gift.SocialGift
import app.common.Logger
import image.ImageLoader

/**
 * 聊天礼物 DataBinding 适配器
 */
@StabilityInferred(parameters = 0)
object SocialGiftBindings {

    @JvmStatic
    @BindingAdapter("giftItemBg")
    fun ConstraintLayout.setGiftItemBackground(lightMode: Boolean) {
        // The bound boolean alone chooses between the light and dark item background drawables.
        setBackground(
            androidx.core.content.ContextCompat.getDrawable(
                context,
                if (lightMode) R.drawable.social_gift_item_bg_light else R.drawable.social_gift_item_bg_dark
            )
        )
    }

    @JvmStatic
    @BindingAdapter("giftItemName")
    fun TextView.setGiftItemName(item: SocialGift) {
        text = item.name
        setTextColor(
            if (item.lightMode) Color.BLACK else Color.WHITE
        )
    }

    @JvmStatic
    @BindingAdapter("giftSelector")
    fun ImageView.setGiftSelector(item: SocialGift) {
        setBackground(
            androidx.core.content.ContextCompat.getDrawable(
                context,
                if (item.lightMode) R.drawable.social_gift_selected_border_light else R.drawable.social_gift_selected_border_dark
            )
        )
        // GONE rather than INVISIBLE, so an unselected item's border takes no layout space.
        visibility = if (item.selected) View.VISIBLE else View.GONE
    }

    @JvmStatic
    @BindingAdapter("imGiftPrice")
    fun TextView.setImGiftPrice(item: SocialGift) {
        // Stored gifts show a count, e.g. storeNum 3 gives "3个"; other gifts format price and "金豆"
        // into the im_gift_price string.
        text = if (item.store) {
            "${item.storeNum}个"
        } else {
            context.getString(R.string.im_gift_price, item.price, "金豆")
        }
    }

    @JvmStatic
    @BindingAdapter("socialGiftIcon")
    fun ImageView.setSocialGiftIcon(item: SocialGift) {
        // Joins pngPath and sn directly, so "a/" and "12" give "a/12.png"; the path is logged
        // before loading.
        val icon = "${item.pngPath}${item.sn}.png"
        Logger.i(icon)
        ImageLoader.loadImage(context, this, icon)
    }
}
