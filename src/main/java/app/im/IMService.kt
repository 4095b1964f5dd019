package app.im

import com.welvidor.ivp.core.api.model.Credential
import com.welvidor.ivp.core.api.model.IMBlackListResponse
import com.welvidor.ivp.core.api.model.IMConversationConfigResponse
import com.welvidor.ivp.core.api.model.IMSendGiftResponse
import com.welvidor.ivp.core.api.model.IMSendMessageResponse
import com.welvidor.ivp.core.api.model.IMTokenResponse
import com.welvidor.ivp.core.api.model.ReceiveGiftResponse
import com.welvidor.ivp.core.api.model.SimpleResult
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The IM service on the IM base URL (ServiceProvider.getImService). Its client adds the user's
 * token and device parameters to every query (ParamsInterceptor); the calls take plain query
 * values and their answers carry their own result field.
 */
interface IMService {
    /** The token that connects the user to the IM service (its result field: 0 issued). */
    @GET("im/token")
    fun getImToken(): Observable<IMTokenResponse>

    /** The upload credential of the media storage. */
    @GET("im/credential")
    fun getCredential(): Observable<Credential>

    @POST("im/message/send")
    fun sendMessage(
        @Query("targetId") targetId: Any?,
        @Query("message") message: Any?,
        @Query("roomId") roomId: Any?,
        @Query("type") type: Any?,
        @Query("duration") duration: Any?,
        @Query("userType") userType: Any?,
    ): Observable<IMSendMessageResponse>

    @GET("im/conversation/config")
    fun getConversationConfig(@Query("imUserId") imUserId: Any?): Observable<IMConversationConfigResponse>

    /** Sends count of a gift to targetId (its result field: 0 sent, 1 short of balance). */
    @POST("im/gift/send")
    fun sendGift(
        @Query("targetId") targetId: Any?,
        @Query("giftId") giftId: Any?,
        @Query("count") count: Any?,
    ): Observable<IMSendGiftResponse>

    @POST("im/gift/receive")
    fun receiveGift(@Query("seqId") seqId: Any?, @Query("userType") userType: Any?): Observable<ReceiveGiftResponse>

    /** The user's blacklist (read as a property by its callers). */
    @get:GET("im/blacklist")
    val blacklist: Observable<IMBlackListResponse>

    /** Adds a user to the blacklist, or removes him when isDel is set. */
    @POST("im/blacklist/update")
    fun updateBlacklist(
        @Query("isDel") isDel: Any?,
        @Query("blackUserId") userId: Any?,
        @Query("identity") identity: Any?,
    ): Observable<SimpleResult>
}
