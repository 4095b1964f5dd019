package app.network

import api.AudioService
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.common.bean.ResponseInfo
import okhttp3.RequestBody

/**
 * The request helpers of RequestHelper.kt under the object name that callers qualify them with
 * (RequestHelper.requestDataDefault { ... }); each one is the top-level function of the same name.
 */
object RequestHelper {
    @JvmStatic
    fun <T> handleError(result: HttpResult<T>) = app.network.handleError(result)

    suspend fun <T> requestResponse(request: suspend () -> ResponseInfo<T>) =
        requestResponseWithCode(request, 100000)

    suspend fun <T> requestData(request: suspend () -> ResponseInfo<T>) =
        requestDataWithCode(request, 200)

    suspend fun <T> requestDataDefault(request: suspend () -> ResponseInfo<T>) =
        requestDataWithCode(request, 100000)

    val audioService: AudioService
        get() = ServiceProvider.getAudioService()

    @JvmStatic
    fun createRequestBody(map: Map<String, Any?>? = null): RequestBody =
        ServiceProvider.createRequestBody(map)

    @JvmStatic
    fun createJsonRequestBody(map: Map<String, Any?>? = null): RequestBody =
        ServiceProvider.createRequestBody(map)
}
