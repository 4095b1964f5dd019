/*
 * Declares the client's HTTP calls as a Retrofit interface, where each method binds one POST path
 * to a ResponseInfo envelope whose type argument selects the model the payload is decoded into.
 * Callers build a RequestBody themselves, and Retrofit sends it unchanged as the request body. The
 * two multipart upload methods are the exception: they take a prepared Part plus a type value
 * placed in the query string. Methods come in two styles: suspend functions that run the request
 * inside the calling coroutine, and RxJava3 Observables that send nothing until subscribed. Some
 * paths start with a slash and some do not, which changes how Retrofit joins them to the base URL.
 */
package api

import com.welvidor.ivp.core.api.model.ActivityResponse
import com.welvidor.ivp.core.api.model.AtMessagesResponse
import com.welvidor.ivp.core.api.model.AudioAliasResponse
import com.welvidor.ivp.core.api.model.AudioAnswerResponse
import com.welvidor.ivp.core.api.model.AudioAppraiseListResponse
import com.welvidor.ivp.core.api.model.AudioCallHistoryResponse
import com.welvidor.ivp.core.api.model.AudioConfigResponse
import com.welvidor.ivp.core.api.model.AudioGreetingListResponse
import com.welvidor.ivp.core.api.model.AudioHangUpResponse
import com.welvidor.ivp.core.api.model.AudioInviteResponse
import com.welvidor.ivp.core.api.model.AudioProfileResponse
import com.welvidor.ivp.core.api.model.AudioSendGiftResponse
import com.welvidor.ivp.core.api.model.AudioUploadImageResponse
import com.welvidor.ivp.core.api.model.AuditingHintResponse
import com.welvidor.ivp.core.api.model.CallHistoryResponse
import com.welvidor.ivp.core.api.model.CallPriceResponse
import com.welvidor.ivp.core.api.model.CardProfileResponse
import com.welvidor.ivp.core.api.model.ChargePriceResponse
import com.welvidor.ivp.core.api.model.ChargeSettingResponse
import com.welvidor.ivp.core.api.model.CharmInfoResponse
import com.welvidor.ivp.core.api.model.ChooseGreetingResponse
import com.welvidor.ivp.core.api.model.ChooseGreetingStatusResponse
import com.welvidor.ivp.core.api.model.ChooseVideoListResponse
import com.welvidor.ivp.core.api.model.Credential
import com.welvidor.ivp.core.api.model.DailyTaskListResponse
import com.welvidor.ivp.core.api.model.DatingListResponse
import com.welvidor.ivp.core.api.model.DeletableConversationIdListResponse
import com.welvidor.ivp.core.api.model.DirectCallResponse
import com.welvidor.ivp.core.api.model.ExchangeAndWithdrawRecordResponse
import com.welvidor.ivp.core.api.model.FaceUParamsResponse
import com.welvidor.ivp.core.api.model.FastMessageResponse
import com.welvidor.ivp.core.api.model.FateConversationListResponse
import com.welvidor.ivp.core.api.model.FateConversationResponse
import com.welvidor.ivp.core.api.model.FateResponse
import com.welvidor.ivp.core.api.model.FemaleTaskResponse
import com.welvidor.ivp.core.api.model.GetFreeMinuteResponse
import com.welvidor.ivp.core.api.model.GiftRewardResponse
import com.welvidor.ivp.core.api.model.GiftStoreResponse
import com.welvidor.ivp.core.api.model.GrabRedPacketResponse
import com.welvidor.ivp.core.api.model.GrabRedPacketResultResponse
import com.welvidor.ivp.core.api.model.GroupGreetConfigResponse
import com.welvidor.ivp.core.api.model.GroupGreetDetailResponse
import com.welvidor.ivp.core.api.model.GroupGreetEntryResponse
import com.welvidor.ivp.core.api.model.GroupGreetHistoryResponse
import com.welvidor.ivp.core.api.model.HeartbeatResponse
import com.welvidor.ivp.core.api.model.HostDisturbResponse
import com.welvidor.ivp.core.api.model.IMContactListResponse
import com.welvidor.ivp.core.api.model.IMUserListResponse
import com.welvidor.ivp.core.api.model.IncomeExchangeAndWithdrawInfoResponse
import com.welvidor.ivp.core.api.model.IntimateListResponse
import com.welvidor.ivp.core.api.model.InviteCallResponse
import com.welvidor.ivp.core.api.model.LatestMessageResponse
import com.welvidor.ivp.core.api.model.LaunchRocketResponse
import com.welvidor.ivp.core.api.model.TorteRoResponse
import com.welvidor.ivp.core.api.model.MainPageDialogOrderResponse
import com.welvidor.ivp.core.api.model.MemberInfoResponse
import com.welvidor.ivp.core.api.model.MemberVisitorResponse
import com.welvidor.ivp.core.api.model.MessageOrCallRewardResponse
import com.welvidor.ivp.core.api.model.MyBasicInfoResponse
import com.welvidor.ivp.core.api.model.MyProfileResponse
import com.welvidor.ivp.core.api.model.MyRollerDrawRecordResponse
import com.welvidor.ivp.core.api.model.NewFemaleTaskResponse
import com.welvidor.ivp.core.api.model.NewUserGreetingListResponse
import com.welvidor.ivp.core.api.model.Newer7dayTaskResponse
import com.welvidor.ivp.core.api.model.OnlineDurationResponse
import com.welvidor.ivp.core.api.model.PreviousUserInfo
import com.welvidor.ivp.core.api.model.RealCertificateDataResponse
import com.welvidor.ivp.core.api.model.RealNameResponse
import com.welvidor.ivp.core.api.model.ReceiveFateMessageResponse
import com.welvidor.ivp.core.api.model.ReceiveStoreGiftResponse
import com.welvidor.ivp.core.api.model.RechargeTaskResponse
import com.welvidor.ivp.core.api.model.RedPacketRankResponse
import com.welvidor.ivp.core.api.model.ReplyFateMessageResponse
import com.welvidor.ivp.core.api.model.RewardInfo
import com.welvidor.ivp.core.api.model.RocketDetailResponse
import com.welvidor.ivp.core.api.model.RocketStatusResponse
import com.welvidor.ivp.core.api.model.RollerDrawRecordResponse
import com.welvidor.ivp.core.api.model.RollerInfoResponse
import com.welvidor.ivp.core.api.model.RollerPrizeResponse
import com.welvidor.ivp.core.api.model.SendRedPacketResponse
import com.welvidor.ivp.core.api.model.SendStoreGiftResponse
import com.welvidor.ivp.core.api.model.SendUserDisturbMsgResponse
import com.welvidor.ivp.core.api.model.SignInInfoResponse
import com.welvidor.ivp.core.api.model.SignInResponse
import com.welvidor.ivp.core.api.model.SimpleMessage
import com.welvidor.ivp.core.api.model.SimpleResult
import com.welvidor.ivp.core.api.model.SocialAuditStatusResponse
import com.welvidor.ivp.core.api.model.SocialFocusStatusResponse
import com.welvidor.ivp.core.api.model.SocialProfileResponse
import com.welvidor.ivp.core.api.model.RalsaNiaBannerResponse
import com.welvidor.ivp.core.api.model.StateComment
import com.welvidor.ivp.core.api.model.StateItem
import com.welvidor.ivp.core.api.model.StateLike
import com.welvidor.ivp.core.api.model.StateListResponse
import com.welvidor.ivp.core.api.model.SubmitWxForGiftResponse
import com.welvidor.ivp.core.api.model.TagListResponse
import com.welvidor.ivp.core.api.model.TaskPointResponse
import com.welvidor.ivp.core.api.model.UploadMediaResponse
import com.welvidor.ivp.core.api.model.VideoFreeMinuteResponse
import com.welvidor.ivp.core.api.model.VideoMatchFreeResponse
import com.welvidor.ivp.core.api.model.VisitorListResponse
import com.welvidor.ivp.core.api.model.WxGiftResponse
import com.welvidor.ivp.core.api.model.WxGiftStatusResponse
import com.welvidor.ivp.core.data.SocialGiftResponse
import com.welvidor.natives.ivp.common.bean.CommonListResponse
import com.welvidor.natives.ivp.common.bean.ResponseInfo
import com.welvidor.natives.ivp.common.bean.response.CustomGreetingInfoResponse

import okhttp3.RequestBody
import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

import io.reactivex.rxjava3.core.Observable

/**
 * Retrofit.create builds the implementation at runtime, and by default checks each method the
 * first time it is called. The Retrofit instance needs a converter that can read ResponseInfo and,
 * for the Observable methods, an RxJava3 call adapter; without either, the affected methods fail
 * when first used.
 */
interface ApiService {

    /**
     * The RequestBody is passed through without any converter, so its own content type is the one
     * sent. The payload is typed Any, so callers get the envelope but no model for its data.
     */
    @POST("/v1/user/say/hi")
    suspend fun sayHi(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * Suspends until the reply is decoded. A non-2xx status is thrown as an HttpException and a
     * network failure as an IOException, both in the calling coroutine.
     */
    @POST("/v1/charm/price")
    suspend fun getCharmPrice(@Body requestBody: RequestBody): ResponseInfo<ChargeSettingResponse>

    /**
     * This is a separate path from getCharmPrice even though it shares the /v1/charm/price prefix.
     * It decodes into ChargePriceResponse rather than ChargeSettingResponse.
     */
    @POST("/v1/charm/price/list")
    suspend fun getChargePriceList(@Body requestBody: RequestBody): ResponseInfo<ChargePriceResponse>

    /**
     * A 2xx reply never throws here even when the server refuses the update, so success has to be
     * read from the ResponseInfo envelope.
     */
    @POST("/v1/charm/price/update")
    suspend fun updateCharmPrice(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path in
     * the base URL. With a base path of /api/, the request goes to /v1/user/recordBarrier, not
     * /api/v1/user/recordBarrier.
     */
    @POST("/v1/user/recordBarrier")
    suspend fun recordBarrier(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * Returns a cold Observable: no request is made until something subscribes. Each new
     * subscriber triggers its own HTTP call, so subscribing twice posts the body twice.
     */
    @POST("/v1/user/cpClosenessList")
    fun getIntimateList(@Body requestBody: RequestBody): Observable<ResponseInfo<IntimateListResponse>>

    /**
     * The four /v1/chat group-message calls starting here are suspend functions.
     * getGroupGreetHistory below returns an Observable instead, so it needs a subscription rather
     * than a coroutine.
     */
    @POST("/v1/chat/getGroupMsgConfig")
    suspend fun getGroupGreetConfig(@Body requestBody: RequestBody): ResponseInfo<GroupGreetConfigResponse>

    @POST("/v1/chat/getGroupMsgSwitch")
    suspend fun getGroupGreetEntry(@Body requestBody: RequestBody): ResponseInfo<GroupGreetEntryResponse>

    /**
     * The reply is decoded as Any. A ResponseInfo return type is non-null, so an empty 2xx body
     * such as a 204 makes Retrofit throw instead of returning.
     */
    @POST("/v1/chat/sendGroupMsg")
    suspend fun sendGroupMessage(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("/v1/chat/getGroupMsgReply")
    suspend fun getGroupGreetDetail(@Body requestBody: RequestBody): ResponseInfo<GroupGreetDetailResponse>

    /**
     * Emits the single decoded envelope and then completes. HTTP and network errors arrive through
     * onError rather than as an emitted item.
     */
    @POST("/v1/chat/getGroupMsgLog")
    fun getGroupGreetHistory(@Body requestBody: RequestBody): Observable<ResponseInfo<GroupGreetHistoryResponse>>

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path.
     * With a base path of /api/ it becomes /api/v1/recommendation/list, and Retrofit rejects a
     * base URL that does not end in a slash.
     */
    @POST("v1/recommendation/list")
    fun getRecommendedList(@Body requestBody: RequestBody): Observable<ResponseInfo<DatingListResponse>>

    /**
     * getDailyTaskInfo, getNativeTaskAward and checkNativeTask share the /v1/task/native prefix.
     * They decode three different shapes: a task list, an untyped payload and TaskPointResponse.
     */
    @POST("/v1/task/native/getInfo")
    suspend fun getDailyTaskInfo(@Body requestBody: RequestBody): ResponseInfo<DailyTaskListResponse>

    @POST("/v1/task/native/getAward")
    suspend fun getNativeTaskAward(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("/v1/task/native/check")
    suspend fun checkNativeTask(@Body requestBody: RequestBody): ResponseInfo<TaskPointResponse>

    /**
     * Decodes into TorteRoResponse. Its partner under /v1/task/timing, receiveTimingAward, binds
     * no model, so anything that call needs must be placed in its own request body.
     */
    @POST("/v1/task/timing/getTask")
    suspend fun getTimingTask(@Body requestBody: RequestBody): ResponseInfo<TorteRoResponse>

    @POST("/v1/task/timing/receiveAward")
    suspend fun receiveTimingAward(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * The two v1/alias/disturb calls use relative paths. Only the getter binds a model,
     * HostDisturbResponse; the setter returns Any.
     */
    @POST("v1/alias/disturb/set")
    suspend fun setHostDisturb(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/alias/disturb/get")
    suspend fun getHostDisturb(@Body requestBody: RequestBody): ResponseInfo<HostDisturbResponse>

    /**
     * The path is relative and the result is an Observable, so the request runs only after
     * subscription and is resolved under the base URL's path.
     */
    @POST("v1/auth/getAuthParams")
    fun getRealCertificateParams(@Body requestBody: RequestBody): Observable<ResponseInfo<RealCertificateDataResponse>>

    @POST("v1/online/check")
    fun checkOnlineDuration(@Body requestBody: RequestBody): Observable<ResponseInfo<OnlineDurationResponse>>

    /**
     * Credential is decoded through the same ResponseInfo envelope as the other models. A new
     * request is sent on every subscription, so caching the result is up to the subscriber.
     */
    @POST("v1/cos/token")
    fun getCosToken(@Body requestBody: RequestBody): Observable<ResponseInfo<Credential>>

    /**
     * Like the other suspend calls, cancelling the calling coroutine also cancels the underlying
     * HTTP call.
     */
    @POST("v1/user/tag/list")
    suspend fun getUserTagList(@Body requestBody: RequestBody): ResponseInfo<TagListResponse>

    @POST("v1/user/tag/save")
    suspend fun saveUserTags(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/user/harass/setup")
    suspend fun setupHarass(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/report/user")
    suspend fun reportUser(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * saveCustomGreeting and getCustomGreeting are both Observables. The getter decodes
     * CustomGreetingInfoResponse, which comes from the common bean package rather than the core
     * model package.
     */
    @POST("v1/autoChatDef/save")
    fun saveCustomGreeting(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("v1/autoChatDef/get")
    fun getCustomGreeting(@Body requestBody: RequestBody): Observable<ResponseInfo<CustomGreetingInfoResponse>>

    @POST("v1/videoalbum/create")
    fun createVideoAlbumWithoutMethod(@Body body: RequestBody): Observable<ResponseInfo<UploadMediaResponse>>

    @POST("v1/videoalbum/delete")
    fun deleteVideoAlbum(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("v1/setup/report")
    fun reportSetup(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    /**
     * Unlike the other harass call, setupHarass, this one binds a payload model,
     * SendUserDisturbMsgResponse.
     */
    @POST("v1/user/harass/msg")
    suspend fun sendHarassMessage(@Body requestBody: RequestBody): ResponseInfo<SendUserDisturbMsgResponse>

    @POST("v1/user/speechList")
    suspend fun getSpeechList(@Body requestBody: RequestBody): ResponseInfo<FastMessageResponse>

    /**
     * getNewUserDatingList, getNewDatingList, getDatingList and getRecommendedList all decode into
     * DatingListResponse. A change to that model therefore affects all four lists.
     */
    @POST("v1/index/newUserList")
    suspend fun getNewUserDatingList(@Body requestBody: RequestBody): ResponseInfo<DatingListResponse>

    @POST("v1/index/newList")
    suspend fun getNewDatingList(@Body requestBody: RequestBody): ResponseInfo<DatingListResponse>

    @POST("v1/index/list")
    suspend fun getDatingList(@Body requestBody: RequestBody): ResponseInfo<DatingListResponse>

    /**
     * Leading slash again, so this path ignores any base URL path, while the v1/index calls just
     * above are resolved relative to it.
     */
    @POST("/v1/task/page/activityList")
    suspend fun getActivityList(@Body requestBody: RequestBody): ResponseInfo<ActivityResponse>

    /**
     * The /v1/person/news calls are mostly Observables. commentState and deleteStateComment are
     * the exceptions and must be called from a coroutine.
     */
    @POST("/v1/person/news/create")
    fun createState(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    /**
     * Spread over several lines with a trailing comma after the single parameter. This is layout
     * only and produces the same request as a one-line declaration.
     */
    @POST("/v1/person/news/other/list")
    fun getOtherStateList(
        @Body requestBody: RequestBody,
    ): Observable<ResponseInfo<StateListResponse>>

    /**
     * CommonListResponse is generic over its item type. Here it wraps StateLike, and
     * getStateCommentList reuses the same wrapper with StateComment.
     */
    @POST("/v1/person/news/like/list")
    fun getStateLikeList(
        @Body requestBody: RequestBody,
    ): Observable<ResponseInfo<CommonListResponse<StateLike>>>

    @POST("/v1/person/news/delete")
    fun deleteState(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("/v1/person/news/like")
    fun likeState(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    /**
     * Decodes one StateItem directly rather than a list wrapper.
     */
    @POST("/v1/person/news/detail")
    fun getStateDetail(@Body requestBody: RequestBody): Observable<ResponseInfo<StateItem>>

    /**
     * getMyStateList, getOtherStateList, getFollowStateList and getStateList all decode
     * StateListResponse, so that model must fit every one of those replies.
     */
    @POST("/v1/person/news/mine/list")
    fun getMyStateList(
        @Body requestBody: RequestBody,
    ): Observable<ResponseInfo<StateListResponse>>

    /**
     * Decodes into SimpleMessage, the same model followUserMessage uses.
     */
    @POST("/v1/person/news/report")
    fun reportState(@Body requestBody: RequestBody): Observable<ResponseInfo<SimpleMessage>>

    /**
     * A suspend call, even though the comment list that pairs with it, getStateCommentList, is
     * delivered as an Observable.
     */
    @POST("/v1/person/news/comment")
    suspend fun commentState(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("/v1/person/news/comment/list")
    fun getStateCommentList(
        @Body requestBody: RequestBody,
    ): Observable<ResponseInfo<CommonListResponse<StateComment>>>

    @POST("/v1/person/news/comment/delete")
    suspend fun deleteStateComment(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * The profile and user calls from here to getMyBasicInfo all use relative v1 paths and return
     * Observables.
     */
    @POST("v1/user/audit/desc")
    fun getAuditingHint(@Body requestBody: RequestBody): Observable<ResponseInfo<AuditingHintResponse>>

    @POST("v1/user/card/profile")
    fun getCardProfile(@Body requestBody: RequestBody): Observable<ResponseInfo<CardProfileResponse>>

    @POST("v1/user/other/detail")
    fun getOtherProfile(@Body requestBody: RequestBody): Observable<ResponseInfo<SocialProfileResponse>>

    /**
     * updateProfile and updateProfileOption both return Any, so whether the update was accepted is
     * visible only in the envelope.
     */
    @POST("v1/user/profile/update")
    fun updateProfile(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("v1/user/profile")
    fun getMyProfile(@Body requestBody: RequestBody): Observable<ResponseInfo<MyProfileResponse>>

    @POST("v1/user/profile/updateOption")
    fun updateProfileOption(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("v1/user/basic")
    fun getMyBasicInfo(@Body requestBody: RequestBody): Observable<ResponseInfo<MyBasicInfoResponse>>

    /**
     * The follows and fans lists both decode IMContactListResponse, and they differ only by path.
     */
    @POST("v1/follow/user/follows")
    fun getFollowList(@Body requestBody: RequestBody): Observable<ResponseInfo<IMContactListResponse>>

    @POST("v1/follow/user/fans")
    fun getFansList(@Body requestBody: RequestBody): Observable<ResponseInfo<IMContactListResponse>>

    /**
     * followUser and followUserMessage post to the same v1/follow/do path and differ only in the
     * model the payload is decoded into. This one decodes SocialFocusStatusResponse.
     */
    @POST("v1/follow/do")
    fun followUser(@Body requestBody: RequestBody): Observable<ResponseInfo<SocialFocusStatusResponse>>

    /**
     * Sends exactly the request followUser sends; only the decoding differs, here into
     * SimpleMessage.
     */
    @POST("v1/follow/do")
    fun followUserMessage(@Body requestBody: RequestBody): Observable<ResponseInfo<SimpleMessage>>

    @POST("v1/userinfo/emcee")
    fun getEmceeProfile(@Body requestBody: RequestBody): Observable<ResponseInfo<AudioProfileResponse>>

    /**
     * The gift-storage list pairs with sendStoreGift and receiveStoreGift further down. All three
     * are suspend calls with their own response models.
     */
    @POST("v1/user/storage/list")
    suspend fun getGiftStorage(@Body requestBody: RequestBody): ResponseInfo<GiftStoreResponse>

    /**
     * The /v2/skinCare paths carry a leading slash, so they resolve from the host root just as the
     * /v1 paths with a slash do.
     */
    @POST("/v2/skinCare/get")
    suspend fun getFaceUParams(@Body requestBody: RequestBody): ResponseInfo<FaceUParamsResponse>

    @POST("/v2/skinCare/save")
    suspend fun saveSkinCare(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * Within v1/wealth/native, exchangeGold and retryRemit return Any, saveWithdraw and
     * saveAlipayAccount decode SimpleResult, and the two reads have their own models.
     */
    @POST("v1/wealth/native/exchangeGold")
    suspend fun exchangeGold(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/wealth/native/withdrawInfo")
    suspend fun getWithdrawInfo(@Body requestBody: RequestBody): ResponseInfo<IncomeExchangeAndWithdrawInfoResponse>

    @POST("v1/wealth/native/saveWithdraw")
    suspend fun saveWithdraw(@Body requestBody: RequestBody): ResponseInfo<SimpleResult>

    @POST("v1/wealth/native/saveZfbAccount")
    suspend fun saveAlipayAccount(@Body requestBody: RequestBody): ResponseInfo<SimpleResult>

    @POST("v1/wealth/native/remitRetry")
    suspend fun retryRemit(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/wealth/native/withdrawLog")
    suspend fun getWithdrawLog(@Body requestBody: RequestBody): ResponseInfo<ExchangeAndWithdrawRecordResponse>

    /**
     * The three /v1/income Observables split two ways: gift income decodes GiftRewardResponse,
     * while getLetterIncome and getVoiceIncome share MessageOrCallRewardResponse.
     */
    @POST("/v1/income/getGift")
    fun getGiftIncome(@Body requestBody: RequestBody): Observable<ResponseInfo<GiftRewardResponse>>

    /**
     * The three v1/sign calls are suspend functions, and each decodes its own model.
     */
    @POST("v1/sign/signIn")
    suspend fun signIn(@Body requestBody: RequestBody): ResponseInfo<SignInResponse>

    @POST("v1/sign/info")
    suspend fun getSignInInfo(@Body requestBody: RequestBody): ResponseInfo<SignInInfoResponse>

    @POST("v1/sign/gain/free/minute")
    suspend fun getSignFreeMinute(@Body requestBody: RequestBody): ResponseInfo<GetFreeMinuteResponse>

    /**
     * The path starts with a slash, unlike the v1/sign paths just above, so a base URL path is
     * ignored for it.
     */
    @POST("/v1/task/getNewUserInfo")
    suspend fun getNewUserTaskInfo(@Body requestBody: RequestBody): ResponseInfo<FemaleTaskResponse>

    @POST("/v1/vip/getPayConfig")
    suspend fun getMemberPayConfig(@Body requestBody: RequestBody): ResponseInfo<MemberInfoResponse>

    /**
     * getMemberVisitorInfo and getVisitorList are relative Observables, while getMemberPayConfig
     * above is a rooted suspend call.
     */
    @POST("v1/vip/getInfo")
    fun getMemberVisitorInfo(@Body requestBody: RequestBody): Observable<ResponseInfo<MemberVisitorResponse>>

    @POST("v1/vip/getVisitorList")
    fun getVisitorList(@Body requestBody: RequestBody): Observable<ResponseInfo<VisitorListResponse>>

    @POST("v1/redpackage/list")
    fun getRedPacketRank(@Body requestBody: RequestBody): Observable<ResponseInfo<RedPacketRankResponse>>

    /**
     * The v1/invite calls in this group are Observables, and only commentInvite returns Any.
     */
    @POST("v1/invite/commentList")
    fun getAppraiseList(@Body requestBody: RequestBody): Observable<ResponseInfo<AudioAppraiseListResponse>>

    @POST("v1/invite/history")
    fun getCallHistory(@Body requestBody: RequestBody): Observable<ResponseInfo<AudioCallHistoryResponse>>

    @POST("v1/chatroom/atme/list")
    fun getAtMessages(@Body requestBody: RequestBody): Observable<ResponseInfo<AtMessagesResponse>>

    @POST("v1/invite/comment")
    fun commentInvite(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @Multipart
    @POST("v1/upload")
    suspend fun uploadImage(
        @Query("type") type: Int,
        @Part body: MultipartBody.Part,
    ): ResponseInfo<AudioUploadImageResponse>

    /**
     * Returns Any, so the result of the check is carried only by the envelope.
     */
    @POST("v1/user/checkModifyAvatar")
    fun checkModifyAvatar(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("v1/alias/mine")
    fun getMyAudioAlias(@Body requestBody: RequestBody): Observable<ResponseInfo<AudioAliasResponse>>

    /**
     * getGenderAge decodes PreviousUserInfo, while setGenderAge on the same v1/user prefix returns
     * Any.
     */
    @POST("v1/user/getGenderAge")
    fun getGenderAge(@Body requestBody: RequestBody): Observable<ResponseInfo<PreviousUserInfo>>

    @POST("v1/user/setGenderAge")
    fun setGenderAge(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    /**
     * sendMoreCalls decodes AudioInviteResponse; sendDirectCall further down posts to
     * v1/invite/sent/one and decodes DirectCallResponse.
     */
    @POST("v1/invite/sent/more")
    fun sendMoreCalls(@Body requestBody: RequestBody): Observable<ResponseInfo<AudioInviteResponse>>

    @POST("v1/gift/send")
    fun sendGift(@Body requestBody: RequestBody): Observable<ResponseInfo<AudioSendGiftResponse>>

    /**
     * This path is rooted while its neighbours are relative, so the two kinds can reach different
     * URLs when the base URL has a path.
     */
    @POST("/v1/user/infoList")
    fun getImUserList(@Body requestBody: RequestBody): Observable<ResponseInfo<IMUserListResponse>>

    @POST("v1/invite/sent/one")
    fun sendDirectCall(@Body requestBody: RequestBody): Observable<ResponseInfo<DirectCallResponse>>

    /**
     * The three v1/redpackage write and list calls are Observables, and each decodes its own
     * model.
     */
    @POST("v1/redpackage/send")
    fun sendRedPacket(@Body requestBody: RequestBody): Observable<ResponseInfo<SendRedPacketResponse>>

    @POST("v1/redpackage/snatch")
    fun snatchRedPacket(@Body requestBody: RequestBody): Observable<ResponseInfo<GrabRedPacketResponse>>

    @POST("v1/redpackage/user/list")
    fun getRedPacketGrabList(@Body requestBody: RequestBody): Observable<ResponseInfo<GrabRedPacketResultResponse>>

    /**
     * The /v1/user/greeting list, send and status calls are Observables. The popWindow and hi/list
     * calls below are suspend functions on the same prefix.
     */
    @POST("/v1/user/greeting/list")
    fun getGreetingList(@Body requestBody: RequestBody): Observable<ResponseInfo<ChooseGreetingResponse>>

    @POST("/v1/user/greeting/send")
    fun sendGreeting(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("/v1/user/greeting/status")
    fun getGreetingStatus(@Body requestBody: RequestBody): Observable<ResponseInfo<ChooseGreetingStatusResponse>>

    @POST("/v1/user/greeting/popWindow")
    suspend fun getGreetingPopup(@Body requestBody: RequestBody): ResponseInfo<MainPageDialogOrderResponse>

    @POST("/v1/user/greeting/hi/list")
    suspend fun getHiGreetingList(@Body requestBody: RequestBody): ResponseInfo<NewUserGreetingListResponse>

    /**
     * This path has no leading slash, unlike the /v1/user/greeting paths around it.
     */
    @POST("v1/user/sendGreeting")
    suspend fun sendUserGreeting(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("/v1/alias/send/manual/greeting")
    suspend fun sendManualGreeting(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("/v1/user/saveRecommendSetup")
    suspend fun saveRecommendSetup(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * Decodes DeletableConversationIdListResponse from the /v1/user/checkReply path.
     */
    @POST("/v1/user/checkReply")
    suspend fun getDeletableConversationIds(@Body requestBody: RequestBody): ResponseInfo<DeletableConversationIdListResponse>

    /**
     * The three v1/matchmaker calls decode the Rocket-named models: RocketStatusResponse,
     * RocketDetailResponse and LaunchRocketResponse.
     */
    @POST("v1/matchmaker/check")
    suspend fun checkMatchmaker(@Body requestBody: RequestBody): ResponseInfo<RocketStatusResponse>

    @POST("v1/matchmaker/detail")
    suspend fun getMatchmakerDetail(@Body requestBody: RequestBody): ResponseInfo<RocketDetailResponse>

    @POST("v1/matchmaker/use")
    suspend fun useMatchmaker(@Body requestBody: RequestBody): ResponseInfo<LaunchRocketResponse>

    /**
     * The status, gift and bind calls for Wx live on different prefixes, v1/user and v1/gift. Each
     * is a suspend call with its own model.
     */
    @POST("v1/user/checkWeiXinStatus")
    suspend fun getWxGiftStatus(@Body requestBody: RequestBody): ResponseInfo<WxGiftStatusResponse>

    @POST("v1/gift/hasWeiXinGift")
    suspend fun getWxGift(@Body requestBody: RequestBody): ResponseInfo<WxGiftResponse>

    @POST("v1/user/bindWeiXin")
    suspend fun bindWeixin(@Body requestBody: RequestBody): ResponseInfo<SubmitWxForGiftResponse>

    /**
     * Each subscription sends exactly one request and then completes. A repeating heartbeat
     * therefore needs a new subscription, or a repeat operator, for each tick.
     */
    @POST("v1/invite/keepLive")
    fun keepCallAlive(@Body requestBody: RequestBody): Observable<ResponseInfo<HeartbeatResponse>>

    /**
     * The answer, hang-up, start and cancel calls for v1/invite are all Observables. Only
     * receiveJoinCall and hangUpCall bind models.
     */
    @POST("v1/invite/recvJoin/one")
    fun receiveJoinCall(@Body requestBody: RequestBody): Observable<ResponseInfo<AudioAnswerResponse>>

    @POST("v1/invite/hangup")
    fun hangUpCall(@Body requestBody: RequestBody): Observable<ResponseInfo<AudioHangUpResponse>>

    @POST("v1/invite/talkStart")
    fun startGroupCall(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("v1/invite/greet")
    fun sendCallGreeting(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("v1/invite/greetList")
    fun getAudioGreetingList(@Body requestBody: RequestBody): Observable<ResponseInfo<AudioGreetingListResponse>>

    @POST("v1/invite/callCancel")
    fun cancelCall(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    /**
     * setDisturbOpen, setUserDisturb and getAudioDisturbConfig are Observables. The
     * setVideoDisturb and setAudioDisturb calls further down are suspend functions under the same
     * v1/disturb prefix.
     */
    @POST("v1/disturb/openSet")
    fun setDisturbOpen(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("v1/disturb/user/setUp")
    fun setUserDisturb(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("v1/disturb/get")
    fun getAudioDisturbConfig(@Body requestBody: RequestBody): Observable<ResponseInfo<AudioConfigResponse>>

    /**
     * All eight v1/seek calls are suspend functions. setupFate, sendFateMessage and
     * deleteFateMessage return Any, and the rest decode their own models.
     */
    @POST("v1/seek/setup")
    suspend fun setupFate(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/seek/vipInfo")
    suspend fun getFateVipInfo(@Body requestBody: RequestBody): ResponseInfo<FateResponse>

    @POST("v1/seek/getList")
    suspend fun getFateConversationList(@Body requestBody: RequestBody): ResponseInfo<FateConversationListResponse>

    @POST("v1/seek/getMsgDetail")
    suspend fun getFateMessageDetail(@Body requestBody: RequestBody): ResponseInfo<FateConversationResponse>

    @POST("v1/seek/replyMsg")
    suspend fun replyFateMessage(@Body requestBody: RequestBody): ResponseInfo<ReplyFateMessageResponse>

    @POST("v1/seek/getMsg")
    suspend fun getFateMessages(@Body requestBody: RequestBody): ResponseInfo<ReceiveFateMessageResponse>

    @POST("v1/seek/sendMsg")
    suspend fun sendFateMessage(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/seek/deleteMsg")
    suspend fun deleteFateMessage(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * A rooted path decoding ChooseVideoListResponse, unlike the relative v1/seek paths above it.
     */
    @POST("/v1/user/girl/list")
    suspend fun getChooseVideoList(@Body requestBody: RequestBody): ResponseInfo<ChooseVideoListResponse>

    @POST("/v1/invite/call/free/minute")
    suspend fun getVideoFreeMinute(@Body requestBody: RequestBody): ResponseInfo<VideoFreeMinuteResponse>

    /**
     * This is a relative path, while bindInviteCode right after it is rooted, although both start
     * with v1/invite.
     */
    @POST("v1/invite/talkStart/callback")
    suspend fun talkStartCallback(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("/v1/invite/bind/code")
    suspend fun bindInviteCode(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * sendSimulateCall, rejectSimulateCall and cancelSimulateCall all decode the same
     * InviteCallResponse.
     */
    @POST("/v1/invite/simulate/send")
    fun sendSimulateCall(@Body requestBody: RequestBody): Observable<ResponseInfo<InviteCallResponse>>

    @POST("/v1/invite/simulate/reject")
    fun rejectSimulateCall(@Body requestBody: RequestBody): Observable<ResponseInfo<InviteCallResponse>>

    @POST("/v1/invite/simulate/cancel")
    fun cancelSimulateCall(@Body requestBody: RequestBody): Observable<ResponseInfo<InviteCallResponse>>

    /**
     * A rooted /v1/invite path decoding CallHistoryResponse, separate from the relative
     * v1/invite/history call that decodes AudioCallHistoryResponse.
     */
    @POST("/v1/invite/logs")
    fun getCallLogs(@Body requestBody: RequestBody): Observable<ResponseInfo<CallHistoryResponse>>

    @POST("/v1/person/news/follow/list")
    fun getFollowStateList(@Body requestBody: RequestBody): Observable<ResponseInfo<StateListResponse>>

    @POST("/v1/person/news/list")
    fun getStateList(@Body requestBody: RequestBody): Observable<ResponseInfo<StateListResponse>>

    /**
     * getNewFemaleTask decodes NewFemaleTaskResponse, while receiveNewUserTask on the same
     * v1/newTask prefix returns Any.
     */
    @POST("v1/newTask/getPeiPeiNewUserTask")
    suspend fun getNewFemaleTask(@Body requestBody: RequestBody): ResponseInfo<NewFemaleTaskResponse>

    @POST("v1/newTask/receiveNewUserTask")
    suspend fun receiveNewUserTask(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * The /v1/recharge/new progress call binds RechargeTaskResponse. The receive call that follows
     * returns Any.
     */
    @POST("/v1/recharge/new/progress")
    suspend fun getRechargeProgress(@Body requestBody: RequestBody): ResponseInfo<RechargeTaskResponse>

    @POST("/v1/recharge/new/receive")
    suspend fun receiveNewRechargeReward(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * The /v1/task/seven calls spread through this interface are all suspend functions; only the
     * receive calls return Any.
     */
    @POST("/v1/task/seven/receive/taskDrawNum")
    suspend fun receiveDrawNum(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("/v1/task/seven/getDrawInfo")
    suspend fun getRollerInfo(@Body requestBody: RequestBody): ResponseInfo<RollerInfoResponse>

    @POST("/v1/task/seven/getTaskInfo")
    suspend fun getSevenDayTaskInfo(@Body requestBody: RequestBody): ResponseInfo<Newer7dayTaskResponse>

    /**
     * The three /v1/hidden/set calls all return Any and differ only by path.
     */
    @POST("/v1/hidden/set/gift")
    suspend fun setHiddenGift(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("/v1/hidden/set/recharge")
    suspend fun setHiddenRecharge(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("/v1/hidden/set/geo")
    suspend fun setHiddenGeo(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * Sends the same multipart v1/upload request as uploadImage, under the same naming rule for
     * the Part. It only delivers the result as an Observable instead of suspending.
     */
    @Multipart
    @POST("v1/upload")
    fun uploadImageCall(@Query("type") type: Int, @Part body: MultipartBody.Part): Observable<ResponseInfo<AudioUploadImageResponse>>

    @POST("/v1/task/seven/drawAward")
    suspend fun drawRollerPrize(@Body requestBody: RequestBody): ResponseInfo<RollerPrizeResponse>

    /**
     * From here through cancelAutoMatching, the /v2/audiovideo/matching calls all return
     * Observable<ResponseInfo<Any>>. Only getMatchFreeMinute binds a model.
     */
    @POST("/v2/audiovideo/matching/scrambles")
    fun getMatchingScrambles(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("/v2/audiovideo/matching/launch")
    fun launchMatching(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("/v2/audiovideo/matching/cancel")
    fun cancelMatching(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("/v2/audiovideo/matching/auto/recv")
    fun receiveAutoMatch(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("/v2/audiovideo/matching/auto/cancel")
    fun cancelAutoMatching(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("/v2/audiovideo/matching/free/minute")
    fun getMatchFreeMinute(@Body requestBody: RequestBody): Observable<ResponseInfo<VideoMatchFreeResponse>>

    /**
     * getLetterIncome and getVoiceIncome decode the same MessageOrCallRewardResponse, and they
     * differ only by path.
     */
    @POST("/v1/income/getLetter")
    fun getLetterIncome(@Body requestBody: RequestBody): Observable<ResponseInfo<MessageOrCallRewardResponse>>

    @POST("/v1/income/getVoice")
    fun getVoiceIncome(@Body requestBody: RequestBody): Observable<ResponseInfo<MessageOrCallRewardResponse>>

    /**
     * This path is relative, while receiveStoreGift just below is rooted, even though both sit
     * under v1/user/storage.
     */
    @POST("v1/user/storage/send")
    suspend fun sendStoreGift(@Body requestBody: RequestBody): ResponseInfo<SendStoreGiftResponse>

    @POST("/v1/user/storage/letter/receive")
    suspend fun receiveStoreGift(@Body requestBody: RequestBody): ResponseInfo<ReceiveStoreGiftResponse>

    /**
     * getRollerDrawLog and getMyRollerDrawLog decode two different record models,
     * RollerDrawRecordResponse and MyRollerDrawRecordResponse.
     */
    @POST("/v1/task/seven/drawLog")
    suspend fun getRollerDrawLog(@Body requestBody: RequestBody): ResponseInfo<RollerDrawRecordResponse>

    @POST("/v1/task/seven/mineLog")
    suspend fun getMyRollerDrawLog(@Body requestBody: RequestBody): ResponseInfo<MyRollerDrawRecordResponse>

    @POST("/v1/task/seven/receive/taskAward")
    suspend fun receiveSevenDayTaskAward(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("/v1/charm/mine")
    suspend fun getMyCharmInfo(@Body requestBody: RequestBody): ResponseInfo<CharmInfoResponse>

    /**
     * getRealNameInfo and submitRealName are rooted suspend calls. submitAuthResult below uses a
     * relative v1/auth path and returns an Observable.
     */
    @POST("/v1/user/auth/info")
    suspend fun getRealNameInfo(@Body requestBody: RequestBody): ResponseInfo<RealNameResponse>

    @POST("/v1/user/auth/submit")
    suspend fun submitRealName(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/auth/submitAuthResult")
    fun submitAuthResult(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    /**
     * setVideoDisturb and setAudioDisturb return Any and differ only by path.
     */
    @POST("v1/disturb/setVideoDisturb")
    suspend fun setVideoDisturb(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/disturb/setAudioDisturb")
    suspend fun setAudioDisturb(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("/v1/tv/wall/last")
    suspend fun getLatestWallItem(@Body requestBody: RequestBody): ResponseInfo<LatestMessageResponse>

    /**
     * A relative Observable that decodes SocialAuditStatusResponse.
     */
    @POST("v1/user/getUserStatus")
    fun getAuditAndOnlineStatus(@Body requestBody: RequestBody): Observable<ResponseInfo<SocialAuditStatusResponse>>

    /**
     * Decodes RewardInfo, a model not named as a Response, through the same envelope.
     */
    @POST("/v1/income/getToday")
    suspend fun getIncomeTodayAndWithdraw(@Body requestBody: RequestBody): ResponseInfo<RewardInfo>

    /**
     * SocialGiftResponse comes from the core data package rather than the core model package used
     * by the other models.
     */
    @POST("v1/gift/giftListNew")
    suspend fun getSocialGiftList(@Body requestBody: RequestBody): ResponseInfo<SocialGiftResponse>

    /**
     * A rooted suspend call decoding CallPriceResponse.
     */
    @POST("/v1/user/chatPrice")
    suspend fun getCallPrice(@Body requestBody: RequestBody): ResponseInfo<CallPriceResponse>

    /**
     * The audit variant adds /audit to the same path and decodes into the same
     * RalsaNiaBannerResponse, so both must stay compatible with one model.
     */
    @POST("/v1/person/news/bannerList")
    suspend fun getStateBanners(@Body requestBody: RequestBody): ResponseInfo<RalsaNiaBannerResponse>

    @POST("/v1/person/news/bannerList/audit")
    suspend fun getStateBannerAudit(@Body requestBody: RequestBody): ResponseInfo<RalsaNiaBannerResponse>

}
