/*
 * Declares Retrofit calls that all POST to open/open.do, with the server action picked by the ACID
 * query parameter and the payload passed as a prebuilt RequestBody. Every result is wrapped in
 * ResponseInfo, and calls typed ResponseInfo<Any> leave the payload untyped for the caller. Each
 * of the five suspend calls carries a default ACID.
 */
package api

import app.network.ServiceProvider
import com.welvidor.ivp.core.api.model.FirstRechargePrizeResponse
import com.welvidor.ivp.core.api.model.GalleryResponse
import com.welvidor.ivp.core.api.model.SocialRechargeInfoResponse
import com.welvidor.ivp.core.api.model.StartupResponse
import com.welvidor.natives.ivp.common.bean.ResponseInfo
import com.welvidor.natives.ivp.common.bean.mainpage.VideoConfigRaw
import com.welvidor.natives.ivp.common.bean.response.RandomAvatarResponse
import com.welvidor.natives.ivp.common.bean.response.RandomNickResponse
import com.welvidor.natives.ivp.common.bean.response.RequiredInfoResponse
import okhttp3.RequestBody
import io.reactivex.rxjava3.core.Observable
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface OpenApiService {
    /**
     * Suspend endpoints return ResponseInfo directly; the others return Observable. Where actionId has a
     * default, callers may omit it.
     */
    @POST("open/open.do")
    suspend fun startupAd(@Query("ACID") actionId: Int = 2188, @Body body: RequestBody): ResponseInfo<StartupResponse>

    /**
     * postAction, submitAction, sendAction, commitAction, applyAction, executeAction and
     * performAction share this exact signature, so the ACID the caller passes decides the server
     * action, not the method chosen.
     */
    @POST("open/open.do")
    fun postAction(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<Any>>

    /**
     * Like every Observable method here, this one has no default ACID, so each call site must
     * supply one.
     */
    @POST("open/open.do")
    fun requiredInfo(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<RequiredInfoResponse>>

    @POST("open/open.do")
    fun submitAction(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("open/open.do")
    fun sendAction(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("open/open.do")
    fun commitAction(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<Any>>

    /**
     * ACID defaults to 2452, but body has no default and must always be passed.
     */
    @POST("open/open.do")
    suspend fun savePushNotificationConfig(@Query("ACID") actionId: Int = 2452, @Body body: RequestBody): ResponseInfo<Any>

    @POST("open/open.do")
    fun randomAvatar(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<RandomAvatarResponse>>

    @POST("open/open.do")
    fun applyAction(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("open/open.do")
    fun gallery(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<GalleryResponse>>

    @POST("open/open.do")
    fun executeAction(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<Any>>

    /**
     * Because body follows the defaulted ACID 2203, a caller that skips the ACID must pass body as
     * a named argument.
     */
    @POST("open/open.do")
    suspend fun report(@Query("ACID") actionId: Int = 2203, @Body body: RequestBody): ResponseInfo<Any>

    @POST("open/open.do")
    fun randomNick(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<RandomNickResponse>>

    @POST("open/open.do")
    fun performAction(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("open/open.do")
    fun videoConfig(@Query("ACID") actionId: Int, @Body body: RequestBody): Observable<ResponseInfo<VideoConfigRaw>>

    /**
     * A bare call sends ACID 2451 with an empty HashMap wrapped by createWrappedRequestBody.
     * Kotlin evaluates default arguments per call, so a fresh body is built each time.
     */
    @POST("open/open.do")
    suspend fun firstRechargePrizeInfo(
        @Query("ACID") actionId: Int = 2451,
        @Body body: RequestBody = ServiceProvider.createWrappedRequestBody(HashMap())
    ): ResponseInfo<FirstRechargePrizeResponse>

    /**
     * Works like firstRechargePrizeInfo, with ACID 2450 as the default.
     */
    @POST("open/open.do")
    suspend fun socialRechargeInfo(
        @Query("ACID") actionId: Int = 2450,
        @Body body: RequestBody = ServiceProvider.createWrappedRequestBody(HashMap())
    ): ResponseInfo<SocialRechargeInfoResponse>

    @POST("open/open.do")
    fun reportPushEvent(@Query("ACID") actionId: Int,@Body body: RequestBody): Observable<ResponseInfo<Any>>

}
