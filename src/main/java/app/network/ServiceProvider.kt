package app.network

import api.AudioService
import api.BaseApi
import api.MobileService
import api.WebService
import app.common.AppContext
import app.common.LogUtil
import app.device.CommonParamsInterceptor
import app.device.ParamsInterceptor
import app.device.SessionHeaderInterceptor
import app.device.SessionIdInterceptor
import app.im.IMService
import app.retrofit.DelegatingConverterFactory
import app.retrofit.ScheduledCallAdapterFactory
import app.retrofit.StringConverterFactory
import app.util.ChatInitializer
import app.util.RequestIds
import com.google.gson.GsonBuilder
import com.welvidor.natives.ivp.common.bean.ImiRequestBean
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Retrofit
import java.util.HashMap

/**
 * Only the provider itself is shared. Each get*Service call builds a new client, Retrofit instance
 * and service.
 */
class ServiceProvider private constructor() : BaseApi() {

    private val clientInfo = y30.a_2.f()
    private val deviceInfo = StringConverterFactory.create()

    private fun createMobileService(): MobileService {
        val builder = sharedConverter.newBuilder()
        LogUtil.log(sharedConverter.toString())
        LogUtil.log("new builder mobile: ${builder}")
        // Mobile and IM pass SessionIdInterceptor, while audio passes SessionHeaderInterceptor
        // instead.
        builder.c(buildHttpClient())
            .c(SessionIdInterceptor())
            .c(CommonParamsInterceptor())
            .c(headerInterceptor)
        // Retrofit tries factories in the order they are added. ScheduledCallAdapterFactory
        // therefore gets the first chance at every call type.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(ChatInitializer.getBaseUrl())
            .addConverterFactory(DelegatingConverterFactory.create(clientInfo, deviceInfo))
            .addCallAdapterFactory(ScheduledCallAdapterFactory())
            .addCallAdapterFactory(x30.g_2.f(bz.b_2.d()))
            .client(builder.build())
            .build()
        return retrofit.create(MobileService::class.java)
    }

    private fun createAudioService(): AudioService {
        val builder = sharedConverter.newBuilder()
        builder.c(buildHttpClient())
            .c(SessionHeaderInterceptor())
            .c(CommonParamsInterceptor())
            .c(headerInterceptor)
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(ChatInitializer.getAudioBaseUrl())
            .addConverterFactory(clientInfo)
            .addCallAdapterFactory(ScheduledCallAdapterFactory())
            .addCallAdapterFactory(x30.g_2.f(bz.b_2.d()))
            .client(builder.build())
            .build()
        return retrofit.create(AudioService::class.java)
    }

    /**
     * Returns a freshly built value on every call, so no two services share one.
     */
    fun buildHttpClient(): pe.c_2 {
        return pe.c_2.a_2(AppContext.getApp())
            .a(true)
            .b()
    }

    private fun createImService(): IMService {
        val builder = sharedConverter.newBuilder()
        LogUtil.log(sharedConverter.toString())
        builder.c(buildHttpClient())
            .c(SessionIdInterceptor())
            .c(ParamsInterceptor())
            .c(headerInterceptor)
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(ChatInitializer.getImBaseUrl())
            .addConverterFactory(clientInfo)
            .addCallAdapterFactory(ScheduledCallAdapterFactory())
            .addCallAdapterFactory(x30.g_2.f(bz.b_2.d()))
            .client(builder.build())
            .build()
        return retrofit.create(IMService::class.java)
    }

    /**
     * The web client gets headerInterceptor only, without the session or common-parameter
     * interceptors the other three add.
     */
    private fun createWebService(): WebService {
        val builder = sharedConverter.newBuilder()
        builder.c(buildHttpClient())
            .c(headerInterceptor)
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(ChatInitializer.getBaseUrl())
            .addConverterFactory(DelegatingConverterFactory.create(clientInfo, deviceInfo))
            .addCallAdapterFactory(ScheduledCallAdapterFactory())
            .addCallAdapterFactory(x30.g_2.f(bz.b_2.d()))
            .client(builder.build())
            .build()
        return retrofit.create(WebService::class.java)
    }

    companion object {
        @Volatile
        private var instance: ServiceProvider? = null

        @JvmStatic
        fun getInstance() = synchronized(ServiceProvider) {
            instance ?: ServiceProvider().apply {
                instance = this
            }
        }

        @JvmStatic
        fun getAudioService() = getInstance().createAudioService()

        @JvmStatic
        fun getMobileService() = getInstance().createMobileService()

        fun getImService() = getInstance().createImService()

        @JvmStatic
        fun getWebService() = getInstance().createWebService()

        @JvmStatic
        fun createRequestBody(map: HashMap<String, Any>? = null): RequestBody {
            val gson = GsonBuilder().e().create()
            return RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(map ?: hashMapOf<String, Any>())
            )
        }

        // Wraps the map in an ImiRequestBean together with a request stamp.
        @JvmStatic
        fun createWrappedRequestBody(map: HashMap<String, Any>): RequestBody {
            val gson = GsonBuilder().e().create()
            val requestBean = ImiRequestBean()
            // A new id is drawn per call, so two bodies built from the same map still differ.
            requestBean.requeststamp = RequestIds.generateRequestId()
            requestBean.data = map
            return RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(requestBean)
            )
        }
    }
}
