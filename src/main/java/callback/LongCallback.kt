/*
 * Callback delivering a Long time value on each update.
 */
package callback

interface LongCallback {

    fun onTimeUpdate(time: Long)
}
