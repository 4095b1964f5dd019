package gift

import app.util.ChatInitializer

/** The icon URL of the gift with this id (giftSn), under the configured base URL. */
fun Int.parseGiftImageUrl(): String = ChatInitializer.getGiftImageUrl(this)
