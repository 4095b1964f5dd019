/*
 * Sets up the Rong IM client and routes its connection and message callbacks into the app.
 * initialize enables single-process mode, calls LibraryLoader.load, registers custom message
 * types, runs RongIMClient.init with the RongAppKeys key, then attaches both listeners. Status
 * changes become sticky EventBus events, and a kick by another client calls onKickedOffline.
 * Incoming messages go to SignalMessageConverter, the injected ChatRoomViewModel2 or sticky
 * ReceiveMessageEvents, and private non-silent ones also raise a sound event and a notification.
 */
package app.im

import android.content.Context
import app.chat.AudioRingState
import app.chat.RongIMConnectionStatusEvent as ConnectionStatusEvent
import app.chatroom.hilt.ChatRoomViewModel2
import app.common.ActivityStack
import app.common.AppConfig
import app.common.Logger
import app.common.TestModeFlag
import app.loader.LibraryLoader
import app.user.IMUserRepository
import org.greenrobot.eventbus.EventBus
import com.welvidor.natives.ivp.common.bean.event.ReceiveMessageEvent
import com.welvidor.rongim.config.CustomSystemMessage
import com.welvidor.rongim.config.SignalMessage
import com.welvidor.rongim.message.CustomNotificationHelper
import com.welvidor.rongim.message.MessageFilter
import com.welvidor.rongim.message.SignalMessageConverter
import com.welvidor.rongim.message.event.MessageNotificationSoundEvent
import io.rong.imlib.IRongCoreListener.ConnectionStatusListener
import io.rong.imlib.RongCoreClient
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RongImManager @Inject constructor(
    private val chatRoomInMemoryDatasource: ChatRoomViewModel2,
    private val remoteUserDatasource: IMUserRepository,
    private val notificationHelper: CustomNotificationHelper,
) {
    fun initialize(context: Context) {
        RongCoreClient.getInstance().enableSingleProcess(true)

        LibraryLoader.load()

        Logger.i("RongIM, test: ${TestModeFlag.recordTestMode()}, appId: ${RongAppKeys.getAppKey()}")
        registerMessageTypes()
        RongIMClient.init(context, RongAppKeys.getAppKey())
        registerConnectionListener()
        registerMessageListener()
    }

    private var connectionStatusListener: ConnectionStatusListener =
        ConnectionStatusListener { status: ConnectionStatusListener.ConnectionStatus ->
            onConnectionStatusChanged(status)
        }

    private fun onConnectionStatusChanged(status: ConnectionStatusListener.ConnectionStatus) {
        Logger.i("RongIM ConnectionStatus: ${status.message}")
        // Sticky, so subscribers that register later still get the latest status.
        EventBus.getDefault().postSticky(ConnectionStatusEvent(status))

        // Only this status triggers logout and navigation; every other status is just logged and
        // posted.
        if (status == ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            onKickedOffline()
        }
    }

    fun onKickedOffline() {
        AudioRingState.logout()
        // MainActivity is named by a fully qualified string, so moving or renaming that class is
        // not checked at compile time.
        ActivityStack.getInstance().returnTo("com.welvidor.natives.ivp.mainpage.MainActivity")
    }

    fun registerMessageTypes() {
        RongIMClient.registerMessageType(
            listOf(CustomSystemMessage::class.java, SignalMessage::class.java)
        )
    }

    /**
     * Switches to the key for the current test-mode flag, then repeats the whole initialize
     * sequence.
     */
    fun reinitializeWithAppKey(context: Context) {
        RongIMClient.getInstance().switchAppKey(RongAppKeys.getAppKey())
        initialize(context)
    }

    fun registerMessageListener() {
        RongIMClient.setOnReceiveMessageListener(object : RongIMClient.OnReceiveMessageWrapperListener() {
            override fun onReceived(
                message: Message?,
                left: Int,
                hasPackage: Boolean,
                offline: Boolean,
            ): Boolean {
                Logger.i("RongIM message: $message, left: $left, hasPackage: $hasPackage, offline: $offline")
                // A null message fails this test and skips the let block below, so it is only
                // logged; signal messages return here and bypass all later steps.
                if (message?.objectName == "s:signal") {
                    SignalMessageConverter.handleSignalMessage(message)
                    return false
                }
                message?.let {
                    // return@let exits only the let block; filtered messages still reach the final
                    // return false.
                    if (MessageFilter.filterNewMessage(it)) {
                        return@let
                    }
                    // such messages neither play a sound nor raise a notification
                    val isSilentMessage = it.objectName == "s:imi"
                    // Chat-room messages go only to the view model and never produce a
                    // ReceiveMessageEvent.
                    if (it.conversationType == Conversation.ConversationType.CHATROOM) {
                        chatRoomInMemoryDatasource.onNewMessage(it)
                    } else if (AudioRingState.messageEventEnabled && AudioRingState.sessionStartTime <= it.receivedTime) {
                        EventBus.getDefault().postSticky(ReceiveMessageEvent(it, !isSilentMessage))
                    }
                    // Checked apart from the branch above, so a private non-silent message raises
                    // the sound event even when no ReceiveMessageEvent was posted.
                    if (it.conversationType == Conversation.ConversationType.PRIVATE && !isSilentMessage
                    ) {
                        EventBus.getDefault().post(MessageNotificationSoundEvent(true))

                        if (AudioRingState.useSystemNotification) {
                            // Looks the user up by targetId with MessageNotificationPoster as
                            // callback, which posts a MessageNotificationEvent for that user.
                            remoteUserDatasource.fetchUser(it.targetId, MessageNotificationPoster)
                        } else {
                            val showNotificationSetting =
                                AppConfig.getInstance().getBoolean("custom_notification", true)
                            // True only for messages sent after the session start: sentTime 5000
                            // with sessionStartTime 4000 gives true, while 4000 and 4000 give
                            // false.
                            val receiveOldMessage = it.sentTime > AudioRingState.sessionStartTime
                            if (showNotificationSetting && notificationHelper.enableDisplay() && receiveOldMessage
                                && !AudioRingState.suppressCustomNotification
                            ) {
                                Logger.i("show custom notification")
                                notificationHelper.getConversation(it.senderUserId)
                            }
                        }
                    }
                }

                return false
            }
        })
    }

    fun registerConnectionListener() {
        // Removing the same instance first leaves one registration when initialize runs again, as
        // in reinitializeWithAppKey.
        RongCoreClient.removeConnectionStatusListener(connectionStatusListener)
        RongCoreClient.addConnectionStatusListener(connectionStatusListener)
    }
}
