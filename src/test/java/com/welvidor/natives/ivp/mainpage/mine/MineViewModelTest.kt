/*
 * Tests MineViewModel directly against a backend started here by hand rather than through
 * BackendSession.open. setUp sets up the context, the store, the backend, the chat config and the
 * API service in the same order open uses. Login goes through BackendSession.logIn, and the tests
 * then check the profile and balances and how invitation codes are handled.
 */
package com.welvidor.natives.ivp.mainpage.mine

import android.app.Application
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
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

/** The Mine tab's data: the signed-in user's profile and balances from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class MineViewModelTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        ObjectBoxStore.init(app)
        backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        // The API service is reset after the backend has started, so later requests go to this
        // test's backend.
        RoomApi.resetService()
    }

    @After
    fun tearDown() {
        // Only the store is closed here; UserStore is not cleared, unlike BackendSession.close.
        ObjectBoxStore.get().close()
    }

    private fun logIn(phone: String): Int = BackendSession.logIn(backend, phone)

    private fun idleUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun showsTheSignedInUsersProfileAndBalance() {
        val uid = logIn("13700000001")
        // setBalance(uid, 1200, 300) is expected back as coinAmount 1200 and diamondNum 300.
        backend.setBalance(uid, 1200, 300)
        val viewModel = MineViewModel()

        viewModel.loadUserInfo()
        viewModel.loadCoinAmount()
        // The wait covers userInfo and diamondNum, and coinAmount is asserted once both have
        // arrived.
        idleUntil { viewModel.userInfo.value != null && viewModel.diamondNum.value != null }

        assertEquals("13700000001", viewModel.userInfo.value!!.mobileNo)
        assertEquals(1200L, viewModel.coinAmount.value)
        assertEquals(300L, viewModel.diamondNum.value)
    }

    @Test
    fun emptyInvitationCodeIsNotSent() {
        val uid = logIn("13700000002")
        val viewModel = MineViewModel()

        viewModel.bindInvitationCode("")
        // The condition is never true, so this always waits the full second, which gives any
        // request the blank code might send time to reach the backend.
        idleUntil(1_000) { false }

        assertNull(viewModel.bindInvitationCodeSuccessEvent.value)
        assertEquals("", backend.accountByPhone("13700000002").invitedBy)
        assertEquals(uid, UserStore.getUid())
    }

    @Test
    fun unknownInvitationCodeIsRefused() {
        logIn("13700000003")
        val viewModel = MineViewModel()

        viewModel.bindInvitationCode("NOSUCHCODE")
        // No success is expected, so this normally waits the full 3 s before the checks run.
        idleUntil(3_000) { viewModel.bindInvitationCodeSuccessEvent.value != null }

        assertNull(viewModel.bindInvitationCodeSuccessEvent.value)
        assertEquals("", backend.accountByPhone("13700000003").invitedBy)
    }
}
