/*
 * Wraps one mutable integer, num, which SignInResponse nests in its price field.
 */
package com.welvidor.ivp.core.api.model

data class SignInPrice(
    var num: Int,
)
