package app.conversation

import android.app.Application
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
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
import conversation.ConversationListFragment2
import io.rong.imlib.InProcessImStore
import io.rong.message.TextMessage
import `is`.UserStateRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** A text sent in a chat goes through the backend to the IM store and shows in the conversation list. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ConversationSendTest {
    private lateinit var db: AppDatabase
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContext.init(app)
        ObjectBoxStore.init(app)
        val backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        InProcessImStore.get().reset()
        val account = backend.addAccount("13800000021", "secret")
        account.imKey = "im-key-21"
        UserStore.save(User().apply {
            uid = account.uid
            imToken = "im-key-21"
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
    }

    private fun chatWith(peer: IMUser) = ConversationViewModel(
        SavedStateHandle(mapOf("target_user" to peer)),
        app.resources,
        RemarkRepository(db.remarkDao),
        ReportRepository(),
        UserStateRepository(),
        UserInMemoryDatasource(),
        app.getSharedPreferences("conversation_test", 0),
        db.localUserInfoDao,
    )

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun sentTextReachesTheStoreAndTheConversationList() {
        val viewModel = chatWith(IMUser(id = 200, imUserId = "200", nickname = "Lin"))

        viewModel.sendTextMessage("hello")

        waitFor { storedText() != null }
        assertEquals("[chat]hello", storedText())

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ConversationListFragment2.newInstance(conversation.ConversationType.OUT_ROOM.value))
            .commitNow()
        val list = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        waitFor { list.adapter!!.itemCount > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0) as TextView
        assertTrue(row.text.toString().contains("hello"))
    }

    @Test
    fun emptyTextIsNotSent() {
        val viewModel = chatWith(IMUser(id = 201, imUserId = "201"))

        viewModel.sendTextMessage("")

        repeat(10) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(null, storedText("201"))
    }

    /** The last text of the conversation with the peer, as the store keeps it; null when there is none. */
    private fun storedText(peer: String = "200"): String? {
        var text: String? = null
        var answered = false
        io.rong.imlib.RongIMClient.getInstance().getConversationList(
            object : io.rong.imlib.RongIMClient.ResultCallback<List<io.rong.imlib.model.Conversation>>() {
                override fun onSuccess(list: List<io.rong.imlib.model.Conversation>?) {
                    text = (list?.firstOrNull { it.targetId == peer }?.latestMessage as? TextMessage)?.content
                    answered = true
                }

                override fun onError(errorCode: io.rong.imlib.RongIMClient.ErrorCode?) {
                    answered = true
                }
            })
        while (!answered) ShadowLooper.idleMainLooper()
        return text
    }
}
