/*
 * Helpers for paging gift lists and for the pipe-separated gift message text.
 */
package gift

import com.welvidor.ivp.core.api.model.MessagePrefix
import com.welvidor.rongim.gift.SocialGift

object GiftMessages {
    /**
     * Pages hold 8 gifts and the count rounds up: 17 gifts leave a residue of 7 and give 3 pages,
     * 16 give 2, and an empty list gives 0.
     */
    fun List<SocialGift>.pageCount() = let {
        val size = it.size

        if (size % 8 != 0) {
            val residue = 8 - size % 8
            (size + residue) / 8
        } else {
            size / 8
        }
    }

    // 礼物消息字段格式（分隔符统一使用|）：giftId|giftName|usn
    fun buildGiftMessage(giftId: Int, giftName: String, usn: String) =
        giftId.toString() + "|" + giftName + "|" + usn

    fun parseGiftId(message: String) = message.removePrefix(MessagePrefix.GIFT.value)
        .split("|")[0].toInt()
}
