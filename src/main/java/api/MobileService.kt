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
import io.reactivex.rxjava3.core.Observable as b0_2
import okhttp3.MultipartBody as y_2
import okhttp3.RequestBody as e0_2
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
    @POST("/v1/invite/simulate/cancel")
    fun cancelDirectCall(@Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("open/open.do")
    fun deleteVideo(@Query("ACID") actionId: Int, @Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("v1/invite/sent/one")
    fun directCall(@Body body: e0_2): b0_2<ResponseInfo<DirectCallResponse>>

    @POST("open/open.do")
    suspend fun firstRechargePrizeInfo(
        @Query("ACID") actionId: Int = 2451,
        @Body body: e0_2 = ServiceProvider.createWrappedRequestBody(HashMap()),
    ): ResponseInfo<FirstRechargePrizeResponse>

    @POST("open/open.do")
    suspend fun socialRechargeInfo(
        @Query("ACID") actionId: Int = 2450,
        @Body body: e0_2 = ServiceProvider.createWrappedRequestBody(HashMap()),
    ): ResponseInfo<SocialRechargeInfoResponse>

    @POST("open/open.do")
    fun getGallery(@Query("ACID") actionId: Int, @Body body: e0_2): b0_2<ResponseInfo<GalleryResponse>>

    @POST("open/open.do")
    fun getRandomAvatar(@Query("ACID") actionId: Int, @Body body: e0_2): b0_2<ResponseInfo<RandomAvatarResponse>>

    @POST("open/open.do")
    fun getRandomNickname(@Query("ACID") actionId: Int, @Body body: e0_2): b0_2<ResponseInfo<RandomNickResponse>>

    @POST("v1/invite/postNothing")
    fun postNothing(@Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("open/open.do")
    suspend fun postOpenActionE(@Query("ACID") actionId: Int = 2188, @Body body: e0_2): ResponseInfo<StartupResponse>

    @POST("/v1/invite/simulate/reject")
    fun rejectDirectCall(@Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("open/open.do")
    fun report(@Query("ACID") actionId: Int, @Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("open/open.do")
    fun reportPushEvent(@Query("ACID") actionId: Int, @Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("open/open.do")
    fun request(@Query("ACID") actionId: Int, @Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("v1/gift/send")
    fun sendGift(@Body requestBody: e0_2): b0_2<ResponseInfo<AudioSendGiftResponse>>

    @POST("open/open.do")
    fun submitRequiredInfo(@Query("ACID") actionId: Int, @Body body: e0_2): b0_2<ResponseInfo<RequiredInfoResponse>>

    @Multipart
    @POST("v1/upload")
    fun uploadImageCall(@Query("type") type: Int, @Part body: y_2.Part): b0_2<ResponseInfo<AudioUploadImageResponse>>

    @POST("open/open.do")
    fun uploadVideo(@Query("ACID") actionId: Int, @Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("open/open.do")
    fun videoConfig(@Query("ACID") actionId: Int, @Body body: e0_2): b0_2<ResponseInfo<VideoConfigRaw>>
}
