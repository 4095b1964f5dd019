package app.common

import android.util.Log

/**
 * Tagged logging with one process-wide debug switch, set once at start
 * (IvpApplication.initLogger). Debug lines are written only while the switch is on.
 */
object LogUtil {
    private const val TAG = "LogUtil"

    @Volatile
    private var debug = false

    @JvmStatic
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    @JvmStatic
    fun isDebug(): Boolean = debug

    @JvmStatic
    fun isLoggable(): Boolean = debug

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        if (debug) Log.d(tag ?: TAG, msg.toString())
    }

    @JvmStatic
    fun debug(msg: String?) = d(TAG, msg)

    @JvmStatic
    fun debug(tag: String?, msg: String?) = d(tag, msg)

    @JvmStatic
    fun i(msg: String?) {
        Log.i(TAG, msg.toString())
    }

    @JvmStatic
    fun info(msg: String?) = i(msg)

    @JvmStatic
    fun log(msg: String?) = i(msg)

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg.toString())
    }

    @JvmStatic
    fun error(msg: String?) = e(msg)
}
