package com.welvidor.ivp.core.api.model

/**
 * remark defaults to empty, so a call that omits it must pass level by name.
 */
data class Car(
    var name: String,
    var sn: Int,
    var using: Boolean,
    var remark: String = "",
    var level: Int
)
