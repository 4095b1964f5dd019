package gift

import com.welvidor.rongim.gift.SocialGift

/**
 * Info and store gifts are kept apart because each list is paged on its own.
 */
data class SocialGiftPageModel(
    val infoList: List<SocialGift>,
    val storeList: List<SocialGift>
)
