package conversation

import app.network.ServiceProvider
import app.transformer.SchedulerTransformer
import app.util.ChatInitializer
import com.welvidor.ivp.core.api.model.FemaleTaskResponse
import com.welvidor.ivp.core.api.model.GroupGreetEntryResponse
import com.welvidor.ivp.core.api.model.RalsaNiaBannerResponse
import com.welvidor.ivp.core.api.model.SimpleResult
import com.welvidor.natives.ivp.common.bean.ResponseInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The backend calls of the conversation list, each with its request body built here: the banner,
 * the female new-user tasks and their award, the group-greet switch (the same routes as
 * [FemaleTaskRequest], [GroupGreetEntryRequest] and [MapRequest] call) and the server-side delete
 * of one conversation.
 */
object MainApi {
    suspend fun getRalsaNiaBanner(): ResponseInfo<RalsaNiaBannerResponse> =
        ServiceProvider.getAudioService().getStateBanners(ServiceProvider.createRequestBody())

    suspend fun getFemaleTaskList(): ResponseInfo<FemaleTaskResponse> =
        ServiceProvider.getAudioService().getNewUserTaskInfo(ServiceProvider.createRequestBody())

    suspend fun getGroupGreetEntry(): ResponseInfo<GroupGreetEntryResponse> =
        ServiceProvider.getAudioService().getGroupGreetEntry(ServiceProvider.createRequestBody())

    suspend fun receiveTaskAward(body: RequestBody): ResponseInfo<Any> =
        ServiceProvider.getAudioService().getNativeTaskAward(body)

    /** Deletes the conversation with [targetId] on the server; the answer comes on the main thread. */
    fun deleteConversation(targetId: String): Observable<SimpleResult> =
        service.deleteConversation(ServiceProvider.createRequestBody(mapOf("targetId" to targetId)))
            .compose(SchedulerTransformer())

    private interface ConversationService {
        @POST("/v1/chat/deleteConversation")
        fun deleteConversation(@Body body: RequestBody): Observable<ResponseInfo<SimpleResult>>
    }

    private val service: ConversationService by lazy {
        Retrofit.Builder()
            .baseUrl(ChatInitializer.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(ConversationService::class.java)
    }
}

/** The list's backend calls, as the view model reaches them. */
fun ServiceProvider.Companion.mainApi(): MainApi = MainApi
