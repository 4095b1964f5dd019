package app.device

import app.buildinfo.BuildConfig
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the parameters every REST request carries: the platform and the app version.
 */
class CommonParamsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder()
            .addQueryParameter("platform", "android")
            .addQueryParameter("appVersion", BuildConfig.VERSION_NAME)
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
