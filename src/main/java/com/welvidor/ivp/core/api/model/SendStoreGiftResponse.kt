/*
 * Holds a stuffNum count plus content and seqId strings, all read-only.
 */
package com.welvidor.ivp.core.api.model

data class SendStoreGiftResponse(
    val stuffNum: Int,
    val content: String,
    val seqId: String,
)
