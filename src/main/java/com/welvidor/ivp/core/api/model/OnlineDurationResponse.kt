/*
 * Carries one mutable integer status, this response model's only field.
 */
package com.welvidor.ivp.core.api.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class OnlineDurationResponse(
    var status: Int,
)
