/*
 * OkHttp interceptor that rebuilds each outgoing request's URL with common query parameters and
 * passes the new request down the chain. The parameters are the user's token and id, values from
 * AppConfig, Build details, and fixed platform and version strings.
 */
package app.device

import android.os.Build
import app.im.util.AppConfig
import app.social.UserStore
import okhttp3.Interceptor
import okhttp3.Response

class ParamsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val uId = UserStore.getUid()
        val url = request.url.newBuilder()
            .run {
                addQueryParameter("token", UserStore.getImToken())
                // A uid of 0 is sent as "-1", and any other uid is sent as its decimal text.
                addQueryParameter("userId", if (uId == 0) "-1" else "$uId")
                addQueryParameter("vendorId", AppConfig.channelId)
                addQueryParameter("VERS", AppConfig.sdkVersion)
                addQueryParameter("fromType", "${AppConfig.fromType}")
                addQueryParameter("imei", AppConfig.getImei())
                addQueryParameter("osVersion", Build.VERSION.RELEASE)
                addQueryParameter("model", Build.MODEL)
                addQueryParameter("platform", "android")
                addQueryParameter("version", "7.0")
                addQueryParameter("imType", "1")
            }.build()
        val newRequest = request.newBuilder().url(url).build()
        return chain.proceed(newRequest)
    }
}
