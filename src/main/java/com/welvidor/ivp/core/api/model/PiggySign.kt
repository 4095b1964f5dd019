/*
 * Holds two read-only values: an integer showSignPop and a signUrl string.
 */
package com.welvidor.ivp.core.api.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class PiggySign(
    val showSignPop: Int,
    val signUrl: String,
)
