/*
 * Declares, as Retrofit annotations, the requests sent to the audio service, and Retrofit turns
 * each method into an HTTP call at runtime; the interface itself keeps no state. Callers build the
 * request body and pass it in, except where a default of ServiceProvider.createRequestBody() lets
 * Kotlin callers leave it out. Answers come back wrapped in ResponseInfo with the payload type
 * named in the signature, apart from sendChatRoomMessage, which puts its five values in the URL
 * query and reads a bare ChatRoomMessageResponse. Several routes are declared under two or three
 * names, sometimes with different payload types, so the method a caller picks decides how the same
 * reply is parsed.
 */
package api

import com.welvidor.ivp.core.api.model.RewardInfo
import com.welvidor.ivp.core.api.model.GetFreeMinuteResponse
import com.welvidor.ivp.core.api.model.SignInInfoResponse
import com.welvidor.ivp.core.api.model.SignInResponse
import com.welvidor.ivp.core.api.model.ActivityResponse
import com.welvidor.ivp.core.api.model.AudioAliasResponse
import com.welvidor.ivp.core.api.model.AudioAnswerResponse
import com.welvidor.ivp.core.api.model.AudioCallHistoryResponse
import com.welvidor.ivp.core.api.model.AudioConfigResponse
import com.welvidor.ivp.core.api.model.AudioGreetingListResponse
import com.welvidor.ivp.core.api.model.AudioHangUpResponse
import com.welvidor.ivp.core.api.model.AudioSendGiftResponse
import com.welvidor.ivp.core.api.model.AudioUploadImageResponse
import com.welvidor.ivp.core.api.model.AuditingHintResponse
import com.welvidor.ivp.core.api.model.CallPriceResponse
import com.welvidor.ivp.core.api.model.CardProfileResponse
import com.welvidor.ivp.core.api.model.ChargePriceResponse
import com.welvidor.ivp.core.api.model.AtMessagesResponse
import com.welvidor.ivp.core.api.model.ChatRoomMessageResponse
import com.welvidor.ivp.core.api.model.ChargeSettingResponse
import com.welvidor.ivp.core.api.model.ChooseGreetingResponse
import com.welvidor.ivp.core.api.model.ChooseGreetingStatusResponse
import com.welvidor.ivp.core.api.model.ChooseVideoListResponse
import com.welvidor.ivp.core.api.model.CharmInfoResponse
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
import com.welvidor.ivp.core.api.model.IMConversationConfigResponse
import com.welvidor.ivp.core.api.model.IMUserListResponse
import com.welvidor.ivp.core.api.model.IncomeExchangeAndWithdrawInfoResponse
import com.welvidor.ivp.core.api.model.IntimateListResponse
import com.welvidor.ivp.core.api.model.InviteCallResponse
import com.welvidor.ivp.core.api.model.LaunchRocketResponse
import com.welvidor.ivp.core.api.model.LatestMessageResponse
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
import com.welvidor.ivp.core.api.model.PreviousUserInfo
import com.welvidor.ivp.core.api.model.RalsaNiaBannerResponse
import com.welvidor.ivp.core.api.model.RealCertificateDataResponse
import com.welvidor.ivp.core.api.model.RealNameResponse
import com.welvidor.ivp.core.api.model.ReceiveFateMessageResponse
import com.welvidor.ivp.core.api.model.ReceiveStoreGiftResponse
import com.welvidor.ivp.core.api.model.RechargeTaskResponse
import com.welvidor.ivp.core.api.model.RedPacketRankResponse
import com.welvidor.ivp.core.api.model.ReplyFateMessageResponse
import com.welvidor.ivp.core.api.model.RocketDetailResponse
import com.welvidor.ivp.core.api.model.RocketStatusResponse
import com.welvidor.ivp.core.api.model.RollerDrawRecordResponse
import com.welvidor.ivp.core.api.model.RollerInfoResponse
import com.welvidor.ivp.core.api.model.RollerPrizeResponse
import com.welvidor.ivp.core.api.model.SendRedPacketResponse
import com.welvidor.ivp.core.api.model.SendStoreGiftResponse
import com.welvidor.ivp.core.api.model.SendUserDisturbMsgResponse
import com.welvidor.ivp.core.api.model.SimpleMessage
import com.welvidor.ivp.core.api.model.SimpleResult
import com.welvidor.ivp.core.api.model.SocialAuditStatusResponse
import com.welvidor.ivp.core.api.model.SocialFocusStatusResponse
import com.welvidor.ivp.core.api.model.SocialProfileResponse
import com.welvidor.ivp.core.api.model.StateComment
import com.welvidor.ivp.core.api.model.StateItem
import com.welvidor.ivp.core.api.model.StateLike
import com.welvidor.ivp.core.api.model.SubmitWxForGiftResponse
import com.welvidor.ivp.core.api.model.TagListResponse
import com.welvidor.ivp.core.api.model.TaskPointResponse
import com.welvidor.ivp.core.api.model.TorteRoResponse
import com.welvidor.ivp.core.api.model.UploadMediaResponse
import com.welvidor.ivp.core.api.model.VideoFreeMinuteResponse
import com.welvidor.ivp.core.api.model.VideoMatchFreeResponse
import com.welvidor.ivp.core.api.model.VisitorListResponse
import com.welvidor.ivp.core.api.model.WxGiftResponse
import com.welvidor.ivp.core.api.model.WxGiftStatusResponse
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.natives.ivp.common.bean.CommonListResponse
import com.welvidor.natives.ivp.common.bean.ResponseInfo
import com.welvidor.ivp.core.api.model.StateListResponse
import com.welvidor.ivp.core.api.model.IMContactListResponse
import com.welvidor.natives.ivp.common.bean.response.CustomGreetingInfoResponse
import app.network.ServiceProvider
import io.reactivex.rxjava3.core.Observable
import com.welvidor.ivp.core.data.SocialGiftResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * The REST service on the audio base URL (ServiceProvider.getAudioService). Each method is a POST
 * with a JSON body; where ApiService has a method of the same name, this one takes its path.
 * Methods that callers consume as a stream return an Observable, the others suspend.
 */
interface AudioService {
    /**
     * The payload type is the nullable AudioHangUpResponse?, so Kotlin callers must handle a
     * missing payload; hangUpCall posts to this same v1/invite/hangup route but declares the
     * payload non-null.
     */
    @POST("v1/invite/hangup")
    fun audioHangUp(@Body body: RequestBody): Observable<ResponseInfo<AudioHangUpResponse?>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the audio base URL, while paths without it, such as v1/user/bindWeiXin below, are appended
     * to that base path; with a base path of /api/, this call goes to /v1/invite/bind/code and the
     * next one to /api/v1/user/bindWeiXin.
     */
    @POST("/v1/invite/bind/code")
    suspend fun bindInviteCode(@Body body: RequestBody): ResponseInfo<Any>

    /**
     * As a suspend method it returns the parsed ResponseInfo only for a 2xx reply; for any other
     * HTTP status Retrofit throws an HttpException instead, and a network failure throws an
     * IOException, so callers need a try/catch as well as a look at the returned wrapper.
     */
    @POST("v1/user/bindWeiXin")
    suspend fun bindWeixin(@Body requestBody: RequestBody): ResponseInfo<SubmitWxForGiftResponse>

    /**
     * Shares the v1/invite/ prefix with the hangup, keepLive, talkStart, recvJoin/one and sent/one
     * routes in this interface; no typed payload is read from the answer.
     */
    @POST("v1/invite/callCancel")
    fun cancelCall(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    /**
     * getFocusStatus posts to this same v1/follow/do route but parses the answer as
     * SocialFocusStatusResponse instead of SimpleMessage, so the method chosen decides which
     * fields of the reply are read.
     */
    @POST("v1/follow/do")
    fun changeFocus(@Body body: RequestBody): Observable<ResponseInfo<SimpleMessage>>

    /**
     * One of three suspend calls on the v1/matchmaker/ routes, with getMatchmakerDetail and
     * useMatchmaker; all three are relative to the base path.
     */
    @POST("v1/matchmaker/check")
    suspend fun checkMatchmaker(@Body requestBody: RequestBody): ResponseInfo<RocketStatusResponse>

    /**
     * Shares the absolute /v1/task/native/ prefix with getDailyTaskInfo and getNativeTaskAward;
     * only this one reads a TaskPointResponse.
     */
    @POST("/v1/task/native/check")
    suspend fun checkNativeTask(@Body requestBody: RequestBody): ResponseInfo<TaskPointResponse>

    @POST("/v1/user/greeting/list")
    fun chooseGreetings(@Body body: RequestBody): Observable<ResponseInfo<ChooseGreetingResponse>>

    @POST("/v1/person/news/comment")
    suspend fun commentState(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * Same route, body type and payload type as getPreviousUserInfo, so the two names send
     * identical requests and parse the reply alike.
     */
    @POST("v1/user/getGenderAge")
    fun completedSexInfo(@Body body: RequestBody): Observable<ResponseInfo<PreviousUserInfo>>

    @POST("v1/seek/deleteMsg")
    suspend fun deleteFateMessage(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * Removes an entry from the album that uploadMedia adds to through v1/videoalbum/create; the
     * answer carries no typed payload.
     */
    @POST("v1/videoalbum/delete")
    fun deleteMedia(@Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("/v1/person/news/delete")
    fun deleteState(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("/v1/person/news/comment/delete")
    suspend fun deleteStateComment(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * Every /v1/task/seven/ route here (getRollerInfo, drawRollerPrize, getRollerDrawLog,
     * getMyRollerDrawLog, getSevenDayTaskInfo, receiveDrawNum, receiveSevenDayTaskAward) is a
     * suspend method with an absolute path.
     */
    @POST("/v1/task/seven/drawAward")
    suspend fun drawRollerPrize(@Body requestBody: RequestBody): ResponseInfo<RollerPrizeResponse>

    /**
     * Every v1/wealth/native/ route here (exchangeGold, getWithdrawInfo, getWithdrawLog,
     * retryRemit, saveAlipayAccount, saveWithdraw) is suspend and relative to the base path; the
     * two save calls alone read a SimpleResult.
     */
    @POST("v1/wealth/native/exchangeGold")
    suspend fun exchangeGold(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * /v1/user/infoList is declared three times: this method and getUserList parse the payload as
     * IMUserListResponse, while getUserInfo reads it as a bare List<IMUser>.
     */
    @POST("/v1/user/infoList")
    fun fetchIMUsers(@Body body: RequestBody): Observable<ResponseInfo<IMUserListResponse>>

    @POST("/v1/task/page/activityList")
    suspend fun getActivityList(@Body requestBody: RequestBody): ResponseInfo<ActivityResponse>

    /**
     * Pairs with getHostDisturb and setHostDisturb, the other calls under v1/alias/; this one is
     * an Observable, those two suspend.
     */
    @POST("v1/alias/mine")
    fun getAudioAlias(@Body body: RequestBody): Observable<ResponseInfo<AudioAliasResponse>>

    /**
     * Reads the settings that setAudioDisturb, setVideoDisturb, setDisturbOpen and setUserDisturb
     * write through sibling v1/disturb/ routes.
     */
    @POST("v1/disturb/get")
    fun getAudioDisturbConfig(@Body requestBody: RequestBody): Observable<ResponseInfo<AudioConfigResponse>>

    @POST("v1/invite/greetList")
    fun getAudioGreetingList(@Body requestBody: RequestBody): Observable<ResponseInfo<AudioGreetingListResponse>>

    @POST("v1/user/audit/desc")
    fun getAuditingHint(@Body requestBody: RequestBody): Observable<ResponseInfo<AuditingHintResponse>>

    @POST("v1/invite/history")
    fun getCallHistory(@Body requestBody: RequestBody): Observable<ResponseInfo<AudioCallHistoryResponse>>

    @POST("v1/user/card/profile")
    fun getCardProfile(@Body requestBody: RequestBody): Observable<ResponseInfo<CardProfileResponse>>

    /**
     * The /v1/charm/ group: this list, getCharmPrice (which reads a ChargeSettingResponse),
     * getMyCharmInfo and updateCharmPrice, all suspend.
     */
    @POST("/v1/charm/price/list")
    suspend fun getChargePriceList(@Body requestBody: RequestBody): ResponseInfo<ChargePriceResponse>

    @POST("/v1/charm/price")
    suspend fun getCharmPrice(@Body requestBody: RequestBody): ResponseInfo<ChargeSettingResponse>

    @POST("/v1/charm/mine")
    suspend fun getMyCharmInfo(@Body requestBody: RequestBody): ResponseInfo<CharmInfoResponse>

    @POST("/v1/user/chatPrice")
    suspend fun getChatPrice(@Body body: RequestBody): ResponseInfo<CallPriceResponse>

    @POST("/v1/user/girl/list")
    suspend fun getChooseVideoList(@Body requestBody: RequestBody): ResponseInfo<ChooseVideoListResponse>

    /**
     * v1/cos/token is declared three times, here, in uploadCallLog and in usableToken, each with a
     * Credential payload; only usableToken can be called without a body argument.
     */
    @POST("v1/cos/token")
    fun getCredential(@Body body: RequestBody): Observable<ResponseInfo<Credential>>

    @POST("v1/autoChatDef/get")
    fun getCustomGreeting(@Body requestBody: RequestBody): Observable<ResponseInfo<CustomGreetingInfoResponse>>

    @POST("/v1/task/native/getInfo")
    suspend fun getDailyTaskInfo(@Body requestBody: RequestBody): ResponseInfo<DailyTaskListResponse>

    /**
     * getNewDatingList and getNewUserDatingList read the same DatingListResponse type from other
     * v1/index/ routes; this one is an Observable, those two suspend.
     */
    @POST("v1/index/list")
    fun getDatingList(@Body requestBody: RequestBody): Observable<ResponseInfo<DatingListResponse>>

    @POST("/v1/user/checkReply")
    suspend fun getDeletableConversationIds(@Body requestBody: RequestBody): ResponseInfo<DeletableConversationIdListResponse>

    @POST("/v2/skinCare/get")
    suspend fun getFaceUParams(@Body requestBody: RequestBody): ResponseInfo<FaceUParamsResponse>

    /**
     * The body defaults to ServiceProvider.createRequestBody(), evaluated anew at each Kotlin call
     * that omits it; getSpeechList posts to the same route with the same payload type but requires
     * the body.
     */
    @POST("v1/user/speechList")
    suspend fun getFastMessages(@Body body: RequestBody = ServiceProvider.createRequestBody()): ResponseInfo<FastMessageResponse>

    /**
     * Every v1/seek/ route here (this list, getFateMessageDetail, getFateVipInfo, getFateMessages,
     * deleteFateMessage, replyFateMessage, sendFateMessage, setupFate) is a suspend method
     * relative to the base path.
     */
    @POST("v1/seek/getList")
    suspend fun getFateConversationList(@Body requestBody: RequestBody): ResponseInfo<FateConversationListResponse>

    @POST("v1/seek/getMsgDetail")
    suspend fun getFateMessageDetail(@Body requestBody: RequestBody): ResponseInfo<FateConversationResponse>

    @POST("v1/seek/vipInfo")
    suspend fun getFateVipInfo(@Body requestBody: RequestBody): ResponseInfo<FateResponse>

    @POST("v1/seek/getMsg")
    suspend fun getFateMessages(@Body requestBody: RequestBody): ResponseInfo<ReceiveFateMessageResponse>

    /**
     * Posts to v1/follow/do, the route changeFocus uses; only the declared payload type differs
     * between the two.
     */
    @POST("v1/follow/do")
    fun getFocusStatus(@Body body: RequestBody): Observable<ResponseInfo<SocialFocusStatusResponse>>

    /**
     * Shares the /v1/income/ prefix with getRewardList, getRewardListByType and getTodayIncome;
     * this one reads a GiftRewardResponse.
     */
    @POST("/v1/income/getGift")
    fun getGiftRewardList(@Body body: RequestBody): Observable<ResponseInfo<GiftRewardResponse>>

    @POST("v1/user/storage/list")
    suspend fun getGiftStorage(@Body requestBody: RequestBody): ResponseInfo<GiftStoreResponse>

    /**
     * The v1/redpackage/ calls (this result list, getRedPacketRank, sendRedPacket,
     * snatchRedPacket) all return an Observable.
     */
    @POST("v1/redpackage/user/list")
    fun getGrabRedPacketResult(@Body body: RequestBody): Observable<ResponseInfo<GrabRedPacketResultResponse>>

    /**
     * Together with getSignInInfo and getSignFreeMinute this forms the v1/sign/ group, all
     * suspend.
     */
    @POST("v1/sign/signIn")
    suspend fun signIn(@Body requestBody: RequestBody): ResponseInfo<SignInResponse>

    @POST("v1/sign/info")
    suspend fun getSignInInfo(@Body requestBody: RequestBody): ResponseInfo<SignInInfoResponse>

    @POST("v1/sign/gain/free/minute")
    suspend fun getSignFreeMinute(@Body requestBody: RequestBody): ResponseInfo<GetFreeMinuteResponse>

    @POST("/v1/user/greeting/popWindow")
    suspend fun getGreetingPopup(@Body requestBody: RequestBody): ResponseInfo<MainPageDialogOrderResponse>

    @POST("/v1/user/greeting/status")
    fun getGreetingStatus(@Body requestBody: RequestBody): Observable<ResponseInfo<ChooseGreetingStatusResponse>>

    /**
     * Config, reply and switch under /v1/chat/getGroupMsg* are suspend, while getGroupGreetHistory
     * on the same prefix returns an Observable.
     */
    @POST("/v1/chat/getGroupMsgConfig")
    suspend fun getGroupGreetConfig(@Body requestBody: RequestBody): ResponseInfo<GroupGreetConfigResponse>

    @POST("/v1/chat/getGroupMsgReply")
    suspend fun getGroupGreetDetail(@Body requestBody: RequestBody): ResponseInfo<GroupGreetDetailResponse>

    @POST("/v1/chat/getGroupMsgSwitch")
    suspend fun getGroupGreetEntry(@Body requestBody: RequestBody): ResponseInfo<GroupGreetEntryResponse>

    @POST("/v1/chat/getGroupMsgLog")
    fun getGroupGreetHistory(@Body requestBody: RequestBody): Observable<ResponseInfo<GroupGreetHistoryResponse>>

    @POST("/v1/user/greeting/hi/list")
    suspend fun getHiGreetingList(@Body requestBody: RequestBody): ResponseInfo<NewUserGreetingListResponse>

    @POST("v1/alias/disturb/get")
    suspend fun getHostDisturb(@Body body: RequestBody): ResponseInfo<HostDisturbResponse>

    @POST("/v1/user/cpClosenessList")
    fun getIntimateList(@Body requestBody: RequestBody): Observable<ResponseInfo<IntimateListResponse>>

    @POST("/v1/tv/wall/last")
    suspend fun getLatestWallMessage(@Body body: RequestBody): ResponseInfo<LatestMessageResponse>

    @POST("v1/matchmaker/detail")
    suspend fun getMatchmakerDetail(@Body requestBody: RequestBody): ResponseInfo<RocketDetailResponse>

    @POST("/v1/vip/getPayConfig")
    suspend fun getMemberPayConfig(@Body requestBody: RequestBody): ResponseInfo<MemberInfoResponse>

    @POST("v1/vip/getInfo")
    fun getMemberVisitorInfo(@Body requestBody: RequestBody): Observable<ResponseInfo<MemberVisitorResponse>>

    @POST("v1/user/basic")
    fun getMyBasicInfo(@Body requestBody: RequestBody): Observable<ResponseInfo<MyBasicInfoResponse>>

    @POST("v1/user/profile")
    fun getMyProfile(@Body requestBody: RequestBody): Observable<ResponseInfo<MyProfileResponse>>

    @POST("/v1/task/seven/mineLog")
    suspend fun getMyRollerDrawLog(@Body requestBody: RequestBody): ResponseInfo<MyRollerDrawRecordResponse>

    @POST("/v1/task/native/getAward")
    suspend fun getNativeTaskAward(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/index/newList")
    suspend fun getNewDatingList(@Body requestBody: RequestBody): ResponseInfo<DatingListResponse>

    @POST("v1/newTask/getPeiPeiNewUserTask")
    suspend fun getNewFemaleTask(@Body requestBody: RequestBody): ResponseInfo<NewFemaleTaskResponse>

    @POST("v1/index/newUserList")
    suspend fun getNewUserDatingList(@Body requestBody: RequestBody): ResponseInfo<DatingListResponse>

    @POST("/v1/task/getNewUserInfo")
    suspend fun getNewUserTaskInfo(@Body requestBody: RequestBody): ResponseInfo<FemaleTaskResponse>

    @POST("v1/user/getGenderAge")
    fun getPreviousUserInfo(@Body body: RequestBody): Observable<ResponseInfo<PreviousUserInfo>>

    /**
     * Pairs with submitRealCertResult on v1/auth/, both Observables; getRealNameInfo and
     * submitRealName use the separate /v1/user/auth/ routes and suspend.
     */
    @POST("v1/auth/getAuthParams")
    fun getRealCertificateData(@Body body: RequestBody): Observable<ResponseInfo<RealCertificateDataResponse>>

    @POST("/v1/user/auth/info")
    suspend fun getRealNameInfo(@Body requestBody: RequestBody): ResponseInfo<RealNameResponse>

    @POST("/v1/recharge/new/progress")
    suspend fun getRechargeProgress(@Body requestBody: RequestBody): ResponseInfo<RechargeTaskResponse>

    @POST("v1/redpackage/list")
    fun getRedPacketRank(@Body requestBody: RequestBody): Observable<ResponseInfo<RedPacketRankResponse>>

    @POST("/v1/income/getVoice")
    fun getRewardList(@Body body: RequestBody): Observable<ResponseInfo<MessageOrCallRewardResponse>>

    /**
     * Reads the same MessageOrCallRewardResponse type as getRewardList but from
     * /v1/income/getLetter instead of /v1/income/getVoice, so the route picks which records come
     * back.
     */
    @POST("/v1/income/getLetter")
    fun getRewardListByType(@Body body: RequestBody): Observable<ResponseInfo<MessageOrCallRewardResponse>>

    @POST("/v1/task/seven/drawLog")
    suspend fun getRollerDrawLog(@Body requestBody: RequestBody): ResponseInfo<RollerDrawRecordResponse>

    @POST("/v1/task/seven/getDrawInfo")
    suspend fun getRollerInfo(@Body requestBody: RequestBody): ResponseInfo<RollerInfoResponse>

    @POST("/v1/task/seven/getTaskInfo")
    suspend fun getSevenDayTaskInfo(@Body requestBody: RequestBody): ResponseInfo<Newer7dayTaskResponse>

    @POST("v1/user/getUserStatus")
    fun getSocialAuditStatus(@Body body: RequestBody): Observable<ResponseInfo<SocialAuditStatusResponse>>

    @POST("v1/user/other/detail")
    fun getSocialProfile(@Body body: RequestBody): Observable<ResponseInfo<SocialProfileResponse>>

    @POST("v1/gift/giftListNew")
    suspend fun getSocialGiftList(@Body requestBody: RequestBody): ResponseInfo<SocialGiftResponse>

    @POST("v1/user/speechList")
    suspend fun getSpeechList(@Body requestBody: RequestBody): ResponseInfo<FastMessageResponse>

    @POST("/v1/person/news/bannerList")
    suspend fun getStateBanners(@Body requestBody: RequestBody): ResponseInfo<RalsaNiaBannerResponse>

    /**
     * The full generic type CommonListResponse<StateComment> stays in the method signature, where
     * Retrofit reads it at runtime and hands it to the converter, so the list items are parsed as
     * StateComment; getStateLikeList does the same with StateLike.
     */
    @POST("/v1/person/news/comment/list")
    fun getStateCommentList(
    @Body requestBody: RequestBody,
    ): Observable<ResponseInfo<CommonListResponse<StateComment>>>

    @POST("/v1/person/news/detail")
    fun getStateDetail(@Body requestBody: RequestBody): Observable<ResponseInfo<StateItem>>

    @POST("/v1/person/news/like/list")
    fun getStateLikeList(
    @Body requestBody: RequestBody,
    ): Observable<ResponseInfo<CommonListResponse<StateLike>>>

    /**
     * getTorteRo posts to this same route and reads the same TorteRoResponse, but lets Kotlin
     * callers omit the body.
     */
    @POST("/v1/task/timing/getTask")
    suspend fun getTimingTask(@Body requestBody: RequestBody): ResponseInfo<TorteRoResponse>

    @POST("/v1/income/getToday")
    suspend fun getTodayIncome(@Body body: RequestBody): ResponseInfo<RewardInfo>

    @POST("/v1/task/timing/getTask")
    suspend fun getTorteRo(@Body body: RequestBody = ServiceProvider.createRequestBody()): ResponseInfo<TorteRoResponse>

    /**
     * Reads this route's payload as a bare List<IMUser>, where fetchIMUsers and getUserList read
     * it as IMUserListResponse.
     */
    @POST("/v1/user/infoList")
    fun getUserInfo(@Body body: RequestBody): Observable<ResponseInfo<List<IMUser>>>

    @POST("/v1/user/infoList")
    fun getUserList(@Body body: RequestBody): Observable<ResponseInfo<IMUserListResponse>>

    @POST("v1/user/tag/list")
    suspend fun getUserTagList(@Body requestBody: RequestBody): ResponseInfo<TagListResponse>

    @POST("/v1/invite/call/free/minute")
    suspend fun getVideoFreeMinute(@Body requestBody: RequestBody): ResponseInfo<VideoFreeMinuteResponse>

    /**
     * The /v2/audiovideo/matching/ calls (this one, requestMatch, startMatch, stopMatch,
     * startAuthenticatedMatch, stopAuthenticatedMatch) all return an Observable and use absolute
     * paths.
     */
    @POST("/v2/audiovideo/matching/free/minute")
    fun getVideoMatchFree(@Body body: RequestBody): Observable<ResponseInfo<VideoMatchFreeResponse>>

    @POST("v1/vip/getVisitorList")
    fun getVisitorList(@Body requestBody: RequestBody): Observable<ResponseInfo<VisitorListResponse>>

    @POST("v1/wealth/native/withdrawInfo")
    suspend fun getWithdrawInfo(@Body requestBody: RequestBody): ResponseInfo<IncomeExchangeAndWithdrawInfoResponse>

    @POST("v1/wealth/native/withdrawLog")
    suspend fun getWithdrawLog(@Body requestBody: RequestBody): ResponseInfo<ExchangeAndWithdrawRecordResponse>

    @POST("v1/gift/hasWeiXinGift")
    suspend fun getWxGift(@Body requestBody: RequestBody): ResponseInfo<WxGiftResponse>

    @POST("v1/user/checkWeiXinStatus")
    suspend fun getWxGiftStatus(@Body requestBody: RequestBody): ResponseInfo<WxGiftStatusResponse>

    /**
     * Same route as audioHangUp, with the payload type declared non-null here.
     */
    @POST("v1/invite/hangup")
    fun hangUpCall(@Body requestBody: RequestBody): Observable<ResponseInfo<AudioHangUpResponse>>

    /** The call heartbeat: the same route and answer as ApiService.keepCallAlive. */
    @POST("v1/invite/keepLive")
    fun heartbeat(@Body body: RequestBody): Observable<ResponseInfo<HeartbeatResponse>>

    @POST("/v1/person/news/like")
    fun likeState(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    /**
     * Same route, body type and payload type as getMyBasicInfo.
     */
    @POST("v1/user/basic")
    fun myBasicInfo(@Body body: RequestBody): Observable<ResponseInfo<MyBasicInfoResponse>>

    /**
     * Same absolute route as receiveTimingAward; both read no typed payload.
     */
    @POST("/v1/task/timing/receiveAward")
    suspend fun obtainTorteRo(@Body body: RequestBody): ResponseInfo<Any>

    @POST("/v1/task/seven/receive/taskDrawNum")
    suspend fun receiveDrawNum(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * Answers an incoming call on v1/invite/recvJoin/one and reads an AudioAnswerResponse;
     * requestDirectCall and requestInviteCall start calls on other routes.
     */
    @POST("v1/invite/recvJoin/one")
    fun receiveJoinCall(@Body requestBody: RequestBody): Observable<ResponseInfo<AudioAnswerResponse>>

    @POST("/v1/recharge/new/receive")
    suspend fun receiveNewRechargeReward(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/newTask/receiveNewUserTask")
    suspend fun receiveNewUserTask(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("/v1/task/seven/receive/taskAward")
    suspend fun receiveSevenDayTaskAward(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("/v1/user/storage/letter/receive")
    suspend fun receiveStoreGift(@Body requestBody: RequestBody): ResponseInfo<ReceiveStoreGiftResponse>

    @POST("/v1/task/timing/receiveAward")
    suspend fun receiveTimingAward(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("/v1/user/recordBarrier")
    suspend fun recordBarrier(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * Posts to /v1/person/news/report and reads a SimpleMessage payload; deleteState uses
     * /v1/person/news/delete.
     */
    @POST("/v1/person/news/report")
    fun removeById(@Body body: RequestBody): Observable<ResponseInfo<SimpleMessage>>

    @POST("v1/seek/replyMsg")
    suspend fun replyFateMessage(@Body requestBody: RequestBody): ResponseInfo<ReplyFateMessageResponse>

    /**
     * reportUser posts to the same v1/report/user route as a suspend call; this one returns an
     * Observable.
     */
    @POST("v1/report/user")
    fun report(@Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("v1/setup/report")
    fun reportSetup(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("v1/report/user")
    suspend fun reportUser(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * Relative path under v1/invite/ with a DirectCallResponse payload; requestInviteCall below
     * uses the absolute /v1/invite/simulate/send and reads an InviteCallResponse.
     */
    @POST("v1/invite/sent/one")
    fun requestDirectCall(@Body body: RequestBody): Observable<ResponseInfo<DirectCallResponse>>

    @POST("/v1/invite/simulate/send")
    fun requestInviteCall(@Body body: RequestBody): Observable<ResponseInfo<InviteCallResponse>>

    @POST("/v2/audiovideo/matching/scrambles")
    fun requestMatch(@Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("v1/wealth/native/remitRetry")
    suspend fun retryRemit(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/wealth/native/saveZfbAccount")
    suspend fun saveAlipayAccount(@Body requestBody: RequestBody): ResponseInfo<SimpleResult>

    @POST("v1/autoChatDef/save")
    fun saveCustomGreeting(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("/v1/user/saveRecommendSetup")
    suspend fun saveRecommendSetup(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("/v2/skinCare/save")
    suspend fun saveSkinCare(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/user/tag/save")
    suspend fun saveUserTags(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/wealth/native/saveWithdraw")
    suspend fun saveWithdraw(@Body requestBody: RequestBody): ResponseInfo<SimpleResult>

    @POST("/v1/user/say/hi")
    suspend fun sayHi(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/seek/sendMsg")
    suspend fun sendFateMessage(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("/v1/user/greeting/send")
    fun sendGreeting(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("/v1/chat/sendGroupMsg")
    suspend fun sendGroupMessage(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * sendUserDisturbMessage declares this same route, body and payload type.
     */
    @POST("v1/user/harass/msg")
    suspend fun sendHarassMessage(@Body requestBody: RequestBody): ResponseInfo<SendUserDisturbMsgResponse>

    @POST("/v1/alias/send/manual/greeting")
    suspend fun sendManualGreeting(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/redpackage/send")
    fun sendRedPacket(@Body requestBody: RequestBody): Observable<ResponseInfo<SendRedPacketResponse>>

    /**
     * Relative to the base path, like the chat room message route whose answer is read without the
     * ResponseInfo wrapper.
     */
    @POST("v1/chatroom/atme/list")
    fun getAtMessages(@Body requestBody: RequestBody): Observable<ResponseInfo<AtMessagesResponse>>

    @POST("v1/redpackage/snatch")
    fun snatchRedPacket(@Body requestBody: RequestBody): Observable<ResponseInfo<GrabRedPacketResponse>>

    /**
     * A chat room message to the server, which hands it to the room; the answer carries its own
     * result, the server's message and the messages the user may still send.
     */
    @POST("v1/chatroom/message/send")
    fun sendChatRoomMessage(
        @Query("targetId") targetId: Any?,
        @Query("chatId") chatId: Any?,
        @Query("msg") msg: Any?,
        @Query("type") type: Any?,
        @Query("duration") duration: Any?,
    ): Observable<ChatRoomMessageResponse>

    @POST("v1/user/storage/send")
    suspend fun sendStoreGift(@Body requestBody: RequestBody): ResponseInfo<SendStoreGiftResponse>

    @POST("v1/user/harass/msg")
    suspend fun sendUserDisturbMessage(@Body body: RequestBody): ResponseInfo<SendUserDisturbMsgResponse>

    @POST("v1/user/sendGreeting")
    suspend fun sendUserGreeting(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/gift/send")
    fun sendVelneRo(@Body body: RequestBody): Observable<ResponseInfo<AudioSendGiftResponse>>

    @POST("v1/disturb/setAudioDisturb")
    suspend fun setAudioDisturb(@Body body: RequestBody): ResponseInfo<Any>

    @POST("v1/disturb/openSet")
    fun setDisturbOpen(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    /**
     * The /v1/hidden/set/ group of geo, gift and recharge: each is suspend and reads no typed
     * payload.
     */
    @POST("/v1/hidden/set/geo")
    suspend fun setHiddenGeo(@Body body: RequestBody): ResponseInfo<Any>

    @POST("/v1/hidden/set/gift")
    suspend fun setHiddenGift(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("/v1/hidden/set/recharge")
    suspend fun setHiddenRecharge(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/alias/disturb/set")
    suspend fun setHostDisturb(@Body body: RequestBody): ResponseInfo<Any>

    @POST("v1/disturb/user/setUp")
    fun setUserDisturb(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    @POST("v1/disturb/setVideoDisturb")
    suspend fun setVideoDisturb(@Body body: RequestBody): ResponseInfo<Any>

    @POST("v1/seek/setup")
    suspend fun setupFate(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/user/harass/setup")
    suspend fun setupHarass(@Body body: RequestBody): ResponseInfo<Any>

    @POST("/v2/audiovideo/matching/auto/recv")
    fun startAuthenticatedMatch(@Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("/v2/audiovideo/matching/launch")
    fun startMatch(@Body body: RequestBody): Observable<ResponseInfo<Any>>

    /**
     * talkStartCallback posts to the sub-route v1/invite/talkStart/callback as a suspend call;
     * this one is an Observable.
     */
    @POST("v1/invite/talkStart")
    fun startTalk(@Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("/v2/audiovideo/matching/auto/cancel")
    fun stopAuthenticatedMatch(@Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("/v2/audiovideo/matching/cancel")
    fun stopMatch(@Body body: RequestBody): Observable<ResponseInfo<Any>>

    /**
     * v1/user/profile/update is declared three times, here, in updateNicknameRequest and in
     * updateProfile, each an Observable with no typed payload, so what is changed depends only on
     * the body the caller builds.
     */
    @POST("v1/user/profile/update")
    fun submitAudio(@Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("v1/auth/submitAuthResult")
    fun submitRealCertResult(@Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("/v1/user/auth/submit")
    suspend fun submitRealName(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("v1/invite/talkStart/callback")
    suspend fun talkStartCallback(@Body requestBody: RequestBody): ResponseInfo<Any>

    @POST("/v1/charm/price/update")
    suspend fun updateCharmPrice(@Body requestBody: RequestBody): ResponseInfo<Any>

    /**
     * Writes on v1/user/setGenderAge what completedSexInfo and getPreviousUserInfo read from
     * v1/user/getGenderAge.
     */
    @POST("v1/user/setGenderAge")
    fun updateGenderAge(@Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("v1/user/profile/update")
    fun updateNicknameRequest(@Body body: RequestBody): Observable<ResponseInfo<Any>>

    @POST("v1/user/profile/update")
    fun updateProfile(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    /**
     * Uses v1/user/profile/updateOption, a separate route from the three profile update
     * declarations above.
     */
    @POST("v1/user/profile/updateOption")
    fun updateSetting(@Body body: RequestBody): Observable<ResponseInfo<Any>>

    /**
     * Posts to v1/cos/token and reads a Credential, like getCredential and usableToken.
     */
    @POST("v1/cos/token")
    fun uploadCallLog(@Body body: RequestBody): Observable<ResponseInfo<Credential>>

    @Multipart
    @POST("v1/upload")
    fun uploadImage(
    @Query("type") type: Int,
    @Part body: MultipartBody.Part,
    ): Observable<ResponseInfo<AudioUploadImageResponse>>

    /**
     * Same multipart route, query and payload type as uploadImage.
     */
    @Multipart
    @POST("v1/upload")
    fun uploadImageCall(@Query("type") type: Int, @Part body: MultipartBody.Part): Observable<ResponseInfo<AudioUploadImageResponse>>

    @POST("v1/videoalbum/create")
    fun uploadMedia(@Body body: RequestBody): Observable<ResponseInfo<UploadMediaResponse>>

    /**
     * The default body from ServiceProvider.createRequestBody() is built anew at each Kotlin call
     * that omits it.
     */
    @POST("v1/cos/token")
    fun usableToken(@Body body: RequestBody = ServiceProvider.createRequestBody()): Observable<ResponseInfo<Credential>>

    @POST("v1/matchmaker/use")
    suspend fun useMatchmaker(@Body requestBody: RequestBody): ResponseInfo<LaunchRocketResponse>

    // The state lists the state pages read, on the same paths as ApiService's (media).
    @POST("/v1/person/news/list")
    fun getStateList(@Body requestBody: RequestBody): Observable<ResponseInfo<StateListResponse>>

    /**
     * Each state list route here reads the same StateListResponse, so one parser serves all four
     * lists.
     */
    @POST("/v1/person/news/follow/list")
    fun getFollowStateList(@Body requestBody: RequestBody): Observable<ResponseInfo<StateListResponse>>

    @POST("/v1/person/news/mine/list")
    fun getMyStateList(@Body requestBody: RequestBody): Observable<ResponseInfo<StateListResponse>>

    @POST("/v1/person/news/other/list")
    fun getOtherStateList(@Body requestBody: RequestBody): Observable<ResponseInfo<StateListResponse>>

    @POST("/v1/person/news/create")
    fun createState(@Body requestBody: RequestBody): Observable<ResponseInfo<Any>>

    // The follow and fan lists RelationFragment reads, on the same paths as ApiService's.
    @POST("v1/follow/user/follows")
    fun getFollowList(@Body requestBody: RequestBody): Observable<ResponseInfo<IMContactListResponse>>

    /**
     * Reads the same IMContactListResponse type as getFollowList, from the fans route instead of
     * the follows route.
     */
    @POST("v1/follow/user/fans")
    fun getFansList(@Body requestBody: RequestBody): Observable<ResponseInfo<IMContactListResponse>>
}
