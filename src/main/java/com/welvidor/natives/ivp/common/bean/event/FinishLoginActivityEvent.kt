/*
 * A data-less LoginEvent; placeholder meets Kotlin's rule that data classes need a constructor
 * parameter.
 */
package com.welvidor.natives.ivp.common.bean.event

data class FinishLoginActivityEvent(
    val placeholder: Any? = null
) : LoginEvent()
