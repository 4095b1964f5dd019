/*
 * Wraps one read-only message string as the whole payload.
 */
package com.welvidor.ivp.core.api.model

data class SimpleMessage(
    val message: String,
)
