package app.conversation

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.common.AppContext
import app.common.ObjectBoxStore
import app.remark.RemarkRepository
import app.social.ReportRepository
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import com.welvidor.ivp.core.data.HashMapTypeConverter
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.ivp.core.data.User
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.ivp.core.data.dao.AppDatabase
import com.welvidor.rongim.R
import io.rong.imlib.InProcessImStore
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import `is`.UserStateRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The chat's message list: a text the user sends comes back from the IM store as the server's
 * copy, a text or image the peer sends arrives through the store, and they show as rows of
 * MessageListAdapter, the own one on the own side and the peer's on the peer side.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class MessageListTest {
    private lateinit var db: AppDatabase
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContext.init(app)
        ObjectBoxStore.init(app)
        val backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        InProcessImStore.get().reset()
        val account = backend.addAccount("13800000031", "secret")
        account.imKey = "im-key-31"
        UserStore.save(User().apply {
            uid = account.uid
            imToken = "im-key-31"
        })
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java)
            .addTypeConverter(HashMapTypeConverter())
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun tearDown() {
        db.close()
        ObjectBoxStore.get().close()
        BackendServer.stop()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private lateinit var adapter: MessageListAdapter
    private lateinit var list: RecyclerView

    /** The chat with user 300 as the chat screen wires it: IM stream -> view model -> list. */
    private fun openChat(): ConversationViewModel {
        val viewModel = ConversationViewModel(
            SavedStateHandle(mapOf("target_user" to IMUser(id = 300, imUserId = "300", nickname = "Mei"))),
            app.resources,
            RemarkRepository(db.remarkDao),
            ReportRepository(),
            UserStateRepository(),
            UserInMemoryDatasource(),
            app.getSharedPreferences("message_list_test", 0),
            db.localUserInfoDao,
        )
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        adapter = MessageListAdapter("300", false)
        list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = this@MessageListTest.adapter
        }
        activity.setContentView(list)
        // New messages of this chat go to the view model, and its message stream feeds the list.
        RongIMClient.setOnReceiveMessageListener(object : RongIMClient.OnReceiveMessageWrapperListener() {
            override fun onReceived(message: Message?, left: Int, hasPackage: Boolean, offline: Boolean): Boolean {
                message?.let { viewModel.addMessage(it) }
                return false
            }
        })
        viewModel.message.observe(activity) { message -> convertMessage(message)?.let { adapter.appendMessage(it) } }
        return viewModel
    }

    private fun peerSends(text: String, extra: String?) {
        InProcessImStore.get().receive(
            Conversation.ConversationType.PRIVATE, "300", "300",
            TextMessage.obtain(text).apply { setExtra(extra) },
            System.currentTimeMillis(),
        )
    }

    private fun layOut() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    @Test
    fun sentAndReceivedTextsShowOnTheirSides() {
        val viewModel = openChat()

        viewModel.sendTextMessage("hello")
        waitFor { adapter.data.size == 1 }
        peerSends("[chat]{\"msg\":\"hi there\"}", "{\"version\":\"7.0\"}")
        waitFor { adapter.data.size == 2 }

        layOut()
        // Two messages and the user card row after them.
        assertEquals(3, adapter.itemCount)
        val mine = list.getChildAt(0)
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.mine_container).visibility)
        assertEquals(View.GONE, mine.findViewById<View>(R.id.peer_container).visibility)
        assertEquals("hello", mine.findViewById<TextView>(R.id.mine_message_content).text.toString())
        val peer = list.getChildAt(1)
        assertEquals(View.VISIBLE, peer.findViewById<View>(R.id.peer_container).visibility)
        assertEquals(View.GONE, peer.findViewById<View>(R.id.mine_container).visibility)
        assertEquals("hi there", peer.findViewById<TextView>(R.id.peer_message_content).text.toString())
    }

    @Test
    fun receivedImageShowsAsAnImageRow() {
        openChat()

        peerSends("[imag]{\"url\":\"http://127.0.0.1:${BackendServer.PORT}/cos/ivp-media/a.png\"}", "{\"version\":\"7.0\"}")
        waitFor { adapter.data.size == 1 }

        layOut()
        val row = list.getChildAt(0)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.peer_image).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.peer_message_container).visibility)
    }
}
