/*
 * Runs the main page's bottom tabs against an in-process BackendServer that is opened before and
 * closed after every test. Each test seeds accounts or states first, then builds a MainPage, which
 * adds and logs in its own account and starts MainActivity. It then selects tabs and polls with
 * idleUntil until the resumed fragment of that tab shows the seeded data. The page is kept in a
 * field so tearDown can still close it after a failed assertion.
 */
package com.welvidor.natives.ivp.mainpage

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.audio.social.DatingListFragment
import app.call.CallPhones
import app.call.CallPhones.laidOut
import app.mine.MineFragment
import app.ralsania.StateListFragment
import backend.BackendServer
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import conversation.ConversationListFragment
import fate.FateFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The main page's five tabs under the manifest's IvpApplication: each opens and shows its content;
 * the Fate tab shows once the account's basic info (v1/user/basic, read at the page's start) offers it.
 */
@RunWith(RobolectricTestRunner::class)
class MainPageTabsTest {
    private lateinit var backend: BackendServer
    /**
     * Nullable because a test can fail before its page is built; tearDown then skips close and
     * only shuts the backend.
     */
    private var page: MainPage? = null

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() {
        page?.close()
        BackendSession.close()
    }

    @Test
    fun eachTabShowsItsContent() {
        val other = backend.addAccount("13414000101", "pw000101")
        // The state belongs to an account other than the signed-in one, so the Moments feed has a
        // row to count without the user posting anything.
        backend.addState(other.uid, "今天天气不错")
        val page = MainPage(backend, "13414000102").also { this.page = it }
        // The nickname changes on the backend after the page has started, and the Mine check
        // expects "小明", so that value has to come from a read made when Mine is shown.
        backend.accountByUid(page.uid).nickName = "小明"

        // A missing fragment, view or adapter counts as zero items, so polling goes on instead of
        // throwing while the first tab is still loading.
        assertTrue(page.idleUntil { page.view<RecyclerView>(page.shown<DatingListFragment>(), R.id.recycler_view)?.adapter?.itemCount ?: 0 > 0 })
        page.select(R.id.action_page_state)
        assertTrue(page.idleUntil { page.view<RecyclerView>(page.shown<StateListFragment>(), R.id.recycler_view)?.adapter?.itemCount ?: 0 > 0 })
        page.select(R.id.action_page_message)
        // The message tab is only checked to be resumed; no content is waited for.
        assertNotNull(page.shown<ConversationListFragment>())

        // The Fate tab is offered from the page's start, before Mine is opened.
        assertTrue(page.idleUntil { page.nav().menu.findItem(R.id.action_page_fate).isVisible })
        page.select(R.id.action_page_mine)
        // Matched by exact text equality, so any other nickname or a still-empty view keeps the
        // poll going until the 10 s limit.
        assertTrue(page.idleUntil { page.view<TextView>(page.shown<MineFragment>(), R.id.tvNickname)?.text == "小明" })
        page.select(R.id.action_page_fate)
        // Exact text expected for a new account that has had no responses today.
        assertTrue(page.idleUntil { page.view<TextView>(page.shown<FateFragment>(), R.id.response_times_text)?.text == "今日已有0次回应" })
    }

    @Test
    fun aHostIsOfferedNoFateTab() {
        val page = MainPage(backend, "13414000103", identity = 2).also { this.page = it }
        // The account is already a host after construction with identity 2; the flag is set again
        // on the backend directly.
        backend.setHost(page.uid, true)

        page.select(R.id.action_page_mine)
        assertTrue(page.idleUntil { page.view<TextView>(page.shown<MineFragment>(), R.id.tvUserId)?.text == "ID：${page.uid}" })
        // Checked once, with no polling, after Mine has shown the user's ID, which gives the
        // page's start time to read the account info that decides the Fate item.
        assertEquals(false, page.nav().menu.findItem(R.id.action_page_fate).isVisible)
    }

    /** A host's task row that jumps to Mine (真人认证) selects 我的 on the running main page; no second page opens. */
    @Test
    fun aTaskRowsJumpOpensMineOnTheSameMainPage() {
        val page = MainPage(backend, "13414000104", identity = 2).also { this.page = it }
        page.select(R.id.action_page_message)
        // Yields the task list's children, or an empty list when any view on the way is missing,
        // so rows() can be polled before the list exists.
        fun rows() = page.view<RecyclerView>(page.shown<ConversationListFragment>(), R.id.conversation_list)?.laidOut()
            ?.findViewById<RecyclerView>(R.id.task_list)?.children?.toList().orEmpty()
        fun title(row: View) = row.findViewById<TextView>(R.id.task_name).text.toString()
        assertTrue(page.idleUntil { rows().size == 3 })
        // Order matters: the titles must match this list exactly, top to bottom.
        assertEquals(listOf("头像", "真人认证", "语音签名"), rows().map(::title))

        rows().first { title(it) == "真人认证" }.performClick()
        // Takes the activity the click started; assertSame then requires that it is the running
        // main page itself, not a new instance.
        val opened = CallPhones.openNext(page.controller)

        assertSame(page.activity, opened.get())
        assertEquals(R.id.action_page_mine, page.nav().selectedItemId)
    }
}
