/*
 * Holds a banner string, a description and a mutable list of prize items.
 */
package com.welvidor.ivp.core.api.model

data class FirstRechargePrizeResponse(
    var banner: String,
    var desc: String,
    var list: MutableList<FirstRechargePrizeItem>,
)
