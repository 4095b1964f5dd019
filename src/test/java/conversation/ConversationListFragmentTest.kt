package conversation

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import com.welvidor.ivp.login.HiltTestApplication
import com.welvidor.rongim.R
import io.rong.imlib.InProcessImStore
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.message.TextMessage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/**
 * The Messages tab's conversation list: a chat the IM store holds shows as a row, more chats than
 * one page of the IM store all arrive, and the row's long-press menu clears its unread count in the
 * store.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApplication::class)
class ConversationListFragmentTest {
    private lateinit var backend: BackendServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContext.init(app)
        ObjectBoxStore.init(app)
        backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
        UserStore.clear()
        InProcessImStore.get().reset()
    }

    @After
    fun tearDown() {
        UserStore.clear()
        ObjectBoxStore.get().close()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    private fun logIn(phone: String) {
        backend.addAccount(phone, "pass1234")
        var json: JSONObject? = null
        RoomApi.sendRequestForObject(hashMapOf<String, Any>("mobileNo" to phone, "password" to "pass1234"), 2173)
            .subscribe { json = it as JSONObject }
        idleUntil { json != null }
        UserStore.saveLoginUser(json, phone, "pass1234", "", 3)
    }

    /** The Messages tab's list (the one MainPagerAdapter gives tab 3), in a Hilt host activity. */
    private fun openMessagesTab(): RecyclerView {
        val main = Robolectric.buildActivity(ListHostActivity::class.java).setup().get()
        var list: RecyclerView? = null
        idleUntil {
            list = main.supportFragmentManager.fragments
                .filterIsInstance<ConversationListFragment>()
                .firstOrNull()?.view?.findViewById(R.id.conversation_list)
            list != null
        }
        return list!!.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
    }

    private fun RecyclerView.rowOf(text: String): View? {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }.firstOrNull {
            it.findViewById<TextView>(R.id.content)?.text?.contains(text) == true
        }
    }

    private fun receiveChat(peer: String, text: String, sentTime: Long = System.currentTimeMillis()) {
        val content = TextMessage.obtain("[chat]{\"msg\":\"$text\"}").apply { setExtra("{\"version\":\"7.0\"}") }
        InProcessImStore.get()
            .receive(Conversation.ConversationType.PRIVATE, peer, peer, content, sentTime)
    }

    private fun storedUnread(peer: String): Int {
        var count = -1
        RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, peer,
            object : RongIMClient.ResultCallback<Conversation>() {
                override fun onSuccess(conversation: Conversation?) {
                    count = conversation?.unreadMessageCount ?: 0
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            })
        idleUntil { count >= 0 }
        return count
    }

    @Test
    fun aChatInTheImStoreShowsAsARowWithItsUnreadCount() {
        logIn("13700000901")
        receiveChat("300", "hello from 300")

        val list = openMessagesTab()
        var row: View? = null
        idleUntil { row = list.rowOf("hello from 300"); row != null }

        assertNotNull(row)
        assertEquals("1", row!!.findViewById<TextView>(R.id.unread_number).text.toString())
        assertEquals(View.VISIBLE, row!!.findViewById<TextView>(R.id.unread_number).visibility)
    }

    @Test
    fun clearUnreadFromTheRowMenuClearsTheStoreAndTheBadge() {
        logIn("13700000902")
        receiveChat("301", "unread hello")
        assertEquals(1, storedUnread("301"))

        val list = openMessagesTab()
        var row: View? = null
        idleUntil { row = list.rowOf("unread hello"); row != null }
        row!!.performLongClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)

        idleUntil { storedUnread("301") == 0 }
        assertEquals(0, storedUnread("301"))
        idleUntil { list.rowOf("unread hello")?.findViewById<View>(R.id.unread_number)?.visibility == View.INVISIBLE }
        assertTrue(list.rowOf("unread hello")!!.findViewById<View>(R.id.unread_number).visibility == View.INVISIBLE)
    }

    @Test
    fun moreChatsThanOnePageAllArrive() {
        logIn("13700000903")
        val now = System.currentTimeMillis()
        val peers = (400 until 412).map { it.toString() }
        peers.forEachIndexed { i, peer -> receiveChat(peer, "page chat $i", now - 60_000L * (i + 1)) }

        val main = Robolectric.buildActivity(ListHostActivity::class.java).setup().get()
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<ConversationListFragment>().first()
        fun shownIds() = fragment.viewModel.conversationList.value.orEmpty().map { it.peerUser.imUserId }
        idleUntil { shownIds().containsAll(peers) }

        assertTrue(shownIds().containsAll(peers))
    }
}
