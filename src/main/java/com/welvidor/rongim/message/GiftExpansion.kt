/*
 * Builds and reads the string map stored as a gift message's expansion, holding a status value and
 * an earning amount as decimal strings. giftStatus and giftEarning return 0 when the map or key is
 * missing or the value is not an integer.
 */
package com.welvidor.rongim.message

const val GIFT_EXPANSION_KEY_STATUS = "status"
const val GIFT_EXPANSION_KEY_EARNING = "earning"

internal fun giftStatusExpansion(
    status: GiftExpansionStatus,
    earning: Int = 0,
): HashMap<String, String> = hashMapOf(
    GIFT_EXPANSION_KEY_STATUS to status.value.toString(),
    GIFT_EXPANSION_KEY_EARNING to earning.toString(),
)

internal fun giftStatus(expansion: Map<String, String>?): Int = try {
    expansion?.get(GIFT_EXPANSION_KEY_STATUS)?.toInt() ?: 0
} catch (e: Exception) {
    0
}

internal fun giftEarning(expansion: Map<String, String>?): Int = try {
    expansion?.get(GIFT_EXPANSION_KEY_EARNING)?.toInt() ?: 0
} catch (e: Exception) {
    0
}

/**
 * The initial map always carries an earning of "0".
 */
internal fun initialGiftExpansion(): HashMap<String, String> {
    return giftStatusExpansion(GiftExpansionStatus.INITIAL)
}
