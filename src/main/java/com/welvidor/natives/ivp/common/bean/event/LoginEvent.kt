/*
 * Sealed root for login events, so a when over its subtypes can be exhaustive.
 */
package com.welvidor.natives.ivp.common.bean.event

sealed class LoginEvent
