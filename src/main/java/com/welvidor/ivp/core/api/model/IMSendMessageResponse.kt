/*
 * Reply to sending a message, with result code, fee amounts and two optional texts.
 */
package com.welvidor.ivp.core.api.model

data class IMSendMessageResponse(
    val result: Int,
    val msg: String,
    val fee: Int,
    val shareFee: Int,
    val chatMsg: String?,
    val repeatMsg: String?
)
