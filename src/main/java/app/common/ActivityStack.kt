package app.common

import android.app.Activity
import android.os.Process

/**
 * The app's open activities, oldest first, kept by registerActivityTracking and by screens that
 * add and remove themselves. Lookups go by class name, so callers need not load the class.
 */
class ActivityStack private constructor() {
    private val activities = ArrayList<Activity>()

    val currentActivity: Activity?
        get() = topActivity()

    fun addActivity(activity: Activity) {
        synchronized(activities) {
            if (!activities.contains(activity)) activities.add(activity)
        }
    }

    fun removeActivity(activity: Activity) {
        synchronized(activities) { activities.remove(activity) }
    }

    fun topActivity(): Activity? = synchronized(activities) { activities.lastOrNull() }

    fun hasActivity(className: String): Boolean =
        synchronized(activities) { activities.any { it.javaClass.name == className } }

    /** The newest open activity of the given class, or null. */
    fun topActivityOf(className: String): Activity? =
        synchronized(activities) { activities.lastOrNull { it.javaClass.name == className } }

    fun contains(className: String): Boolean = hasActivity(className)

    fun containsActivity(className: String): Boolean = hasActivity(className)

    /** Finishes every activity above the newest one of the given class; none when it is absent. */
    fun returnTo(className: String) {
        val above = synchronized(activities) {
            val index = activities.indexOfLast { it.javaClass.name == className }
            if (index < 0) return
            activities.subList(index + 1, activities.size).toList()
        }
        above.asReversed().forEach { finish(it) }
    }

    fun finishAllActivities() {
        val all = synchronized(activities) { activities.toList() }
        all.asReversed().forEach { finish(it) }
    }

    fun finishAllExcept(keep: Class<out Activity>) {
        val others = synchronized(activities) { activities.filter { it.javaClass != keep } }
        others.asReversed().forEach { finish(it) }
    }

    /** Finishes the call screens (invite, audio call, video call) that are open. */
    fun finishCallActivity() {
        val calls = synchronized(activities) { activities.filter { it.javaClass.name in CALL_ACTIVITIES } }
        calls.forEach { finish(it) }
    }

    fun exitApp() {
        finishAllActivities()
        Process.killProcess(Process.myPid())
    }

    private fun finish(activity: Activity) {
        synchronized(activities) { activities.remove(activity) }
        if (!activity.isFinishing) activity.finish()
    }

    companion object {
        private val CALL_ACTIVITIES = setOf(
            "com.welvidor.natives.ivp.audio.invite.InviteCallActivity",
            "com.welvidor.natives.ivp.audio.calling.AudioCallingActivity",
            "com.welvidor.natives.ivp.audio.video.VideoCallActivity",
        )

        private val instance = ActivityStack()

        @JvmStatic
        fun getInstance(): ActivityStack = instance
    }
}
