/*
 * Tests the Moments tab's flows against an in-process backend: the two feeds, liking and reporting
 * from a row, the detail screen's comments and paging, the per-user feeds and publishing. Each
 * test seeds the backend, builds a MainPage and selects the tab. It finds rows by their visible
 * text through feed() and texts(). Screens started by a click are caught by open(), which reads
 * the next started intent, builds that activity in Robolectric, runs the checks and destroys it.
 * Every result is checked on both sides: on screen and, where the action writes, in the backend's
 * stored states, comments or reports.
 */
package com.welvidor.natives.ivp.mainpage

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mine.MineFragment
import app.ralsania.SocialPageType
import app.ralsania.StateListFragment
import backend.BackendServer
import com.google.android.material.tabs.TabLayout
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.natives.ivp.profile.SocialProfileActivity
import com.welvidor.natives.ivp.ralsania.UserStateListActivity
import com.welvidor.natives.ivp.statedetail.StateDetailActivity
import com.welvidor.natives.ivp.statepublish.StatePublishActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Moments tab: its feeds, liking and reporting a state, its detail with comments, publishing. */
@RunWith(RobolectricTestRunner::class)
class MomentsTabTest {
    private lateinit var backend: BackendServer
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

    /**
     * Both feeds can exist at once; only the resumed StateListFragment whose "state_list" argument
     * equals the enum's name matches, so NORMAL and FOLLOW are told apart.
     */
    private fun MainPage.feed(type: SocialPageType = SocialPageType.NORMAL): View? = fragments()
        .filterIsInstance<StateListFragment>().firstOrNull { it.isResumed && it.arguments?.getString("state_list") == type.name }?.view

    /** Opens the activity of the given class that [from] (or the app) started last, runs [body] on it, and closes it. */
    private fun <T : Activity> MainPage.open(cls: Class<T>, from: Activity, body: (T) -> Unit) {
        // Kept across polls so an intent already found is not lost when the started-activity
        // queues have been drained.
        var intent: Intent? = null
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue(idleUntil {
            // Drains started intents from the activity, falling back to the application once the
            // activity has none; the sequence ends at the first null. Intents for other classes
            // are consumed and dropped on the way.
            intent != null || generateSequence { shadowOf(from).nextStartedActivity ?: app.nextStartedActivity }
                .firstOrNull { it.component?.className == cls.name }?.also { intent = it } != null
        })
        // Robolectric does not launch started activities, so the found intent is built into a real
        // activity here.
        val controller = Robolectric.buildActivity(cls, intent).setup()
        try {
            body(controller.get())
        } finally {
            // In finally so a failed assertion inside body still tears the activity down.
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun theFollowingFeedListsOnlyFollowedAuthors() {
        val followed = backend.addAccount("13414000501", "pw")
        val other = backend.addAccount("13414000502", "pw")
        backend.addState(followed.uid, "关注的人说")
        backend.addState(other.uid, "路人说")
        val page = MainPage(backend, "13414000503").also { this.page = it }
        // The follow is added after the page has started, so the Following feed must read it when
        // its tab is selected.
        backend.followsOf(page.uid).add(followed.uid)

        page.select(R.id.action_page_state)
        assertTrue(page.idleUntil { page.texts(page.feed()).containsAll(listOf("关注的人说", "路人说")) })
        // Tab index 1 is the one whose feed the next check expects to be FOLLOW.
        page.activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        assertTrue(page.idleUntil { page.texts(page.feed(SocialPageType.FOLLOW)).contains("关注的人说") })
        // Checked once, without polling, after the followed author's state is already shown in
        // that feed.
        assertEquals(false, page.texts(page.feed(SocialPageType.FOLLOW)).contains("路人说"))
    }

    @Test
    fun aStateIsLikedAndReportedFromTheFeed() {
        val author = backend.addAccount("13414000504", "pw")
        backend.addState(author.uid, "求点赞")
        val page = MainPage(backend, "13414000505").also { this.page = it }
        page.select(R.id.action_page_state)
        // Only attached children of the RecyclerView are searched, so the row must be laid out and
        // on screen to be found.
        fun row(): View? = page.feed()?.findViewById<RecyclerView>(R.id.recycler_view)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { page.texts(it).contains("求点赞") }
        }
        assertTrue(page.idleUntil { row() != null })
        // single() fails unless the author has exactly one state.
        val stateId = backend.statesOf(author.uid).single().get("id").asInt

        row()!!.findViewById<View>(R.id.item_state_like).performClick()
        // The like is confirmed on the backend: likeNum must reach 1 after a single click.
        assertTrue(page.idleUntil { backend.statesOf(author.uid).single().get("likeNum").asInt == 1 })
        row()!!.findViewById<View>(R.id.item_state_more).performClick()
        // The result is not asserted; if no dialog shows, the next line fails instead.
        page.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        page.texts(ShadowDialog.getLatestDialog().window!!.decorView).let { assertTrue(it.contains("举报")) }
        // Depth-first search for a TextView whose text is exactly "举报"; returns the first match or
        // null.
        fun find(v: View): View? = if (v is TextView && v.text == "举报") v else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        // The report is stored per state id and reporter, so the signed-in user's uid is checked.
        assertTrue(page.idleUntil { backend.isStateReported(stateId, page.uid) })
    }

    @Test
    fun theDetailShowsTheCommentsAndTakesOne() {
        val author = backend.addAccount("13414000506", "pw")
        backend.addState(author.uid, "周末去爬山")
        val stateId = backend.statesOf(author.uid).single().get("id").asInt
        // Added before the page starts, by the state's own author rather than the signed-in user.
        backend.addComment(author.uid, stateId, "一起吗")
        val page = MainPage(backend, "13414000507").also { this.page = it }
        // The own comment shows with the user's info, which the main page's start has loaded.
        page.select(R.id.action_page_state)
        fun row(): View? = page.feed()?.findViewById<RecyclerView>(R.id.recycler_view)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { page.texts(it).contains("周末去爬山") }
        }
        assertTrue(page.idleUntil { row() != null })

        row()!!.findViewById<View>(R.id.item_state_comment).performClick()
        // The comment button starts StateDetailActivity from the main activity, and open() builds
        // it from that intent.
        page.open(StateDetailActivity::class.java, page.activity) { detail ->
            assertTrue(page.idleUntil { page.texts(detail.window.decorView).any { it.contains("一起吗") } })
            detail.findViewById<EditText>(R.id.comment_input).setText("算我一个")
            detail.findViewById<View>(R.id.send_button).performClick()
            assertTrue(page.idleUntil { page.texts(detail.window.decorView).any { it.contains("算我一个") } })
        }
        // The backend keeps both comments in order; the second one was posted by the signed-in
        // user through the send button.
        assertEquals(listOf("一起吗", "算我一个"), backend.commentsOf(stateId).map { it.get("content").asString })
    }

    @Test
    fun scrollingTheDetailAddsTheNextPageOfCommentsBelowTheFirst() {
        val author = backend.addAccount("13414000511", "pw")
        backend.addState(author.uid, "看日出")
        val stateId = backend.statesOf(author.uid).single().get("id").asInt
        // Comments are numbered from "评论#0" to "评论#24".
        repeat(25) { backend.addComment(author.uid, stateId, "评论#$it") }
        val page = MainPage(backend, "13414000512").also { this.page = it }
        page.select(R.id.action_page_state)
        fun row(): View? = page.feed()?.findViewById<RecyclerView>(R.id.recycler_view)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { page.texts(it).contains("看日出") }
        }
        assertTrue(page.idleUntil { row() != null })

        row()!!.findViewById<View>(R.id.item_state_comment).performClick()
        page.open(StateDetailActivity::class.java, page.activity) { detail ->
            fun comments() = page.texts(detail.window.decorView).filter { it.startsWith("评论#") }.toSet()
            // The first page shows 20 comments; toSet keeps a text counted once even if it appears
            // in more than one view.
            assertTrue(page.idleUntil { comments().size == 20 })
            // A one-pixel scroll is all this test needs to get the rest loaded; 25 − 20 = 5
            // comments must be added below the first page.
            detail.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollBy(0, 1)
            assertTrue(page.idleUntil { comments().size == 25 })
        }
    }

    @Test
    fun myFeedOpensFromMineAndAnotherUsersFromTheirProfile() {
        val other = backend.addAccount("13414000508", "pw")
        backend.addState(other.uid, "我的新动态")
        val page = MainPage(backend, "13414000509").also { this.page = it }
        // Added after the page has started, so the list opened from Mine must load it when it
        // opens.
        backend.addState(page.uid, "第一条动态")

        page.select(R.id.action_page_mine)
        assertTrue(page.idleUntil { page.view<View>(page.shown<MineFragment>(), R.id.itemUserState) != null })
        page.view<View>(page.shown<MineFragment>(), R.id.itemUserState)!!.performClick()
        page.open(UserStateListActivity::class.java, page.activity) { mine ->
            assertTrue(page.idleUntil { page.texts(mine.window.decorView).contains("第一条动态") })
        }

        page.select(R.id.action_page_state)
        fun row(): View? = page.feed()?.findViewById<RecyclerView>(R.id.recycler_view)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { page.texts(it).contains("我的新动态") }
        }
        assertTrue(page.idleUntil { row() != null })
        row()!!.findViewById<View>(R.id.item_state_avatar).performClick()
        page.open(SocialProfileActivity::class.java, page.activity) { profile ->
            val title = profile.findViewById<View>(profile.resources.getIdentifier("state_title", "id", profile.packageName))
            // The title is clicked only once state_more is shown, so that the profile's state
            // section has loaded.
            assertTrue(page.idleUntil { profile.findViewById<View>(profile.resources.getIdentifier("state_more", "id", profile.packageName)).isShown })
            title.performClick()
            // The profile, not the main activity, starts this list, so it is the one whose queue
            // is read.
            page.open(UserStateListActivity::class.java, profile) { theirs ->
                assertTrue(page.idleUntil { page.texts(theirs.window.decorView).contains("我的新动态") })
            }
        }
    }

    @Test
    fun aStateIsPublishedFromTheMomentsTab() {
        val page = MainPage(backend, "13414000510").also { this.page = it }
        page.select(R.id.action_page_state)
        page.activity.findViewById<View>(R.id.publishButton).performClick()

        page.open(StatePublishActivity::class.java, page.activity) { publish ->
            val text = publish.findViewById<EditText>(publish.resources.getIdentifier("publish_text", "id", publish.packageName))
            assertTrue(page.idleUntil { text.isShown })
            text.setText("新的一天")
            publish.findViewById<View>(publish.resources.getIdentifier("publish_button", "id", publish.packageName)).performClick()
            // Finishing of the publish screen is taken as the end of the publish request.
            assertTrue(page.idleUntil { publish.isFinishing })
        }
        // single() also proves that exactly one state was created for the user.
        assertEquals("新的一天", backend.statesOf(page.uid).single().get("content").asString)
    }
}
