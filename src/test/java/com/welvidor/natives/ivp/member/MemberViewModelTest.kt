/*
 * Tests MemberViewModel directly against the BackendServer with a logged-in user. One test loads
 * the VIP and SVIP cards, and the other counts visits seeded on the backend. Each test calls a
 * load method and then idles the main looper until the matching LiveData has a value. setUp logs
 * in after RoomApi.resetService so that requests reach the new server.
 */
package com.welvidor.natives.ivp.member

import android.app.Application
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.natives.ivp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The member page's offers and the visitor count, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class MemberViewModelTest {
    private lateinit var backend: BackendServer
    /**
     * The logged-in user's uid, set in setUp, for seeding visits against.
     */
    private var uid = 0

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        ObjectBoxStore.init(app)
        backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
        // UserStore is not cleared first here, unlike RealNameViewModelTest; the login itself sets
        // the current user.
        uid = BackendSession.logIn(backend, "13700000031")
    }

    @After
    fun tearDown() {
        ObjectBoxStore.get().close()
    }

    private fun idleUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun memberPageShowsTheVipAndSvipOffers() {
        val viewModel = MemberViewModel(UserInMemoryDatasource())

        viewModel.loadMemberInfo()
        // memberList stays null until the response is posted, so non-null marks the load as done.
        idleUntil { viewModel.memberList.value != null }

        val cards = viewModel.memberList.value!!.memberCardList
        assertEquals(2, cards.size)
        assertEquals(3000, cards[0].price)
        assertEquals(6800, cards[1].price)
        // A freshly created account has 0 remaining member days on the VIP card.
        assertEquals(0, cards[0].remainDays)
    }

    @Test
    fun visitorCountComesFromTheVisits() {
        // Visitor uids 100 and 101 are only recorded as visits, and the count needs no accounts
        // behind them.
        backend.addVisit(uid, 100)
        backend.addVisit(uid, 101)
        val viewModel = MemberViewModel(UserInMemoryDatasource())

        viewModel.loadVisitorInfo()
        idleUntil { viewModel.viewNum.value != null }

        assertEquals(2, viewModel.viewNum.value)
        // With two visits and none seen before, both the total and the new-visit count come to 2.
        assertEquals(2, viewModel.viewAdd.value)
        // The account is not a member, so the title offers to open membership.
        assertEquals(R.string.open_member, viewModel.titleRes.value)
    }
}
