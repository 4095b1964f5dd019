/*
 * GiftEvent subtype carrying one SocialGift, alongside RemoveGiftStoreEvent.
 */
package gift

import com.welvidor.rongim.gift.SocialGift

data class UpdateGiftStoreEvent(val gift: SocialGift) : GiftEvent()
