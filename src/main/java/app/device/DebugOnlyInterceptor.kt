package app.device

import android.util.Log
import app.buildinfo.BuildConfig
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request and the status it got, in debug builds only (BuildConfig.DEBUG_ENABLED); in a
 * release build it passes requests through untouched.
 */
class DebugOnlyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!BuildConfig.DEBUG_ENABLED) {
            return chain.proceed(request)
        }
        Log.d(TAG, "--> ${request.method} ${request.url}")
        val response = chain.proceed(request)
        Log.d(TAG, "<-- ${response.code} ${request.url}")
        return response
    }

    companion object {
        private const val TAG = "Http"
    }
}
