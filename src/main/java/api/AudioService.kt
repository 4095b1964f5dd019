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
import io.reactivex.rxjava3.core.Observable as b0_2
import com.welvidor.ivp.core.data.SocialGiftResponse
import okhttp3.MultipartBody as y_2
import okhttp3.RequestBody as e0_2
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
    @POST("v1/invite/hangup")
    fun audioHangUp(@Body body: e0_2): b0_2<ResponseInfo<AudioHangUpResponse?>>

    @POST("/v1/invite/bind/code")
    suspend fun bindInviteCode(@Body body: e0_2): ResponseInfo<Any>

    @POST("v1/user/bindWeiXin")
    suspend fun bindWeixin(@Body requestBody: e0_2): ResponseInfo<SubmitWxForGiftResponse>

    @POST("v1/invite/callCancel")
    fun cancelCall(@Body requestBody: e0_2): b0_2<ResponseInfo<Any>>

    @POST("v1/follow/do")
    fun changeFocus(@Body body: e0_2): b0_2<ResponseInfo<SimpleMessage>>

    @POST("v1/matchmaker/check")
    suspend fun checkMatchmaker(@Body requestBody: e0_2): ResponseInfo<RocketStatusResponse>

    @POST("/v1/task/native/check")
    suspend fun checkNativeTask(@Body requestBody: e0_2): ResponseInfo<TaskPointResponse>

    @POST("/v1/user/greeting/list")
    fun chooseGreetings(@Body body: e0_2): b0_2<ResponseInfo<ChooseGreetingResponse>>

    @POST("/v1/person/news/comment")
    suspend fun commentState(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("v1/user/getGenderAge")
    fun completedSexInfo(@Body body: e0_2): b0_2<ResponseInfo<PreviousUserInfo>>

    @POST("v1/seek/deleteMsg")
    suspend fun deleteFateMessage(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("v1/videoalbum/delete")
    fun deleteMedia(@Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("/v1/person/news/delete")
    fun deleteState(@Body requestBody: e0_2): b0_2<ResponseInfo<Any>>

    @POST("/v1/person/news/comment/delete")
    suspend fun deleteStateComment(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("/v1/task/seven/drawAward")
    suspend fun drawRollerPrize(@Body requestBody: e0_2): ResponseInfo<RollerPrizeResponse>

    @POST("v1/wealth/native/exchangeGold")
    suspend fun exchangeGold(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("/v1/user/infoList")
    fun fetchIMUsers(@Body body: e0_2): b0_2<ResponseInfo<IMUserListResponse>>

    @POST("/v1/task/page/activityList")
    suspend fun getActivityList(@Body requestBody: e0_2): ResponseInfo<ActivityResponse>

    @POST("v1/alias/mine")
    fun getAudioAlias(@Body body: e0_2): b0_2<ResponseInfo<AudioAliasResponse>>

    @POST("v1/disturb/get")
    fun getAudioDisturbConfig(@Body requestBody: e0_2): b0_2<ResponseInfo<AudioConfigResponse>>

    @POST("v1/invite/greetList")
    fun getAudioGreetingList(@Body requestBody: e0_2): b0_2<ResponseInfo<AudioGreetingListResponse>>

    @POST("v1/user/audit/desc")
    fun getAuditingHint(@Body requestBody: e0_2): b0_2<ResponseInfo<AuditingHintResponse>>

    @POST("v1/invite/history")
    fun getCallHistory(@Body requestBody: e0_2): b0_2<ResponseInfo<AudioCallHistoryResponse>>

    @POST("v1/user/card/profile")
    fun getCardProfile(@Body requestBody: e0_2): b0_2<ResponseInfo<CardProfileResponse>>

    @POST("/v1/charm/price/list")
    suspend fun getChargePriceList(@Body requestBody: e0_2): ResponseInfo<ChargePriceResponse>

    @POST("/v1/charm/price")
    suspend fun getCharmPrice(@Body requestBody: e0_2): ResponseInfo<ChargeSettingResponse>

    @POST("/v1/charm/mine")
    suspend fun getMyCharmInfo(@Body requestBody: e0_2): ResponseInfo<CharmInfoResponse>

    @POST("/v1/user/chatPrice")
    suspend fun getChatPrice(@Body body: e0_2): ResponseInfo<CallPriceResponse>

    @POST("/v1/user/girl/list")
    suspend fun getChooseVideoList(@Body requestBody: e0_2): ResponseInfo<ChooseVideoListResponse>

    @POST("v1/cos/token")
    fun getCredential(@Body body: e0_2): b0_2<ResponseInfo<Credential>>

    @POST("v1/autoChatDef/get")
    fun getCustomGreeting(@Body requestBody: e0_2): b0_2<ResponseInfo<CustomGreetingInfoResponse>>

    @POST("/v1/task/native/getInfo")
    suspend fun getDailyTaskInfo(@Body requestBody: e0_2): ResponseInfo<DailyTaskListResponse>

    @POST("v1/index/list")
    fun getDatingList(@Body requestBody: e0_2): b0_2<ResponseInfo<DatingListResponse>>

    @POST("/v1/user/checkReply")
    suspend fun getDeletableConversationIds(@Body requestBody: e0_2): ResponseInfo<DeletableConversationIdListResponse>

    @POST("/v2/skinCare/get")
    suspend fun getFaceUParams(@Body requestBody: e0_2): ResponseInfo<FaceUParamsResponse>

    @POST("v1/user/speechList")
    suspend fun getFastMessages(@Body body: e0_2 = ServiceProvider.createRequestBody()): ResponseInfo<FastMessageResponse>

    @POST("v1/seek/getList")
    suspend fun getFateConversationList(@Body requestBody: e0_2): ResponseInfo<FateConversationListResponse>

    @POST("v1/seek/getMsgDetail")
    suspend fun getFateMessageDetail(@Body requestBody: e0_2): ResponseInfo<FateConversationResponse>

    @POST("v1/seek/vipInfo")
    suspend fun getFateVipInfo(@Body requestBody: e0_2): ResponseInfo<FateResponse>

    @POST("v1/seek/getMsg")
    suspend fun getFateMessages(@Body requestBody: e0_2): ResponseInfo<ReceiveFateMessageResponse>

    @POST("v1/follow/do")
    fun getFocusStatus(@Body body: e0_2): b0_2<ResponseInfo<SocialFocusStatusResponse>>

    @POST("/v1/income/getGift")
    fun getGiftRewardList(@Body body: e0_2): b0_2<ResponseInfo<GiftRewardResponse>>

    @POST("v1/user/storage/list")
    suspend fun getGiftStorage(@Body requestBody: e0_2): ResponseInfo<GiftStoreResponse>

    @POST("v1/redpackage/user/list")
    fun getGrabRedPacketResult(@Body body: e0_2): b0_2<ResponseInfo<GrabRedPacketResultResponse>>

    @POST("v1/sign/signIn")
    suspend fun signIn(@Body requestBody: e0_2): ResponseInfo<SignInResponse>

    @POST("v1/sign/info")
    suspend fun getSignInInfo(@Body requestBody: e0_2): ResponseInfo<SignInInfoResponse>

    @POST("v1/sign/gain/free/minute")
    suspend fun getSignFreeMinute(@Body requestBody: e0_2): ResponseInfo<GetFreeMinuteResponse>

    @POST("/v1/user/greeting/popWindow")
    suspend fun getGreetingPopup(@Body requestBody: e0_2): ResponseInfo<MainPageDialogOrderResponse>

    @POST("/v1/user/greeting/status")
    fun getGreetingStatus(@Body requestBody: e0_2): b0_2<ResponseInfo<ChooseGreetingStatusResponse>>

    @POST("/v1/chat/getGroupMsgConfig")
    suspend fun getGroupGreetConfig(@Body requestBody: e0_2): ResponseInfo<GroupGreetConfigResponse>

    @POST("/v1/chat/getGroupMsgReply")
    suspend fun getGroupGreetDetail(@Body requestBody: e0_2): ResponseInfo<GroupGreetDetailResponse>

    @POST("/v1/chat/getGroupMsgSwitch")
    suspend fun getGroupGreetEntry(@Body requestBody: e0_2): ResponseInfo<GroupGreetEntryResponse>

    @POST("/v1/chat/getGroupMsgLog")
    fun getGroupGreetHistory(@Body requestBody: e0_2): b0_2<ResponseInfo<GroupGreetHistoryResponse>>

    @POST("/v1/user/greeting/hi/list")
    suspend fun getHiGreetingList(@Body requestBody: e0_2): ResponseInfo<NewUserGreetingListResponse>

    @POST("v1/alias/disturb/get")
    suspend fun getHostDisturb(@Body body: e0_2): ResponseInfo<HostDisturbResponse>

    @POST("/v1/user/cpClosenessList")
    fun getIntimateList(@Body requestBody: e0_2): b0_2<ResponseInfo<IntimateListResponse>>

    @POST("/v1/tv/wall/last")
    suspend fun getLatestWallMessage(@Body body: e0_2): ResponseInfo<LatestMessageResponse>

    @POST("v1/matchmaker/detail")
    suspend fun getMatchmakerDetail(@Body requestBody: e0_2): ResponseInfo<RocketDetailResponse>

    @POST("/v1/vip/getPayConfig")
    suspend fun getMemberPayConfig(@Body requestBody: e0_2): ResponseInfo<MemberInfoResponse>

    @POST("v1/vip/getInfo")
    fun getMemberVisitorInfo(@Body requestBody: e0_2): b0_2<ResponseInfo<MemberVisitorResponse>>

    @POST("v1/user/basic")
    fun getMyBasicInfo(@Body requestBody: e0_2): b0_2<ResponseInfo<MyBasicInfoResponse>>

    @POST("v1/user/profile")
    fun getMyProfile(@Body requestBody: e0_2): b0_2<ResponseInfo<MyProfileResponse>>

    @POST("/v1/task/seven/mineLog")
    suspend fun getMyRollerDrawLog(@Body requestBody: e0_2): ResponseInfo<MyRollerDrawRecordResponse>

    @POST("/v1/task/native/getAward")
    suspend fun getNativeTaskAward(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("v1/index/newList")
    suspend fun getNewDatingList(@Body requestBody: e0_2): ResponseInfo<DatingListResponse>

    @POST("v1/newTask/getPeiPeiNewUserTask")
    suspend fun getNewFemaleTask(@Body requestBody: e0_2): ResponseInfo<NewFemaleTaskResponse>

    @POST("v1/index/newUserList")
    suspend fun getNewUserDatingList(@Body requestBody: e0_2): ResponseInfo<DatingListResponse>

    @POST("/v1/task/getNewUserInfo")
    suspend fun getNewUserTaskInfo(@Body requestBody: e0_2): ResponseInfo<FemaleTaskResponse>

    @POST("v1/user/getGenderAge")
    fun getPreviousUserInfo(@Body body: e0_2): b0_2<ResponseInfo<PreviousUserInfo>>

    @POST("v1/auth/getAuthParams")
    fun getRealCertificateData(@Body body: e0_2): b0_2<ResponseInfo<RealCertificateDataResponse>>

    @POST("/v1/user/auth/info")
    suspend fun getRealNameInfo(@Body requestBody: e0_2): ResponseInfo<RealNameResponse>

    @POST("/v1/recharge/new/progress")
    suspend fun getRechargeProgress(@Body requestBody: e0_2): ResponseInfo<RechargeTaskResponse>

    @POST("v1/redpackage/list")
    fun getRedPacketRank(@Body requestBody: e0_2): b0_2<ResponseInfo<RedPacketRankResponse>>

    @POST("/v1/income/getVoice")
    fun getRewardList(@Body body: e0_2): b0_2<ResponseInfo<MessageOrCallRewardResponse>>

    @POST("/v1/income/getLetter")
    fun getRewardListByType(@Body body: e0_2): b0_2<ResponseInfo<MessageOrCallRewardResponse>>

    @POST("/v1/task/seven/drawLog")
    suspend fun getRollerDrawLog(@Body requestBody: e0_2): ResponseInfo<RollerDrawRecordResponse>

    @POST("/v1/task/seven/getDrawInfo")
    suspend fun getRollerInfo(@Body requestBody: e0_2): ResponseInfo<RollerInfoResponse>

    @POST("/v1/task/seven/getTaskInfo")
    suspend fun getSevenDayTaskInfo(@Body requestBody: e0_2): ResponseInfo<Newer7dayTaskResponse>

    @POST("v1/user/getUserStatus")
    fun getSocialAuditStatus(@Body body: e0_2): b0_2<ResponseInfo<SocialAuditStatusResponse>>

    @POST("v1/user/other/detail")
    fun getSocialProfile(@Body body: e0_2): b0_2<ResponseInfo<SocialProfileResponse>>

    @POST("v1/gift/giftListNew")
    suspend fun getSocialGiftList(@Body requestBody: e0_2): ResponseInfo<SocialGiftResponse>

    @POST("v1/user/speechList")
    suspend fun getSpeechList(@Body requestBody: e0_2): ResponseInfo<FastMessageResponse>

    @POST("/v1/person/news/bannerList")
    suspend fun getStateBanners(@Body requestBody: e0_2): ResponseInfo<RalsaNiaBannerResponse>

    @POST("/v1/person/news/comment/list")
    fun getStateCommentList(
    @Body requestBody: e0_2,
    ): b0_2<ResponseInfo<CommonListResponse<StateComment>>>

    @POST("/v1/person/news/detail")
    fun getStateDetail(@Body requestBody: e0_2): b0_2<ResponseInfo<StateItem>>

    @POST("/v1/person/news/like/list")
    fun getStateLikeList(
    @Body requestBody: e0_2,
    ): b0_2<ResponseInfo<CommonListResponse<StateLike>>>

    @POST("/v1/task/timing/getTask")
    suspend fun getTimingTask(@Body requestBody: e0_2): ResponseInfo<TorteRoResponse>

    @POST("/v1/income/getToday")
    suspend fun getTodayIncome(@Body body: e0_2): ResponseInfo<RewardInfo>

    @POST("/v1/task/timing/getTask")
    suspend fun getTorteRo(@Body body: e0_2 = ServiceProvider.createRequestBody()): ResponseInfo<TorteRoResponse>

    @POST("/v1/user/infoList")
    fun getUserInfo(@Body body: e0_2): b0_2<ResponseInfo<List<IMUser>>>

    @POST("/v1/user/infoList")
    fun getUserList(@Body body: e0_2): b0_2<ResponseInfo<IMUserListResponse>>

    @POST("v1/user/tag/list")
    suspend fun getUserTagList(@Body requestBody: e0_2): ResponseInfo<TagListResponse>

    @POST("/v1/invite/call/free/minute")
    suspend fun getVideoFreeMinute(@Body requestBody: e0_2): ResponseInfo<VideoFreeMinuteResponse>

    @POST("/v2/audiovideo/matching/free/minute")
    fun getVideoMatchFree(@Body body: e0_2): b0_2<ResponseInfo<VideoMatchFreeResponse>>

    @POST("v1/vip/getVisitorList")
    fun getVisitorList(@Body requestBody: e0_2): b0_2<ResponseInfo<VisitorListResponse>>

    @POST("v1/wealth/native/withdrawInfo")
    suspend fun getWithdrawInfo(@Body requestBody: e0_2): ResponseInfo<IncomeExchangeAndWithdrawInfoResponse>

    @POST("v1/wealth/native/withdrawLog")
    suspend fun getWithdrawLog(@Body requestBody: e0_2): ResponseInfo<ExchangeAndWithdrawRecordResponse>

    @POST("v1/gift/hasWeiXinGift")
    suspend fun getWxGift(@Body requestBody: e0_2): ResponseInfo<WxGiftResponse>

    @POST("v1/user/checkWeiXinStatus")
    suspend fun getWxGiftStatus(@Body requestBody: e0_2): ResponseInfo<WxGiftStatusResponse>

    @POST("v1/invite/hangup")
    fun hangUpCall(@Body requestBody: e0_2): b0_2<ResponseInfo<AudioHangUpResponse>>

    /** The call heartbeat: the same route and answer as ApiService.keepCallAlive. */
    @POST("v1/invite/keepLive")
    fun heartbeat(@Body body: e0_2): b0_2<ResponseInfo<HeartbeatResponse>>

    @POST("/v1/person/news/like")
    fun likeState(@Body requestBody: e0_2): b0_2<ResponseInfo<Any>>

    @POST("v1/user/basic")
    fun myBasicInfo(@Body body: e0_2): b0_2<ResponseInfo<MyBasicInfoResponse>>

    @POST("/v1/task/timing/receiveAward")
    suspend fun obtainTorteRo(@Body body: e0_2): ResponseInfo<Any>

    @POST("/v1/task/seven/receive/taskDrawNum")
    suspend fun receiveDrawNum(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("v1/invite/recvJoin/one")
    fun receiveJoinCall(@Body requestBody: e0_2): b0_2<ResponseInfo<AudioAnswerResponse>>

    @POST("/v1/recharge/new/receive")
    suspend fun receiveNewRechargeReward(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("v1/newTask/receiveNewUserTask")
    suspend fun receiveNewUserTask(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("/v1/task/seven/receive/taskAward")
    suspend fun receiveSevenDayTaskAward(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("/v1/user/storage/letter/receive")
    suspend fun receiveStoreGift(@Body requestBody: e0_2): ResponseInfo<ReceiveStoreGiftResponse>

    @POST("/v1/task/timing/receiveAward")
    suspend fun receiveTimingAward(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("/v1/user/recordBarrier")
    suspend fun recordBarrier(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("/v1/person/news/report")
    fun removeById(@Body body: e0_2): b0_2<ResponseInfo<SimpleMessage>>

    @POST("v1/seek/replyMsg")
    suspend fun replyFateMessage(@Body requestBody: e0_2): ResponseInfo<ReplyFateMessageResponse>

    @POST("v1/report/user")
    fun report(@Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("v1/setup/report")
    fun reportSetup(@Body requestBody: e0_2): b0_2<ResponseInfo<Any>>

    @POST("v1/report/user")
    suspend fun reportUser(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("v1/invite/sent/one")
    fun requestDirectCall(@Body body: e0_2): b0_2<ResponseInfo<DirectCallResponse>>

    @POST("/v1/invite/simulate/send")
    fun requestInviteCall(@Body body: e0_2): b0_2<ResponseInfo<InviteCallResponse>>

    @POST("/v2/audiovideo/matching/scrambles")
    fun requestMatch(@Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("v1/wealth/native/remitRetry")
    suspend fun retryRemit(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("v1/wealth/native/saveZfbAccount")
    suspend fun saveAlipayAccount(@Body requestBody: e0_2): ResponseInfo<SimpleResult>

    @POST("v1/autoChatDef/save")
    fun saveCustomGreeting(@Body requestBody: e0_2): b0_2<ResponseInfo<Any>>

    @POST("/v1/user/saveRecommendSetup")
    suspend fun saveRecommendSetup(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("/v2/skinCare/save")
    suspend fun saveSkinCare(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("v1/user/tag/save")
    suspend fun saveUserTags(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("v1/wealth/native/saveWithdraw")
    suspend fun saveWithdraw(@Body requestBody: e0_2): ResponseInfo<SimpleResult>

    @POST("/v1/user/say/hi")
    suspend fun sayHi(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("v1/seek/sendMsg")
    suspend fun sendFateMessage(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("/v1/user/greeting/send")
    fun sendGreeting(@Body requestBody: e0_2): b0_2<ResponseInfo<Any>>

    @POST("/v1/chat/sendGroupMsg")
    suspend fun sendGroupMessage(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("v1/user/harass/msg")
    suspend fun sendHarassMessage(@Body requestBody: e0_2): ResponseInfo<SendUserDisturbMsgResponse>

    @POST("/v1/alias/send/manual/greeting")
    suspend fun sendManualGreeting(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("v1/redpackage/send")
    fun sendRedPacket(@Body requestBody: e0_2): b0_2<ResponseInfo<SendRedPacketResponse>>

    @POST("v1/chatroom/atme/list")
    fun getAtMessages(@Body requestBody: e0_2): b0_2<ResponseInfo<AtMessagesResponse>>

    @POST("v1/redpackage/snatch")
    fun snatchRedPacket(@Body requestBody: e0_2): b0_2<ResponseInfo<GrabRedPacketResponse>>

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
    ): b0_2<ChatRoomMessageResponse>

    @POST("v1/user/storage/send")
    suspend fun sendStoreGift(@Body requestBody: e0_2): ResponseInfo<SendStoreGiftResponse>

    @POST("v1/user/harass/msg")
    suspend fun sendUserDisturbMessage(@Body body: e0_2): ResponseInfo<SendUserDisturbMsgResponse>

    @POST("v1/user/sendGreeting")
    suspend fun sendUserGreeting(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("v1/gift/send")
    fun sendVelneRo(@Body body: e0_2): b0_2<ResponseInfo<AudioSendGiftResponse>>

    @POST("v1/disturb/setAudioDisturb")
    suspend fun setAudioDisturb(@Body body: e0_2): ResponseInfo<Any>

    @POST("v1/disturb/openSet")
    fun setDisturbOpen(@Body requestBody: e0_2): b0_2<ResponseInfo<Any>>

    @POST("/v1/hidden/set/geo")
    suspend fun setHiddenGeo(@Body body: e0_2): ResponseInfo<Any>

    @POST("/v1/hidden/set/gift")
    suspend fun setHiddenGift(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("/v1/hidden/set/recharge")
    suspend fun setHiddenRecharge(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("v1/alias/disturb/set")
    suspend fun setHostDisturb(@Body body: e0_2): ResponseInfo<Any>

    @POST("v1/disturb/user/setUp")
    fun setUserDisturb(@Body requestBody: e0_2): b0_2<ResponseInfo<Any>>

    @POST("v1/disturb/setVideoDisturb")
    suspend fun setVideoDisturb(@Body body: e0_2): ResponseInfo<Any>

    @POST("v1/seek/setup")
    suspend fun setupFate(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("v1/user/harass/setup")
    suspend fun setupHarass(@Body body: e0_2): ResponseInfo<Any>

    @POST("/v2/audiovideo/matching/auto/recv")
    fun startAuthenticatedMatch(@Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("/v2/audiovideo/matching/launch")
    fun startMatch(@Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("v1/invite/talkStart")
    fun startTalk(@Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("/v2/audiovideo/matching/auto/cancel")
    fun stopAuthenticatedMatch(@Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("/v2/audiovideo/matching/cancel")
    fun stopMatch(@Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("v1/user/profile/update")
    fun submitAudio(@Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("v1/auth/submitAuthResult")
    fun submitRealCertResult(@Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("/v1/user/auth/submit")
    suspend fun submitRealName(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("v1/invite/talkStart/callback")
    suspend fun talkStartCallback(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("/v1/charm/price/update")
    suspend fun updateCharmPrice(@Body requestBody: e0_2): ResponseInfo<Any>

    @POST("v1/user/setGenderAge")
    fun updateGenderAge(@Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("v1/user/profile/update")
    fun updateNicknameRequest(@Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("v1/user/profile/update")
    fun updateProfile(@Body requestBody: e0_2): b0_2<ResponseInfo<Any>>

    @POST("v1/user/profile/updateOption")
    fun updateSetting(@Body body: e0_2): b0_2<ResponseInfo<Any>>

    @POST("v1/cos/token")
    fun uploadCallLog(@Body body: e0_2): b0_2<ResponseInfo<Credential>>

    @Multipart
    @POST("v1/upload")
    fun uploadImage(
    @Query("type") type: Int,
    @Part body: y_2.Part,
    ): b0_2<ResponseInfo<AudioUploadImageResponse>>

    @Multipart
    @POST("v1/upload")
    fun uploadImageCall(@Query("type") type: Int, @Part body: y_2.Part): b0_2<ResponseInfo<AudioUploadImageResponse>>

    @POST("v1/videoalbum/create")
    fun uploadMedia(@Body body: e0_2): b0_2<ResponseInfo<UploadMediaResponse>>

    @POST("v1/cos/token")
    fun usableToken(@Body body: e0_2 = ServiceProvider.createRequestBody()): b0_2<ResponseInfo<Credential>>

    @POST("v1/matchmaker/use")
    suspend fun useMatchmaker(@Body requestBody: e0_2): ResponseInfo<LaunchRocketResponse>

    // The state lists the state pages read, on the same paths as ApiService's (media).
    @POST("/v1/person/news/list")
    fun getStateList(@Body requestBody: e0_2): b0_2<ResponseInfo<StateListResponse>>

    @POST("/v1/person/news/follow/list")
    fun getFollowStateList(@Body requestBody: e0_2): b0_2<ResponseInfo<StateListResponse>>

    @POST("/v1/person/news/mine/list")
    fun getMyStateList(@Body requestBody: e0_2): b0_2<ResponseInfo<StateListResponse>>

    @POST("/v1/person/news/other/list")
    fun getOtherStateList(@Body requestBody: e0_2): b0_2<ResponseInfo<StateListResponse>>

    @POST("/v1/person/news/create")
    fun createState(@Body requestBody: e0_2): b0_2<ResponseInfo<Any>>

    // The follow and fan lists RelationFragment reads, on the same paths as ApiService's.
    @POST("v1/follow/user/follows")
    fun getFollowList(@Body requestBody: e0_2): b0_2<ResponseInfo<IMContactListResponse>>

    @POST("v1/follow/user/fans")
    fun getFansList(@Body requestBody: e0_2): b0_2<ResponseInfo<IMContactListResponse>>
}
