/*
 * Immutable UI state for the rocket detail screen, with statuses, tasks and two description
 * strings.
 */
package app.rocket

import com.welvidor.ivp.core.api.model.RocketTaskBean

internal data class RocketDetailModel(
    val statuses: List<RocketStatusModel>,
    val tasks: List<RocketTaskBean>,
    val levelDesc: String,
    val rocketDesc: String,
)
