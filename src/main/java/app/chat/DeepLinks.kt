/*
 * Holds two constant link strings that use the custom apps scheme.
 */
package app.chat

object DeepLinks {
    const val BUG_SVIP_URL = "apps://bugSvip"
    const val SEVEN_DAY_TASK_URL = "apps://sevenDayTask"
}
