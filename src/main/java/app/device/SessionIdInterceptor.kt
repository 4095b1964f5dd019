package app.device

import app.social.UserStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the signed-in user's session with each request, as the query parameters userId and
 * sessionId; the backend answers a missing or stale session with its session error.
 */
class SessionIdInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder()
            .addQueryParameter("userId", "${UserStore.getUid()}")
            .addQueryParameter("sessionId", UserStore.getUser().sessionId ?: "")
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
