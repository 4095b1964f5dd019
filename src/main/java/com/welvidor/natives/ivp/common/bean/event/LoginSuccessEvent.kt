/*
 * Signals login success as a LoginEvent; placeholder defaults to null and carries nothing.
 */
package com.welvidor.natives.ivp.common.bean.event

data class LoginSuccessEvent(
    val placeholder: Any? = null
) : LoginEvent()
