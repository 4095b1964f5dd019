/*
 * Wraps a list of fromType strings, which IMMessageExtra holds as its nullable limit.
 */
package com.welvidor.rongim.message.parse

data class IMMessageLimit(
    var fromType: List<String>
)
