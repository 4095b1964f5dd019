package app.common

import android.util.Log

/**
 * The app's one log line helper. Every message goes to logcat under one tag; the debug switch
 * of [LogUtil] decides whether debug lines are written.
 */
object Logger {
    private const val TAG = "Logger"

    @JvmStatic
    fun i(message: String?) {
        Log.i(TAG, message.toString())
    }

    @JvmStatic
    fun info(message: String?) = i(message)

    @JvmStatic
    fun log(message: String?) = i(message)

    @JvmStatic
    fun b(message: String?) = i(message)

    @JvmStatic
    fun d(message: String?) {
        if (LogUtil.isDebug()) Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun debug(message: String?) = d(message)

    @JvmStatic
    fun e(message: String?) {
        Log.e(TAG, message.toString())
    }

    @JvmStatic
    fun error(message: String?) = e(message)

    @JvmStatic
    fun logException(e: Throwable?) {
        Log.e(TAG, e?.message.toString(), e)
    }
}
