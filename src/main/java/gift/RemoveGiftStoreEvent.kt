/*
 * GiftEvent subtype carrying the SocialGift it applies to.
 */
package gift

import com.welvidor.rongim.gift.SocialGift

data class RemoveGiftStoreEvent(val gift: SocialGift) : GiftEvent()
