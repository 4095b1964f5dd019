package com.welvidor.natives.ivp.common.bean.event

/** Asks the screen of class clazz to close; the main screen closing exits the app. */
class ExitActivityEvent(val clazz: Class<*>? = null)
