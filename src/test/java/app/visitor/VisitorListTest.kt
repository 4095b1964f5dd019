/*
 * Logs two users into a BackendServer and records a visit of the first to the second. It then
 * fetches the visitor page through ServiceProvider.audioService and binds its first entry in
 * VisitorAdapter. Binding the same row twice shows the masking rule: outside anonymous mode the
 * nickname is replaced by a fixed masked text, and after setAnonymous(true) the visitor's nickname
 * is shown.
 */
package app.visitor

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import com.welvidor.ivp.core.api.model.VisitorListResponse
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import xiyuan.yiqizhumeng.com.R

/**
 * The visitor list: the page the visitor screen asks the backend stand-in for, shown in its rows;
 * a viewer who is not authenticated sees masked rows unless the list is in member (anonymous) mode.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class VisitorListTest {
    private lateinit var backend: BackendServer
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        ObjectBoxStore.init(app)
        backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
    }

    @After
    fun tearDown() {
        ObjectBoxStore.get().close()
    }

    @Test
    fun visitorListLoadsAndMasksForANonMember() {
        val visitorUid = BackendSession.logIn(backend, "13700000041")
        // The request below names no user. The visit is recorded for the account logged in last,
        // and the page that comes back holds its one visitor.
        val uid = BackendSession.logIn(backend, "13700000042")
        backend.addVisit(uid, visitorUid)
        var page: VisitorListResponse? = null
        val params = hashMapOf<String, Any>("page" to 1, "pageNum" to 10)
        // The request asks for page 1 with 10 entries. EmptyResponseMapper turns the response into
        // the page, and the error callback rethrows whatever fails.
        ServiceProvider.audioService.getVisitorList(ServiceProvider.createRequestBody(params))
            .compose(EmptyResponseMapper())
            .subscribe({ page = it }, { throw it })
        // Idles the main looper every 10 ms for up to 10 s until the subscriber has stored the
        // page. If it never came, page!! below fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (page == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }

        val adapter = VisitorAdapter()
        adapter.addAll(page!!.viewList)
        // One view holder, with a FrameLayout on the application context as its parent, is bound
        // twice to compare the masked text with the anonymous-mode text.
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        adapter.onBindViewHolder(holder, 0)
        val masked = holder.itemView.findViewById<TextView>(R.id.nickname).text.toString()
        adapter.setAnonymous(true)
        adapter.onBindViewHolder(holder, 0)

        assertEquals(1, adapter.itemCount)
        assertEquals("Ta偷偷地查看了你", masked)
        // In anonymous mode the row shows the nickname the backend gave the visitor: the fixed
        // prefix followed by the visitor's uid.
        assertEquals("用户$visitorUid", holder.itemView.findViewById<TextView>(R.id.nickname).text.toString())
    }
}
