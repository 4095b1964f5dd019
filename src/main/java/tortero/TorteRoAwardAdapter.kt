/*
 * Binds each TorteRoAward to a limited-task award row, styling the row background and count colour
 * by the constructor flag and picking the icon by awardType. Type 0 shows a local coin image with
 * a coin drawable beside the count, type 1 loads the gift image built from giftSn through
 * ImageLoader, and any other type clears the icon.
 */
package tortero

import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import image.ImageLoader
import app.util.ChatInitializer
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.ivp.core.api.model.TorteRoAward
import com.welvidor.natives.ivp.sdk.R

internal class TorteRoAwardAdapter(
    list: List<TorteRoAward>,
    private val firstRechargeTask: Boolean
) : BaseRecyclerAdapter<TorteRoAward>(list) {

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.item_limited_task_award
    }

    override fun convert(holder: ViewHolder, i: Int, item: TorteRoAward) {
        val root = holder.getView(R.id.root) as ConstraintLayout
        val awardIcon = holder.getImageView(R.id.award_icon)
        val awardNum = holder.getTextView(R.id.award_num)

        // The flag is fixed for the adapter, so every row in one list gets the same palette.
        if (firstRechargeTask) {
            root.setBackgroundResource(R.drawable.item_first_recharge_task_bg)
            awardNum.setTextColor(Color.parseColor("#c24040"))
        } else {
            root.setBackgroundResource(R.drawable.item_other_limited_task_bg)
            awardNum.setTextColor(Color.WHITE)
        }

        awardNum.text = item.awardNum.toString()

        when (item.awardType) {
            0 -> {
                // 金币
                awardIcon.setImageResource(R.drawable.limited_task_award_coin)
                awardNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coin_bean_x38, 0, 0, 0)
            }

            1 -> {
                // 礼物
                ImageLoader.display(
                    awardIcon.context,
                    awardIcon,
                    ChatInitializer.giftIconUrl(item.giftSn)
                )
                // Left compound drawable is reset so a holder reused after a coin row does not
                // keep the coin beside the count.
                awardNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            else -> {
                // Clearing the image keeps a reused holder from showing the previous item's icon
                // for an unknown type.
                awardIcon.setImageDrawable(null)
                awardNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }
}
