/*
 * Keeps the RongIM client connected and supplies tokens and unread counts to observers.
 * registerRongIm fetches a fresh Rong token from the server, stores it and passes it to
 * connectRongIm. On success, connectRongIm sets the shared AudioRingState.imConnectSuccess flag,
 * runs the caller's callback, joins any chat room the server named and refreshes the unread count.
 * On failure it calls registerRongIm again, with autoReconnectCount limiting the number of
 * retries. fetchImToken picks between an alias token and a plain IM key; each stores its token in
 * UserStore, posts an OnIdentitySetEvent and pushes the token to the token LiveData.
 */
package com.welvidor.rongim

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.RoomApi
import app.chatroom.hilt.ChatRoomManager
import app.chatroom.hilt.ChatRoomViewModel2
import com.welvidor.ivp.core.api.model.AudioAliasResponse
import com.welvidor.ivp.core.api.model.IMTokenResponse
import app.common.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import app.chat.AudioRingState
import io.rong.imlib.RongIMClient
import javax.inject.Inject
import app.network.NetworkClient
import app.network.ServiceProvider
import api.ApiObserver
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import app.util.ApiParams
import app.im.util.ErrorReporter
import app.retry.EmptyResponseMapper
import app.social.OnIdentitySetEvent
import app.social.UserStore

@HiltViewModel
open class RongIMViewModel @Inject constructor() : ViewModel() {

    private val mutableUnreadCount = MutableLiveData<Int>()

    val unreadCount: LiveData<Int> = mutableUnreadCount

    private val mutableToken = MutableLiveData<String>()

    var token: LiveData<String> = mutableToken

    @Inject
    lateinit var chatRoomManager: ChatRoomManager

    @Inject
    lateinit var chatRoomInMemoryDatasource: ChatRoomViewModel2

    /**
     * Only connectRongIm's error path increases this counter, and nothing in this class resets it.
     * Once it reaches 3, registerRongIm stops for the life of this instance.
     */
    private var autoReconnectCount = 0

    /**
     * An empty token argument falls back to the Rong token already held in UserStore.
     */
    @MainThread
    private fun connectRongIm(token: String = "", chatRoomId: String?, callback: (() -> Unit)?) {
        Logger.i("RongIM connecting...")
        val usedToken = token.ifEmpty { UserStore.getRongIMToken() }

        RongIMClient.connect(
            usedToken,
            object : RongIMClient.ConnectCallback() {
                override fun onError(errorCode: RongIMClient.ConnectionErrorCode) {
                    Logger.e("RongIM onError: $errorCode")
                    // An existing connection is treated as success. The flag is set, so
                    // registerRongIm will refuse to reconnect, and no retry is counted.
                    if (errorCode == RongIMClient.ConnectionErrorCode.RC_CONNECTION_EXIST) {
                        AudioRingState.imConnectSuccess = true
                        return
                    }
                    if (errorCode == RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT) {
                        Logger.e("RongIM, token incorrect")
                        // Reporting starts only from the third failure, once the counter has
                        // reached 2. Earlier failures are only logged.
                        if (autoReconnectCount >= 2) {
                            ErrorReporter.reportError("rim_connect_error", "token incorrect")
                        }
                    } else {
                        if (autoReconnectCount >= 2) {
                            ErrorReporter.reportError(
                                "rim_connect_error",
                                errorCode.toString()
                            )
                        }
                    }
                    // The retry runs before the increment, but its network round trip means the
                    // next onError sees the new value. Trace from 0: the first error retries and
                    // sets 1, the second retries and sets 2, the third reports, retries and sets
                    // 3, and the fourth reports while registerRongIm returns early.
                    registerRongIm()
                    autoReconnectCount++
                }

                override fun onSuccess(userId: String) {
                    Logger.i("RongIM user $userId connect success")

                    AudioRingState.imConnectSuccess = true

                    callback?.invoke()

                    // In-memory room state is reset only when the server's room differs from the
                    // current one. The join happens whenever a room id is present.
                    chatRoomId?.let {
                        if (it != chatRoomManager.currentRoomId) {
                            chatRoomInMemoryDatasource.resetChatRoomState()
                        }
                        chatRoomManager.joinRoom(it)
                    }

                    refreshUnreadCount()
                }

                override fun onDatabaseOpened(status: RongIMClient.DatabaseOpenStatus?) {
                    Logger.i("RongIM OnDatabaseOpened: $status")
                }
            }
        )
    }

    /**
     * Stops early when a connection has already succeeded, when retries are used up, or when no IM
     * token is stored. The stored token only acts as a gate; the connection uses the rongToken
     * returned by the server.
     */
    fun registerRongIm(callback: (() -> Unit)? = null) {
        if (autoReconnectCount >= 3 || AudioRingState.imConnectSuccess) {
            return
        }

        val token = UserStore.getImToken() ?: return
        if (token.isEmpty()) {
            return
        }

        Logger.i("autoReconnectCount: $autoReconnectCount, imConnectSuccess: ${AudioRingState.imConnectSuccess}")
        ServiceProvider.imService.getImToken()
            .subscribe(object : ApiObserver<IMTokenResponse>() {
                override fun onNext(response: IMTokenResponse) {
                    // Result values other than 0 and 1 are ignored, so no connection is attempted
                    // and nothing is counted.
                    when (response.result) {
                        0 -> {
                            // im注册成功
                            val rongToken = response.rongToken
                            UserStore.updateRongIMToken(rongToken)
                            connectRongIm(rongToken, response.chatRoomId, callback)
                        }

                        1 -> {
                            // im 测试账号已满
                            Logger.e("IM 测试账号已满！！ ${UserStore.getUid()}")
                        }
                    }
                }

                // A failed token request neither connects nor raises autoReconnectCount, so a
                // later call can try again.
                override fun onError(e: Throwable) {
                    // Errors are ignored here
                }
            })
    }

    override fun onCleared() {
        super.onCleared()
        Logger.i("onCleared")
    }

    /**
     * Failure and a missing alias token both push 0 to unreadCount. The token LiveData is left
     * unchanged in those cases.
     */
    fun fetchAliasToken() {
        val params = hashMapOf<String, Any>()
        ServiceProvider.audioService.getAudioAlias(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<AudioAliasResponse>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mutableUnreadCount.value = 0
                }

                override fun onNext(response: AudioAliasResponse) {
                    val token = response.token
                    if (token == null) {
                        Logger.e("尚未创建马甲！")
                        mutableUnreadCount.value = 0
                        return
                    }
                    UserStore.updateImToken(token, true)
                    // A plain post reaches only subscribers registered at that moment, unlike the
                    // sticky post in fetchImKey.
                    EventBus.getDefault().post(OnIdentitySetEvent(alias = true))
                    mutableToken.value = token
                }
            })
    }

    fun fetchImToken(isAlias: Boolean) {
        if (isAlias) {
            fetchAliasToken()
        } else {
            fetchImKey()
        }
    }

    /**
     * The request id 2349 is passed as is. A failed request is silently dropped, so neither the
     * token nor the event is updated.
     */
    fun fetchImKey() {
        NetworkClient.getInstance().request(
            RoomApi.sendAuthenticatedRequest(
                ApiParams.defaultParams(),
                2349
            )
        )
            .subscribe(object : ApiObserver<JSONObject>() {
                override fun onError(e: Throwable) {
                }

                override fun onNext(data: JSONObject) {
                    val token = data.optString("imKey")
                    UserStore.updateImToken(token, false)

                    // Being sticky, this event is kept and delivered to subscribers that register
                    // later.
                    EventBus.getDefault().postSticky(OnIdentitySetEvent(alias = false))
                    mutableToken.value = token
                }
            })
    }

    /**
     * Writes the result to unreadCount. A null count or an error both become 0.
     */
    fun refreshUnreadCount() {
        RongIMClient.getInstance()
            .getTotalUnreadCount(object : RongIMClient.ResultCallback<Int>() {
                override fun onSuccess(unReadCount: Int?) {
                    Logger.i("RongMessageCount total unread count: $unReadCount")
                    mutableUnreadCount.value = unReadCount ?: 0
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    mutableUnreadCount.value = 0
                }
            })
    }

    /**
     * Gives the same total to a callback instead of the LiveData, with the same rule that null or
     * an error becomes 0, so observers of unreadCount are not notified.
     */
    fun fetchUnreadCount(then: (Int) -> Unit) {
        RongIMClient.getInstance()
            .getTotalUnreadCount(object : RongIMClient.ResultCallback<Int>() {
                override fun onSuccess(unReadCount: Int?) {
                    Logger.i("RongMessageCount total unread count: $unReadCount")
                    then(unReadCount ?: 0)
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    then(0)
                }
            })
    }
}
