/*
 * Immutable data holder for one integer, recvAmount, with value-based equality and copy.
 */
package com.welvidor.ivp.core.api.model

data class ReceiveStoreGiftResponse(
    val recvAmount: Int,
)
