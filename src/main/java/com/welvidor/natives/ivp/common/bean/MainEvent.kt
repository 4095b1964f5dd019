package com.welvidor.natives.ivp.common.bean

/** Posted once when the main page is first shown. */
class MainEvent
