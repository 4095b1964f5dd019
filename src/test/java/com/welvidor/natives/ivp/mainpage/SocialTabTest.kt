/*
 * Drives the main page's Social tab through MainPage against a backend started fresh for each
 * test. Each test seeds accounts, states or gifts, opens a page for a phone number, selects a tab
 * and then polls with idleUntil until the fragment now shown has filled the view it checks. setUp
 * must run BackendSession.open before any page exists. tearDown closes the page held in the page
 * field and only then closes the session, so a test that opens a page must store it there to have
 * it destroyed.
 */
package com.welvidor.natives.ivp.mainpage

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.social.DatingListFragment
import app.audio.social.NearbyAdapter
import app.audio.social.NearbyFragment
import app.audio.social.SocialBannerFragment
import app.audio.social.VoiceMatchFragment
import app.ralsania.StateListFragment
import backend.BackendServer
import com.google.android.material.tabs.TabLayout
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.audio.entry.SocialBannerView
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.rongim.conversation.ConversationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main page's Social tab: its pages under their titles, the match banners and the message wall. */
@RunWith(RobolectricTestRunner::class)
class SocialTabTest {
    private lateinit var backend: BackendServer
    /**
     * Stays null until a test stores its page here. tearDown closes it only when set, which is why
     * the identity-2 page in the banner test is closed by its own finally block instead.
     */
    private var page: MainPage? = null

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() {
        // The page is closed before the session, so the activity is gone before the user is
        // cleared and the store is closed underneath it.
        page?.close()
        BackendSession.close()
    }

    @Test
    fun theNearbyAndVoiceMatchPagesShowUnderTheirTitles() {
        val other = backend.addAccount("13414000201", "pw000201")
        // The seeded state gives the VoiceMatch page's state list content, and the itemCount > 0
        // wait on the third tab depends on that.
        backend.addState(other.uid, "一起看电影吗")
        val page = MainPage(backend, "13414000202").also { this.page = it }
        val tabs = page.activity.findViewById<TabLayout>(R.id.social_tabs)
        // The titles fix the tab indexes: the selects below use 1 for the Nearby page and 2 for
        // the VoiceMatch page.
        assertEquals(listOf("推荐", "附近", "速配"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        tabs.getTabAt(1)!!.select()
        // The elvis operator binds tighter than the comparison, so a fragment, list or adapter
        // that is not there yet counts as 0 and the wait goes on until the list has at least one
        // row.
        assertTrue(page.idleUntil { page.view<RecyclerView>(page.shown<NearbyFragment>(), R.id.recycler_dating)?.adapter?.itemCount ?: 0 > 0 })
        assertNotNull(page.view<SocialBannerView>(page.shown<SocialBannerFragment>(), R.id.banner_view)!!.userBannerView)

        tabs.getTabAt(2)!!.select()
        assertTrue(page.idleUntil { page.view<RecyclerView>(page.shown<StateListFragment>(), R.id.recycler_view)?.adapter?.itemCount ?: 0 > 0 })
        assertTrue(page.view<View>(page.shown<VoiceMatchFragment>(), R.id.host_banner_view)!!.isShown)
    }

    @Test
    fun aNearbyAvatarOpensTheChat() {
        val other = backend.addAccount("13414000203", "pw000203")
        val page = MainPage(backend, "13414000204").also { this.page = it }
        page.activity.findViewById<TabLayout>(R.id.social_tabs).getTabAt(1)!!.select()
        // Declared as a function so that each poll looks up the shown fragment and its list again,
        // because neither may exist when the wait starts.
        fun list() = page.view<RecyclerView>(page.shown<NearbyFragment>(), R.id.recycler_dating)
        assertTrue(page.idleUntil { list()?.findViewHolderForAdapterPosition(0) != null })

        list()!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.avatar).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var chat: android.content.Intent? = null
        // A started intent is reported only once, so chat keeps the first one found. Both the
        // activity's shadow and the application's are checked because the click may start the chat
        // from either context.
        assertTrue(page.idleUntil { (chat ?: shadowOf(page.activity).nextStartedActivity ?: app.nextStartedActivity)?.also { chat = it } != null })
        assertEquals(ConversationActivity::class.java.name, chat!!.component!!.className)
    }

    @Test
    fun theNearbyPageAlsoListsUsersWhoHaveSignedInBefore() {
        // The account is marked as not new, so the test covers users who have signed in before
        // rather than only new sign-ups.
        val other = backend.addAccount("13414000210", "pw000210").apply { isNew = false }
        val page = MainPage(backend, "13414000211").also { this.page = it }
        page.activity.findViewById<TabLayout>(R.id.social_tabs).getTabAt(1)!!.select()
        // A missing list or an adapter of another type gives an empty list, so the wait keeps
        // polling instead of throwing.
        fun listed() = (page.view<RecyclerView>(page.shown<NearbyFragment>(), R.id.recycler_dating)?.adapter as? NearbyAdapter)?.currentList.orEmpty()
        assertTrue(page.idleUntil { listed().any { it.item.userId == other.uid } })
    }

    @Test
    fun theBannerFollowsTheIdentityAndShowsTheTaskDot() {
        // This page opens with identity 2 and is closed in finally before the second page opens,
        // so it is destroyed even if its assertion fails.
        val host = MainPage(backend, "13414000205", identity = 2)
        try {
            assertTrue(host.idleUntil { host.view<SocialBannerView>(host.shown<DatingListFragment>(), R.id.social_banner)?.hostBannerView != null })
        } finally {
            host.close()
        }
        // A task done and its award not taken yet: the task entry shows its red dot.
        backend.finishFemaleTask(backend.addAccount("13414000206", "pw").uid, 12)
        val page = MainPage(backend, "13414000206").also { this.page = it }
        assertTrue(page.idleUntil { page.view<SocialBannerView>(page.shown<DatingListFragment>(), R.id.social_banner)?.userBannerView != null })

        page.activity.findViewById<TabLayout>(R.id.social_tabs).getTabAt(1)!!.select()
        // isShown on a missing view yields null, and comparing with true makes that count as not
        // shown.
        assertTrue(page.idleUntil { page.view<View>(page.shown<SocialBannerFragment>(), R.id.fl)?.isShown == true })
    }

    @Test
    fun theMessageWallShowsTheLatestGift() {
        val sender = backend.addAccount("13414000207", "pw000207")
        val receiver = backend.addAccount("13414000208", "pw000208")
        backend.addGift("7", "玫瑰", 30)
        backend.putGiftOnWall(sender.uid, receiver.uid, "7", 2)
        val page = MainPage(backend, "13414000209").also { this.page = it }

        // The match is exact, newline included. The wall is read only after this text appears, by
        // which time the wall's view exists.
        assertTrue(page.idleUntil { page.view<TextView>(page.shown<DatingListFragment>(), R.id.count_down)?.text == "锁定\n30秒" })
        val wall = page.view<View>(page.shown<DatingListFragment>(), R.id.message_wall)!!
        assertTrue(wall.isShown)
        // The line is written once the gift's icon has loaded from the backend.
        assertTrue(page.idleUntil { wall.findViewById<TextView>(R.id.content).text.contains("玫瑰") })
    }
}
