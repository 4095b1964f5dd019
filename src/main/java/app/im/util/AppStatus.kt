package app.im.util

import app.common.ActivityStack

/** The app counts as running while its main page is open. */
object AppStatus {
    private const val MAIN_ACTIVITY = "com.welvidor.natives.ivp.mainpage.MainActivity"

    @JvmStatic
    fun isRunning(): Boolean = ActivityStack.getInstance().hasActivity(MAIN_ACTIVITY)
}
