/*
 * Sealed base for main pager events; subclasses must share its module and package.
 */
package com.welvidor.natives.ivp.common.bean.event

sealed class MainPagerEvent
