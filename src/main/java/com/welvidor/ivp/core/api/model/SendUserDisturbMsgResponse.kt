/*
 * Holds one integer field, hasPush, as the whole response payload.
 */
package com.welvidor.ivp.core.api.model

data class SendUserDisturbMsgResponse(
    val hasPush: Int
)
