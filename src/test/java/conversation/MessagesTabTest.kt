/*
 * Fills the in-process IM store with chats, opens MainActivity's Messages tab, and checks both the
 * rows the list binds and the state the store keeps after row menu actions. receiveChat puts a
 * message into the store as if a peer sent it. rowOf forces the list to lay out and finds a row by
 * its message text. stored reads a conversation back through RongIMClient, and menu pairs a long
 * press with a pick in the dialog that opens. Each test signs in its own account before opening
 * the tab.
 */
package conversation

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.social.OnGetIdentityEvent
import backend.BackendServer
import com.welvidor.natives.ivp.IvpApplication
import com.welvidor.natives.ivp.mainpage.MainActivity
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.rongim.R
import io.rong.imlib.InProcessImStore
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.message.TextMessage
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/**
 * The Messages tab of the main page under the manifest's IvpApplication: chats of the IM store as
 * rows with their unread counts, a message arriving while the tab is open, paging, and the row
 * menu's pin, clear unread and delete.
 */
@RunWith(RobolectricTestRunner::class)
class MessagesTabTest {
    private lateinit var backend: BackendServer
    /**
     * The only activity a test opens; tearDown destroys it when it is set.
     */
    private var main: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        backend = BackendSession.open()
        // Without this reset, chats received in an earlier test would show up as extra rows.
        InProcessImStore.get().reset()
        (RuntimeEnvironment.getApplication() as IvpApplication).mSdkInitializer.connectRongIM()
        // Drops the identity posted by the previous test, so the tab sees only the one that logIn
        // posts.
        EventBus.getDefault().removeAllStickyEvents()
    }

    @After
    fun tearDown() {
        main?.pause()?.stop()?.destroy()
        BackendSession.close()
    }

    /**
     * The same polling as the greeting tests but with a 10 s wall limit: at least one pass of 50
     * ms looper time plus a 10 ms sleep, ending on done() or the deadline without failing.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    private fun logIn(n: Int) {
        // For n = 101 the phone is 13415001010; each test uses its own n, so no two tests share an
        // account.
        BackendSession.logIn(backend, "134150%04d0".format(n))
        EventBus.getDefault().postSticky(OnGetIdentityEvent(1))
    }

    /** The main page's Messages tab: its list fragment. */
    private fun openMessagesTab(): ConversationListFragment {
        // Stored in main before the tab is clicked, so the activity is destroyed even if a wait
        // below fails.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()
        activity.findViewById<View>(R.id.action_page_message).performClick()
        var fragment: ConversationListFragment? = null
        idleUntil {
            // A fragment counts only once its view exists, because rowOf calls requireView on it.
            fragment = activity.supportFragmentManager.fragments.filterIsInstance<ConversationListFragment>().firstOrNull { it.view != null }
            fragment != null
        }
        return fragment!!
    }

    /**
     * Measures and lays out the list at 1080 by 4000 px so it binds rows. Returns the first bound
     * row whose content text contains text, or null when none does or the row lies below that
     * height.
     */
    private fun ConversationListFragment.rowOf(text: String): View? {
        val list = requireView().findViewById<RecyclerView>(R.id.conversation_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.children.firstOrNull { it.findViewById<TextView>(R.id.content)?.text?.contains(text) == true }
    }

    private fun receiveChat(peer: String, text: String, sentTime: Long = System.currentTimeMillis()) {
        // Wraps the text in the message body format the list reads and adds a version extra.
        val content = TextMessage.obtain("[chat]{\"msg\":\"$text\"}").apply { setExtra("{\"version\":\"7.0\"}") }
        // Peer is both the conversation target and the sender, so the chat looks like one received
        // from that peer; sentTime sets its place among the chats.
        InProcessImStore.get().receive(Conversation.ConversationType.PRIVATE, peer, peer, content, sentTime)
    }

    /**
     * getConversation answers through a callback, so the result is kept in locals and idleUntil
     * waits for either callback; an error or a timeout both yield null.
     */
    private fun stored(peer: String): Conversation? {
        var conversation: Conversation? = null
        var answered = false
        RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, peer,
            object : RongIMClient.ResultCallback<Conversation>() {
                override fun onSuccess(found: Conversation?) {
                    conversation = found
                    answered = true
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    answered = true
                }
            })
        idleUntil { answered }
        return conversation
    }

    /** Long-presses the row and picks the menu item: 0 pin, 1 clear unread, 2 delete. */
    private fun ConversationListFragment.menu(text: String, item: Int) {
        var row: View? = null
        idleUntil { row = rowOf(text); row != null }
        row!!.performLongClick()
        // Clicks the item in the latest AlertDialog, which is the one the long press just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
    }

    @Test
    fun aChatInTheImStoreShowsAsARowWithItsUnreadCount() {
        logIn(101)
        receiveChat("300", "hello from 300")

        val tab = openMessagesTab()
        var row: View? = null
        idleUntil { row = tab.rowOf("hello from 300"); row != null }

        // One received, unread message gives a badge of 1.
        assertEquals("1", row!!.findViewById<TextView>(R.id.unread_number).text.toString())
        assertEquals(View.VISIBLE, row!!.findViewById<TextView>(R.id.unread_number).visibility)
    }

    @Test
    fun aMessageArrivingWhileTheTabIsOpenBringsItsRow() {
        logIn(102)
        val tab = openMessagesTab()

        receiveChat("302", "just now")
        idleUntil { tab.rowOf("just now") != null }

        assertTrue(tab.rowOf("just now") != null)
    }

    @Test
    fun clearUnreadFromTheRowMenuClearsTheStoreAndTheBadge() {
        logIn(103)
        receiveChat("301", "unread hello")
        val tab = openMessagesTab()

        tab.menu("unread hello", 1)

        // The store is checked first, then the badge; a cleared badge is expected to be INVISIBLE,
        // not GONE.
        idleUntil { stored("301")!!.unreadMessageCount == 0 }
        assertEquals(0, stored("301")!!.unreadMessageCount)
        idleUntil { tab.rowOf("unread hello")?.findViewById<View>(R.id.unread_number)?.visibility == View.INVISIBLE }
        assertEquals(View.INVISIBLE, tab.rowOf("unread hello")!!.findViewById<View>(R.id.unread_number).visibility)
    }

    @Test
    fun pinFromTheRowMenuPutsTheChatOnTop() {
        logIn(104)
        // 303's chat is a minute older than 304's, so 303 coming first in the list can only be due
        // to the pin, not to being newest.
        receiveChat("303", "pin me", System.currentTimeMillis() - 60_000)
        receiveChat("304", "newer chat")
        val tab = openMessagesTab()

        tab.menu("pin me", 0)

        idleUntil { stored("303")!!.isTop }
        assertTrue(stored("303")!!.isTop)
        // Checks the view model's list rather than the bound rows; index 0 is the top of the list.
        idleUntil { tab.viewModel.conversationList.value?.firstOrNull()?.peerUser?.imUserId == "303" }
        assertEquals("303", tab.viewModel.conversationList.value!!.first().peerUser.imUserId)
    }

    @Test
    fun deleteFromTheRowMenuRemovesTheChat() {
        logIn(105)
        receiveChat("305", "delete me")
        val tab = openMessagesTab()

        tab.menu("delete me", 2)

        idleUntil { tab.rowOf("delete me") == null }
        assertNull(tab.rowOf("delete me"))
        // Passes whether the store dropped the conversation or kept it without a latest message.
        assertNull(stored("305")?.latestMessage)
    }

    @Test
    fun moreChatsThanOnePageAllArrive() {
        logIn(106)
        val now = System.currentTimeMillis()
        val peers = (400 until 412).map { it.toString() }
        // Twelve peers, 400 to 411; the i-th is sent i + 1 minutes ago, so peer 400 is one minute
        // old and peer 411 is twelve minutes old.
        peers.forEachIndexed { i, peer -> receiveChat(peer, "page chat $i", now - 60_000L * (i + 1)) }

        val tab = openMessagesTab()
        // Reads ids from the view model's list, not from bound rows, so chats below the 4000 px
        // frame still count.
        fun shownIds() = tab.viewModel.conversationList.value.orEmpty().map { it.peerUser.imUserId }
        idleUntil { shownIds().containsAll(peers) }

        assertTrue(shownIds().containsAll(peers))
    }
}
