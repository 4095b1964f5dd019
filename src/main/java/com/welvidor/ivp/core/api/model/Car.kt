package com.welvidor.ivp.core.api.model

/**
 * remark defaults to empty, so a call that omits it must pass typeLevel by name.
 */
data class Car(
    var carUrl: String,
    var carSn: Int,
    var use: Boolean,
    var remark: String = "",
    var typeLevel: Int
)
