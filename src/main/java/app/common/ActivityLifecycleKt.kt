/*
 * Keeps ActivityStack in step with live activities: each created activity is logged and added, and
 * each destroyed one is logged and removed, while the other lifecycle callbacks do nothing. Call
 * registerActivityTracking once, early in Application setup, because activities created before
 * registration are never seen.
 */
package app.common

import android.app.Activity
import android.app.Application
import android.os.Bundle

fun Application.registerActivityTracking() {
    registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            Logger.i("create activity $activity")
            // Membership is checked by class name, so a second instance of an already tracked
            // activity class is not added.
            if (!ActivityStack.getInstance().hasActivity(activity.javaClass.name)) {
                ActivityStack.getInstance().addActivity(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            Logger.i("$activity destroyed")
            if (ActivityStack.getInstance().hasActivity(activity.javaClass.name)) {
                ActivityStack.getInstance().removeActivity(activity)
            }
        }
    })
}
