package com.welvidor.natives.ivp.common.bean.event

/** Asks the main page lists to reload; type says which list (the fate list reloads on 2). */
class MainPageRefreshEvent(val type: Int)
