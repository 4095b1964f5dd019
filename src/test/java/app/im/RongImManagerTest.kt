/*
 * Checks how RongImManager connects the IM client to the app, with InProcessImStore standing in
 * for the network side. setUp resets the store and the sticky events, then initializes AppContext,
 * ObjectBoxStore and the manager, in that order. Each test receives or sends a message and idles
 * the main looper, where delivery is handled. The first two tests read the sticky
 * ReceiveMessageEvent posted to EventBus. The third connects a client, sends an invite heartbeat,
 * and checks both the sent message and the stored history.
 */
package app.im

import android.os.Looper
import app.chatroom.hilt.ChatRoomManager
import app.common.AppContext
import app.common.ObjectBoxStore
import app.chatroom.hilt.ChatRoomViewModel2
import app.invite.InviteHeartbeat
import app.user.IMUserRepository
import com.welvidor.natives.ivp.common.bean.event.ReceiveMessageEvent
import com.welvidor.rongim.config.CustomSystemMessage
import com.welvidor.rongim.config.SignalMessage
import com.welvidor.rongim.message.CustomNotificationHelper
import io.rong.imlib.InProcessImStore
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import kotlinx.coroutines.MainScope
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RongImManagerTest {
    /**
     * Built for each test instance; initialize runs in setUp after the store is reset, so each
     * manager starts against an empty store.
     */
    private val manager = RongImManager(ChatRoomViewModel2(MainScope(), ChatRoomManager()), IMUserRepository(), CustomNotificationHelper())

    @Before
    fun setUp() {
        InProcessImStore.get().reset()
        // Sticky events would otherwise survive from an earlier test and satisfy the
        // getStickyEvent reads below.
        EventBus.getDefault().removeAllStickyEvents()
        // IvpApplication's onCreate does this before the SDKs start.
        AppContext.init(RuntimeEnvironment.getApplication())
        ObjectBoxStore.init(RuntimeEnvironment.getApplication())
        manager.initialize(RuntimeEnvironment.getApplication())
    }

    @Test
    fun incomingPrivateMessageReachesTheAppAsReceiveMessageEvent() {
        // A private text message from user 200 arrives as if from the server.
        InProcessImStore.get().receive(
            Conversation.ConversationType.PRIVATE, "200", "200", TextMessage.obtain("CHAT01{\"msg\":\"hi\"}"), 1000L
        )
        // Delivery reaches the app through main-looper tasks, so the event is posted only once
        // they run.
        shadowOf(Looper.getMainLooper()).idle()

        val event = EventBus.getDefault().getStickyEvent(ReceiveMessageEvent::class.java)
        assertEquals("200", event.message.targetId)
        assertEquals(Message.MessageDirection.RECEIVE, event.message.messageDirection)
    }

    @Test
    fun systemNoticeIsPostedWithoutCountingAsUnread() {
        // The message body is the bytes of a JSON object whose content field holds a prefixed
        // string with escaped quotes.
        val notice = CustomSystemMessage("{\"content\":\"SYSTEM{\\\"msg\\\":\\\"x\\\"}\"}".toByteArray())
        InProcessImStore.get().receive(Conversation.ConversationType.SYSTEM, "10000", "10000", notice, 1000L)
        shadowOf(Looper.getMainLooper()).idle()

        // The sticky event is posted for this system conversation, but its updateUnreadCount flag
        // is false.
        assertFalse(EventBus.getDefault().getStickyEvent(ReceiveMessageEvent::class.java).updateUnreadCount)
    }

    @Test
    fun imHeartbeatIsStoredAndReportedSent() {
        // Ties the token to user 100, so connecting with it makes 100 the sender checked below.
        InProcessImStore.get().registerToken("tok-1", "100")
        RongIMClient.connect("tok-1", object : RongIMClient.ConnectCallback() {
            override fun onSuccess(userId: String) {}
            override fun onError(errorCode: RongIMClient.ConnectionErrorCode) {}
            override fun onDatabaseOpened(status: RongIMClient.DatabaseOpenStatus) {}
        })
        // Set on the class, not on an instance; its value appears in the sent payload next to the
        // light value passed to sendImHeartbeat.
        InviteHeartbeat.inviteId = "a1"
        InviteHeartbeat().sendImHeartbeat(1)
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails the test if the heartbeat went out more than once or not at all.
        val sent = InProcessImStore.get().sentMessages().single()
        assertEquals("10000", sent.targetId)
        assertEquals("100", sent.senderUserId)
        assertEquals("[keep]{\"inviteId\":\"a1\",\"light\":1}", (sent.content as SignalMessage).content)
        // Stays null if the callback never runs, which then fails the equality check.
        var history: List<Message>? = null
        // The sent message must also be stored: the private conversation with 10000 is expected to
        // hold exactly that message.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "10000", -1, 20,
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(t: List<Message>) { history = t }
                override fun onError(errorCode: RongIMClient.ErrorCode) {}
            })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(sent), history)
    }
}
