/*
 * Checks that the real-name view model handles two failing backend requests. Each test builds the
 * view model directly and watches its LiveData. It drives the main looper until the awaited value
 * appears or a deadline passes. The status fetch must post null once, and a refused submit must
 * never fire the success event. setUp readies the app context, the ObjectBox store, the
 * BackendServer, the chat config and the RoomApi service in that order, and no user logs in here.
 */
package com.welvidor.natives.ivp.mainpage.realname

import android.app.Application
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import com.welvidor.ivp.core.api.model.RealNameInfo
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The real-name screen's requests to the backend stand-in, on their failure paths. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class RealNameViewModelTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        ObjectBoxStore.init(app)
        BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
        // The user store is cleared and, unlike the member and profile tests, nothing calls
        // BackendSession.logIn, so each test starts with no stored user.
        UserStore.clear()
    }

    @After
    fun tearDown() {
        // The store opened in setUp is closed so that the next test's ObjectBoxStore.init opens it
        // afresh.
        ObjectBoxStore.get().close()
    }

    /**
     * Alternates idling the main looper with a 20 ms sleep so that callbacks posted from other
     * threads get delivered. It returns silently on timeout, which leaves the test's assertions to
     * report the failure.
     */
    private fun idleUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun failedStatusFetchLeavesTheFormEmpty() {
        val posted = ArrayList<RealNameInfo?>()
        val viewModel = RealNameViewModel(UserInMemoryDatasource())
        // Every emission is recorded, so the size check below also proves that nothing posted
        // twice.
        viewModel.realNameInfo.observeForever { posted.add(it) }

        idleUntil { posted.isNotEmpty() }

        // The failed fetch posts null rather than a stale status.
        assertEquals(1, posted.size)
        assertNull(posted[0])
    }

    @Test
    fun refusedSubmitDoesNotCloseTheScreen() {
        val viewModel = RealNameViewModel(UserInMemoryDatasource())
        var submitted = false
        viewModel.submitSuccessEvent.observeForever { submitted = true }

        // The argument values only need to form a complete submit call.
        viewModel.submitRealName("张三", "110101199003074514", "http://127.0.0.1/f.jpg", "http://127.0.0.1/b.jpg")
        // The refused request settles well within this time; no success event may arrive.
        idleUntil(3_000) { submitted }

        // The wait above spins the full 3,000 ms when no event comes, so false here means no
        // success event arrived within that window.
        assertEquals(false, submitted)
    }
}
