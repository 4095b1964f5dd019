/*
 * Declares Retrofit POST calls, and every response arrives wrapped in ResponseInfo. Most calls
 * return an RxJava Observable that sends the request when subscribed. firstRechargePrizeInfo,
 * socialRechargeInfo and postOpenActionE are suspend functions that return the parsed body
 * directly. Calls that share one path differ only by the ACID the caller passes, so the declared
 * payload type fits only when that ACID names the matching action.
 */
package api

import com.welvidor.ivp.core.api.model.AudioSendGiftResponse
import com.welvidor.ivp.core.api.model.AudioUploadImageResponse
import com.welvidor.ivp.core.api.model.DirectCallResponse
import com.welvidor.ivp.core.api.model.GalleryResponse
import com.welvidor.natives.ivp.common.bean.ResponseInfo
import com.welvidor.natives.ivp.common.bean.mainpage.VideoConfigRaw
import com.welvidor.natives.ivp.common.bean.response.RandomAvatarResponse
import com.welvidor.natives.ivp.common.bean.response.RandomNickResponse
import com.welvidor.natives.ivp.common.bean.response.RequiredInfoResponse
import com.welvidor.ivp.core.api.model.FirstRechargePrizeResponse
import com.welvidor.ivp.core.api.model.SocialRechargeInfoResponse
import com.welvidor.ivp.core.api.model.StartupResponse
import app.network.ServiceProvider
import io.reactivex.rxjava3.core.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * The service on the main base URL (ServiceProvider.getMobileService): the open/open.do actions,
 * picked by their ACID, with the request envelope of ServiceProvider.createWrappedRequestBody.
 */
interface MobileService {
    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL, while paths such as v1/invite/sent/one are appended to the base URL's path.
     */
    @POST("/v1/invite/simulate/cancel")
    fun cancelDirectCall(@Body body: RequestBody): Observable<ResponseInfo<Any>>

    /**
     * The caller supplies both ACID and body, and nothing here fixes which action runs.
     */
    @POST("open/open.do")
    fun deleteVideo(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("v1/invite/sent/one")
    fun directCall(@Body body: RequestBody): Observable<ResponseInfo<DirectCallResponse>>

    /**
     * Default arguments are evaluated on each call, so a call with no arguments sends ACID 2451
     * and a freshly wrapped empty map.
     */
    @POST("open/open.do")
    suspend fun firstRechargePrizeInfo(
        @Query("ACID") actionId: Int = 2451,
        @Body body: RequestBody = ServiceProvider.createWrappedRequestBody(HashMap()),
    ): ResponseInfo<FirstRechargePrizeResponse>

    /**
     * Same pattern as firstRechargePrizeInfo, with ACID 2450.
     */
    @POST("open/open.do")
    suspend fun socialRechargeInfo(
        @Query("ACID") actionId: Int = 2450,
        @Body body: RequestBody = ServiceProvider.createWrappedRequestBody(HashMap()),
    ): ResponseInfo<SocialRechargeInfoResponse>

    @POST("open/open.do")
    fun getGallery(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<GalleryResponse>>

    @POST("open/open.do")
    fun getRandomAvatar(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<RandomAvatarResponse>>

    @POST("open/open.do")
    fun getRandomNickname(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<RandomNickResponse>>

    /**
     * The payload is typed Any, so no model is parsed for it.
     */
    @POST("v1/invite/postNothing")
    fun postNothing(@Body body: RequestBody): Observable<ResponseInfo<Any>>

    /**
     * Only ACID has a default, and body follows it, so a caller relying on the default must pass
     * body by name.
     */
    @POST("open/open.do")
    suspend fun postOpenActionE(@Query("ACID") actionId: Int = 2188, @Body body: RequestBody): ResponseInfo<StartupResponse>

    @POST("/v1/invite/simulate/reject")
    fun rejectDirectCall(@Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("open/open.do")
    fun report(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("open/open.do")
    fun reportPushEvent(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("open/open.do")
    fun request(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("v1/gift/send")
    fun sendGift(@Body requestBody: RequestBody): Observable<ResponseInfo<AudioSendGiftResponse>>

    @POST("open/open.do")
    fun submitRequiredInfo(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<RequiredInfoResponse>>

    /**
     * The type goes in the query string, not in the multipart body, which carries only the given
     * part.
     */
    @Multipart
    @POST("v1/upload")
    fun uploadImageCall(@Query("type") type: Int, @Part body: MultipartBody.Part): Observable<ResponseInfo<AudioUploadImageResponse>>

    @POST("open/open.do")
    fun uploadVideo(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("open/open.do")
    fun videoConfig(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<VideoConfigRaw>>
}
