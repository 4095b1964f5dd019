/*
 * Reports whether an activity's simple class name is MainActivity, ignoring its package; null
 * gives false.
 */
package app.common

import android.app.Activity

/** 🏀 MainActivity 检查。 */
object MainActivityChecker {
    fun isMainActivity(activity: Activity?): Boolean {
        return (activity?.javaClass?.simpleName == "MainActivity")
    }
}
