/*
 * Pairs a greeting user with a selection flag that starts out selected.
 */
package com.welvidor.ivp.core.api.model

data class GreetingModel(
    var user: GreetingItem,
    var selected: Boolean = true
)
