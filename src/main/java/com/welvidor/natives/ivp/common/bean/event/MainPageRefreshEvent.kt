package com.welvidor.natives.ivp.common.bean.event

/** Asks the main page lists to reload. */
class MainPageRefreshEvent
