/*
 * Holds the remaining time in milliseconds together with the list of day task entries.
 */
package app.sevenday

import com.welvidor.ivp.core.api.model.Newer7dayTaskBean

data class Newer7dayModel(val remainTimeMillis: Long, val dayTaskList: List<Newer7dayTaskBean>)
