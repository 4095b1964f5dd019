package com.welvidor.natives.ivp.common.bean.event

/** Asks the main screen to close (exit the app). */
class ExitActivityEvent
