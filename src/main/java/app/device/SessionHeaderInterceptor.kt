package app.device

import app.social.UserStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the signed-in user's session with each request as the headers userId and sessionId
 * (the audio service reads it from the headers, the others from the query).
 */
class SessionHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("userId", "${UserStore.getUid()}")
            .header("sessionId", UserStore.getUser().sessionId ?: "")
            .build()
        return chain.proceed(request)
    }
}
