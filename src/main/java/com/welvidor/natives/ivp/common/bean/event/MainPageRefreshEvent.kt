package com.welvidor.natives.ivp.common.bean.event

/** Asks the main page lists to reload; type 2 says the user info has been synced. */
class MainPageRefreshEvent(val type: Int = 0)
