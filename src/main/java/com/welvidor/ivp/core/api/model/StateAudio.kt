/*
 * Groups an Int id, an Int time and a non-null url; all fields are mutable.
 */
package com.welvidor.ivp.core.api.model

data class StateAudio(
    var id: Int,
    var time: Int,
    var url: String
)
