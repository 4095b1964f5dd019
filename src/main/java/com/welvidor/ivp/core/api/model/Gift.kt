/*
 * Pairs a gift's id and name with an integer count.
 */
package com.welvidor.ivp.core.api.model

data class Gift(
    var id: Int,
    var name: String,
    var number: Int
)
