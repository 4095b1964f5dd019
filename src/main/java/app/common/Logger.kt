package app.common

import android.util.Log

/**
 * The app's one log line helper. Every message goes to logcat under one tag; the debug switch
 * of [LogUtil] decides whether debug lines are written.
 */
object Logger {
    private const val TAG = "Logger"

    @JvmStatic
    fun i(msg: String?) {
        Log.i(TAG, msg.toString())
    }

    @JvmStatic
    fun info(msg: String?) = i(msg)

    @JvmStatic
    fun log(msg: String?) = i(msg)

    @JvmStatic
    fun b(msg: String?) = i(msg)

    @JvmStatic
    fun d(msg: String?) {
        if (LogUtil.isDebug()) Log.d(TAG, msg.toString())
    }

    @JvmStatic
    fun debug(msg: String?) = d(msg)

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg.toString())
    }

    @JvmStatic
    fun error(msg: String?) = e(msg)

    @JvmStatic
    fun logException(e: Throwable?) {
        Log.e(TAG, e?.message.toString(), e)
    }
}
