/*
 * Holds the draw count and prize list that the roller dialog renders; null entries become hidden
 * rows.
 */
package app.roller

import com.welvidor.ivp.core.api.model.RollerBean

data class RollerModel(
    val drawCount: Int,
    val prizeList: List<RollerBean?>,
)
