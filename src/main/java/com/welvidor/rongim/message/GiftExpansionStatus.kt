package com.welvidor.rongim.message

/**
 * Status of a gift message as kept in its expansion under "status": 0 until the peer acts, then
 * received or failed (not claimed in time, gift returned).
 */
enum class GiftExpansionStatus(val value: Int) {
    INITIAL(0),
    RECEIVE_SUCCESS(1),
    RECEIVE_FAIL(2),
}
