package gift

import androidx.recyclerview.widget.DiffUtil
import app.conversation.media.MediaAdapter
import com.welvidor.rongim.R
import com.welvidor.rongim.gift.SocialGift

class SocialGiftAdapter(callback: GiftDiffCallback = GiftDiffCallback()) :
    MediaAdapter<SocialGift>(callback) {

    class GiftDiffCallback : DiffUtil.ItemCallback<SocialGift>() {
        override fun areItemsTheSame(oldItem: SocialGift, newItem: SocialGift): Boolean {
            // A gift's identity is its serialNumber.
            return oldItem.sn == newItem.sn
        }

        override fun areContentsTheSame(oldItem: SocialGift, newItem: SocialGift): Boolean {
            // Items are mutated in place, so this often compares an object with itself.
            return oldItem == newItem
        }
    }

    override fun getViewType(position: Int): Int {
        return R.layout.item_social_gift
    }
}
