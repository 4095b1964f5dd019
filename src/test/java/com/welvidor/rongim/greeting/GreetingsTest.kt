/*
 * Drives the app's greeting flows end to end under Robolectric against an in-process BackendServer
 * and IM store, then checks what the backend received. setUp opens the backend session, empties
 * the IM store, reconnects IM and drops sticky events, so each test starts with no chats and no
 * identity. signIn then logs in and posts the identity, and openGroupGreeting walks from
 * MainActivity to the group greeting screen. Every activity is built through start, which records
 * its controller for tearDown, and every wait goes through idleUntil.
 */
package com.welvidor.rongim.greeting

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.common.FastClickGuard
import app.greeting.NewUserGreetingDialog
import app.social.OnGetIdentityEvent
import backend.BackendServer
import com.welvidor.natives.ivp.IvpApplication
import com.welvidor.natives.ivp.mainpage.MainActivity
import com.welvidor.natives.ivp.mainpage.MainPage
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.rongim.R
import com.welvidor.rongim.greeting.group.GroupGreetActivity
import com.welvidor.rongim.greeting.group.GroupGreetDetailActivity
import conversation.ConversationListFragment
import io.rong.imlib.InProcessImStore
import notice.NoticeDialog
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The greetings under the manifest's IvpApplication, each from where the app opens it: the new-user
 * greeting from the main page's popups, the host's group greeting from its entry on the Messages tab.
 */
@RunWith(RobolectricTestRunner::class)
class GreetingsTest {
    private lateinit var backend: BackendServer
    /**
     * Controllers in the order they were started; tearDown destroys them newest first, so a screen
     * opened from another goes before its opener.
     */
    private val opened = mutableListOf<ActivityController<*>>()
    /**
     * Uid of the signed-in account, set by signIn and read when a test sends a chat to that
     * account.
     */
    private var me = 0
    /**
     * Kept in a field so tearDown closes the page even when an assertion fails before the test
     * ends.
     */
    private var page: MainPage? = null

    @Before
    fun setUp() {
        backend = BackendSession.open()
        // Clears chats left by an earlier test, so the Messages tab lists only what this test
        // creates.
        InProcessImStore.get().reset()
        (RuntimeEnvironment.getApplication() as IvpApplication).mSdkInitializer.connectRongIM()
        // The identity event is sticky, so one posted by an earlier test would otherwise reach
        // this test's subscribers as soon as they register.
        EventBus.getDefault().removeAllStickyEvents()
    }

    @After
    fun tearDown() {
        opened.asReversed().forEach { it.pause().stop().destroy() }
        page?.close()
        BackendSession.close()
    }

    /**
     * Polls rather than blocks: each pass runs 50 ms of main-looper time, then sleeps 10 ms so
     * background threads can post their results. It always runs at least one pass and stops once
     * done() is true or 20 s of wall time pass. It never fails by itself, so a timeout shows up in
     * the assertion after it.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    private fun <T : Activity> start(controller: ActivityController<T>): T = controller.setup().also { opened += it }.get()

    /**
     * A RecyclerView that never goes through a layout pass binds no rows, so this measures and
     * lays it out on a 1080 by 4000 px frame first; only rows that fit in that height come back as
     * children.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return children.toList()
    }

    private fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** Signs in account n (a host when asked), with users of the other side to greet. */
    private fun signIn(n: Int, host: Boolean, others: Int): List<BackendServer.Account> {
        // Numbers the greeted accounts after the signer: for n = 1 and others = 2 they are
        // 13420000101 and 13420000102, while the signer is 13420000100, so up to 99 others never
        // collide with it.
        val greeted = (1..others).map {
            // A host's greeted accounts get one gender value and the host itself gets the other
            // one, set below; a non-host's greeted accounts get that other value, and the signer's
            // own gender is left as the backend has it.
            backend.addAccount("134200%03d%02d".format(n, it), "pw123456").apply { gender = if (host) "男" else "女" }
        }
        me = BackendSession.logIn(backend, "134200%03d00".format(n))
        if (host) backend.accountByUid(me).gender = "女"
        // Posted sticky so MainActivity and its fragments, which are created after this call,
        // still receive it when they register.
        EventBus.getDefault().postSticky(OnGetIdentityEvent(1))
        return greeted
    }

    /** The host's group greeting, opened from its entry on the Messages tab. */
    private fun openGroupGreeting(): GroupGreetActivity {
        val main = start(Robolectric.buildActivity(MainActivity::class.java))
        main.findViewById<View>(R.id.action_page_message).performClick()
        var entry: View? = null
        // Waits until the conversation list fragment exists and has bound a row whose nickname is
        // the group greeting entry's title; entry keeps that row for the click after the wait.
        idleUntil {
            val list = main.supportFragmentManager.fragments.filterIsInstance<ConversationListFragment>()
                .firstOrNull()?.view?.findViewById<RecyclerView>(R.id.conversation_list)
            entry = list?.rows()?.firstOrNull { it.findViewById<TextView>(R.id.nickname)?.text == "群招呼" }
            entry != null
        }
        entry!!.performClick()
        // The click only records the start as an intent on main's shadow; building
        // GroupGreetActivity from that intent gives the screen whatever extras the entry put on
        // it.
        val screen = start(Robolectric.buildActivity(GroupGreetActivity::class.java, shadowOf(main).nextStartedActivity))
        // Returns only after the screen has loaded a non-empty targetIds, which the third test
        // reads.
        idleUntil { screen.targetIds.isNotEmpty() }
        return screen
    }

    /** Types the text and taps send, past the guard against a double tap. */
    private fun GroupGreetActivity.send(text: String) {
        // lastClickTime is static, which is why setLong takes null as its receiver; zeroing it
        // makes this tap count as a fresh click even right after an earlier one.
        FastClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        findViewById<EditText>(R.id.input).setText(text)
        findViewById<View>(R.id.submit_button).performClick()
    }

    @Test
    fun aNewUserGreetsTheHostsTheMainPageOffersAndEachGetsItAsAChat() {
        // Six accounts, 13420010001 to 13420010006, all with the same gender value, for the main
        // page to offer to the new user 13420010000.
        val hosts = (1..6).map { backend.addAccount("134200100%02d".format(it), "pw123456").apply { gender = "女" } }
        val page = MainPage(backend, "13420010000").also { this.page = it }
        // The notice dialog comes first; the greeting dialog is waited for only after the notice's
        // positive button is tapped.
        assertTrue(page.idleUntil { page.fragments().any { it is NoticeDialog && it.dialog?.isShowing == true } })
        val notice = page.fragments().filterIsInstance<NoticeDialog>().single().dialog as AlertDialog
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var greeting: NewUserGreetingDialog? = null
        // Keeps polling until a showing greeting dialog lists every host's nickname, so the greet
        // tap below covers all six.
        assertTrue(page.idleUntil {
            greeting = page.fragments().filterIsInstance<NewUserGreetingDialog>().firstOrNull { it.dialog?.isShowing == true }
            page.texts(greeting?.view).containsAll(hosts.map { it.nickName })
        })

        greeting!!.requireView().findViewById<View>(R.id.greet).performClick()
        // Waits until each host has at least one greeting; the loop then checks that each got
        // exactly one, with the fixed text.
        assertTrue(page.idleUntil { hosts.all { backend.greetingsTo(it.uid).isNotEmpty() } })
        hosts.forEach { assertEquals(listOf("你好，很高兴认识你"), backend.greetingsTo(it.uid)) }
    }

    @Test
    fun theHostsGroupGreetingReachesItsTargetsAndItsDetailShowsWhoReplied() {
        val users = signIn(1, host = true, others = 2)
        val screen = openGroupGreeting()
        // The free icon shows before the first send; the third test checks that it hides after
        // one.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.free_icon).visibility)

        screen.send("大家好呀")
        val history = screen.findViewById<RecyclerView>(R.id.history_list)
        // Waits for a history row and a non-empty price text, both of which are read below.
        idleUntil { history.rows().isNotEmpty() && screen.text(R.id.price_text).isNotEmpty() }
        // With two targets, each user got the typed text exactly once.
        users.forEach { assertEquals(listOf("大家好呀"), backend.greetingsTo(it.uid)) }
        // After the send, the price text is the backend's GROUP_GREETING_FEE followed by the fixed
        // per-send suffix.
        assertEquals("${BackendServer.GROUP_GREETING_FEE}金豆/次", screen.text(R.id.price_text))

        // One of the two greeted users replies, so the detail screen should count exactly one
        // replier.
        backend.chatFrom(users[0].uid, me, "谢谢")
        history.rows().single().performClick()
        val detail = start(Robolectric.buildActivity(GroupGreetDetailActivity::class.java, shadowOf(screen).nextStartedActivity))
        idleUntil { detail.text(R.id.count_text).isNotEmpty() }
        assertEquals("大家好呀", detail.text(R.id.content_text))
        // Only the end of the count text is checked, so other counts may come before it.
        assertTrue(detail.text(R.id.count_text).endsWith("回复1人"))
    }

    @Test
    fun anEmptyGroupGreetingIsRefusedAndTheGreetedAreNotOfferedAgain() {
        val users = signIn(2, host = true, others = 1)
        val screen = openGroupGreeting()
        // An empty text is refused on the screen with a toast, and nothing reaches the backend.
        screen.send("")
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.greetingsTo(users[0].uid).isEmpty())

        screen.send("你好")
        // Waits first for the greeting to land and the input to be emptied, then separately for
        // the free icon to hide.
        idleUntil { backend.greetingsTo(users[0].uid).isNotEmpty() && screen.findViewById<EditText>(R.id.input).text.isEmpty() }
        idleUntil { screen.findViewById<View>(R.id.free_icon).visibility == View.GONE }
        // targetIds is a comma-separated string of uids; once greeted, users[0] must no longer
        // appear in it.
        assertFalse(screen.targetIds.split(",").contains("${users[0].uid}"))
        assertEquals(listOf("你好"), backend.greetingsTo(users[0].uid))
    }
}
