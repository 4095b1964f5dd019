package com.welvidor.natives.ivp.common.bean.event

/** Asks the main page lists to reload; type says why (the fate list and the Mine tab act on 2). */
class MainPageRefreshEvent(val type: Int)
