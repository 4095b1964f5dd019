/*
 * Holds an integer result code with a message that may be null.
 */
package com.welvidor.ivp.core.api.model

data class SimpleResult(
    val result: Int,
    val msg: String?,
)
