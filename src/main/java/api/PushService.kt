package api

import com.welvidor.natives.ivp.common.bean.ResponseInfo
import okhttp3.RequestBody as e0_2
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The push-notice setting on the main base URL (ServiceProvider.getPushService), an open/open.do
 * action with the request envelope of ServiceProvider.createWrappedRequestBody. The body's "flag"
 * is 0 for push on and 1 for off. The code names no action id for it; PUSH_FLAG_ACTION is the one
 * the backend stand-in answers.
 */
interface PushService {
    @POST("open/open.do")
    suspend fun getPushDeviceToken(
        @Query("ACID") actionId: Int = PUSH_FLAG_ACTION,
        @Body body: e0_2,
    ): ResponseInfo<Any>

    companion object {
        const val PUSH_FLAG_ACTION = 2460
    }
}
