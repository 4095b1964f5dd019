/*
 * Builds Retrofit service interfaces for several backends inside a singleton that is created
 * lazily. Each create method takes a new client builder from the inherited sharedConverter, adds
 * interceptors, and wires a Retrofit instance with a base URL from ChatInitializer. It also
 * registers converter factories and two call adapter factories, with the RxJava factory scheduling
 * on Schedulers.io(). Every service getter builds a new client, Retrofit instance and service on
 * each call; only the singleton itself is kept. The companion also turns a map into a JSON
 * RequestBody, either plainly or wrapped in an ImiRequestBean with a request stamp.
 */
package app.network

import api.AudioService
import api.BaseApi
import api.MobileService
import api.OpenApiService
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
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap

/**
 * The private constructor makes getInstance the only way to obtain an instance.
 */
class ServiceProvider private constructor() : BaseApi() {

    /**
     * The Gson factory is used alone by the audio and IM services. The mobile, push and web
     * services combine it with the string factory below through DelegatingConverterFactory.
     */
    private val clientInfo = GsonConverterFactory.create()
    private val deviceInfo = StringConverterFactory.create()

    /**
     * Each call starts a new builder, so these interceptors are not shared with other services.
     * OkHttp runs them in the order added: the buildHttpClient result, session id, common params,
     * then the inherited header interceptor.
     */
    private fun createMobileService(): MobileService {
        val builder = sharedConverter.newBuilder()
        LogUtil.log(sharedConverter.toString())
        LogUtil.log("new builder mobile: ${builder}")
        builder.addInterceptor(buildHttpClient())
            .addInterceptor(SessionIdInterceptor())
            .addInterceptor(CommonParamsInterceptor())
            .addInterceptor(headerInterceptor)
        // ScheduledCallAdapterFactory is registered before the RxJava factory, and Retrofit asks
        // factories in registration order, so it gets the first chance at each return type.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(ChatInitializer.getBaseUrl())
            .addConverterFactory(DelegatingConverterFactory.create(clientInfo, deviceInfo))
            .addCallAdapterFactory(ScheduledCallAdapterFactory())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(builder.build())
            .build()
        return retrofit.create(MobileService::class.java)
    }

    /** The open-action service (the push setting, 2452): the mobile client and envelope, as createMobileService builds them. */
    private fun createPushService(): OpenApiService {
        // Matches createMobileService step for step except for the interface created and the
        // missing log lines.
        val builder = sharedConverter.newBuilder()
        builder.addInterceptor(buildHttpClient())
            .addInterceptor(SessionIdInterceptor())
            .addInterceptor(CommonParamsInterceptor())
            .addInterceptor(headerInterceptor)
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(ChatInitializer.getBaseUrl())
            .addConverterFactory(DelegatingConverterFactory.create(clientInfo, deviceInfo))
            .addCallAdapterFactory(ScheduledCallAdapterFactory())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(builder.build())
            .build()
        return retrofit.create(OpenApiService::class.java)
    }

    /**
     * Differs from the mobile service in three ways: it uses SessionHeaderInterceptor instead of
     * SessionIdInterceptor, the audio base URL, and the Gson factory alone, so the string
     * converter is never involved.
     */
    private fun createAudioService(): AudioService {
        val builder = sharedConverter.newBuilder()
        builder.addInterceptor(buildHttpClient())
            .addInterceptor(SessionHeaderInterceptor())
            .addInterceptor(CommonParamsInterceptor())
            .addInterceptor(headerInterceptor)
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(ChatInitializer.getAudioBaseUrl())
            .addConverterFactory(clientInfo)
            .addCallAdapterFactory(ScheduledCallAdapterFactory())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(builder.build())
            .build()
        return retrofit.create(AudioService::class.java)
    }

    /**
     * Creates a new object from the application context on every call; each create method adds the
     * result as its first interceptor.
     */
    fun buildHttpClient(): pe.c_2 {
        return pe.c_2.a_2(AppContext.getApp())
            .a(true)
            .b()
    }

    /**
     * Uses ParamsInterceptor rather than CommonParamsInterceptor, the IM base URL, and the Gson
     * factory alone.
     */
    private fun createImService(): IMService {
        val builder = sharedConverter.newBuilder()
        LogUtil.log(sharedConverter.toString())
        builder.addInterceptor(buildHttpClient())
            .addInterceptor(SessionIdInterceptor())
            .addInterceptor(ParamsInterceptor())
            .addInterceptor(headerInterceptor)
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(ChatInitializer.getImBaseUrl())
            .addConverterFactory(clientInfo)
            .addCallAdapterFactory(ScheduledCallAdapterFactory())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(builder.build())
            .build()
        return retrofit.create(IMService::class.java)
    }

    /**
     * Adds no session or params interceptors, only the buildHttpClient result and the header
     * interceptor, against the main base URL.
     */
    private fun createWebService(): WebService {
        val builder = sharedConverter.newBuilder()
        builder.addInterceptor(buildHttpClient())
            .addInterceptor(headerInterceptor)
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(ChatInitializer.getBaseUrl())
            .addConverterFactory(DelegatingConverterFactory.create(clientInfo, deviceInfo))
            .addCallAdapterFactory(ScheduledCallAdapterFactory())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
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

        fun getPushService() = getInstance().createPushService()

        // The same services and body builders under the other names their callers use.
        @get:JvmName("audioServiceProperty")
        val audioService: AudioService
            get() = getAudioService()

        val audio: AudioService
            get() = getAudioService()

        fun audioService() = getAudioService()

        /**
         * getApi, api, getApiService and apiService all return the audio service, not the mobile
         * one.
         */
        fun getApi() = getAudioService()

        fun api() = getAudioService()

        fun getApiService() = getAudioService()

        fun apiService() = getAudioService()

        /**
         * As with audioService, the JvmName keeps this property's JVM getter from clashing with
         * getMobileService(), since both would otherwise compile to the same name.
         */
        @get:JvmName("mobileServiceProperty")
        val mobileService: MobileService
            get() = getMobileService()

        /**
         * getService returns the mobile service, and openApiService returns the push service.
         */
        fun getService() = getMobileService()

        fun openApiService() = getPushService()

        @get:JvmName("imServiceProperty")
        val imService: IMService
            get() = getImService()

        fun imService() = getImService()

        /**
         * All four body builders and the two default variants delegate to createRequestBody, so a
         * null or omitted map yields an empty JSON object.
         */
        fun createBody(map: Map<String, Any?>? = null) = createRequestBody(map)

        fun buildRequestBody(map: Map<String, Any?>? = null) = createRequestBody(map)

        fun toRequestBody(map: Map<String, Any?>? = null) = createRequestBody(map)

        fun requestBody(map: Map<String, Any?>? = null) = createRequestBody(map)

        fun createDefaultRequestBody() = createRequestBody()

        fun defaultRequestBody() = createRequestBody()

        @JvmStatic
        fun createRequestBody(map: Map<String, Any?>? = null): RequestBody {
            val gson = GsonBuilder().disableHtmlEscaping().create()
            return RequestBody.create(
                "application/json; charset=utf-8".toMediaTypeOrNull(),
                gson.toJson(map ?: hashMapOf<String, Any?>())
            )
        }

        // Wraps the map in an ImiRequestBean together with a request stamp.
        @JvmStatic
        fun createWrappedRequestBody(map: Map<String, Any?>): RequestBody {
            // Each call gets a new request stamp from RequestIds. The map becomes the value of the
            // bean's data field rather than the top-level JSON object.
            val gson = GsonBuilder().disableHtmlEscaping().create()
            val requestBean = ImiRequestBean()
            requestBean.requeststamp = RequestIds.generateRequestId()
            requestBean.data = map
            return RequestBody.create(
                "application/json; charset=utf-8".toMediaTypeOrNull(),
                gson.toJson(requestBean)
            )
        }
    }
}
