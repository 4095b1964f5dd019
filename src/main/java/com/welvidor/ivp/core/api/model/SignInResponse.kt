/*
 * Pairs an integer status with a SignInPrice whose only value is num.
 */
package com.welvidor.ivp.core.api.model

data class SignInResponse(
    var status: Int,
    var price: SignInPrice,
)
