package com.welvidor.natives.ivp.mainpage

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.mainpage.fate.conversation.FateConversationActivity
import com.welvidor.natives.ivp.mainpage.fate.filter.FateFilterActivity
import com.welvidor.natives.ivp.mainpage.fate.search.SearchFateActivity
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import fate.FateFragment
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
import org.robolectric.shadows.ShadowToast

/** The Fate tab: its search page with broadcasts, a fate reply, the filter and the fate card. */
@RunWith(RobolectricTestRunner::class)
class FateTabTest {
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

    /** The Fate tab, offered from the main page's start (its pages read the basic info) without a visit to Mine. */
    private fun fateTab(phone: String): MainPage {
        val page = MainPage(backend, phone).also { this.page = it }
        assertTrue(page.idleUntil { page.nav().menu.findItem(R.id.action_page_fate).isVisible })
        page.select(R.id.action_page_fate)
        assertTrue(page.idleUntil { page.shown<FateFragment>()?.view != null })
        return page
    }

    /** Opens the activity of the given class started last, runs [body] on it, and closes it. */
    private fun <T : Activity> MainPage.open(cls: Class<T>, body: (T) -> Unit) {
        var intent: Intent? = null
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue(idleUntil {
            intent != null || generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == cls.name }?.also { intent = it } != null
        })
        val controller = Robolectric.buildActivity(cls, intent).setup()
        try {
            body(controller.get())
        } finally {
            controller.pause().stop().destroy()
        }
    }

    private fun MainPage.openSearch(body: (SearchFateActivity) -> Unit) {
        view<View>(shown<FateFragment>(), R.id.fate_button)!!.performClick()
        open(SearchFateActivity::class.java, body)
    }

    @Test
    fun aBroadcastGoesOutAndAnEmptyOneIsRefused() {
        val page = fateTab("13414000601")
        page.openSearch { search ->
            search.findViewById<EditText>(R.id.text_editor).setText("有人一起看电影吗")
            search.findViewById<View>(R.id.send_text_button).performClick()
            assertTrue(page.idleUntil { ShadowToast.getTextOfLatestToast() == "发送成功" })

            // The editor was emptied: a tap past the button's fast-click window (on the wall clock) is refused.
            Thread.sleep(1_100)
            search.findViewById<View>(R.id.send_text_button).performClick()
            assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast())
        }
        assertEquals(listOf("有人一起看电影吗"), backend.fateBroadcastsOf(page.uid))
    }

    @Test
    fun aFateMessageIsRepliedTo() {
        val sender = backend.addAccount("13414000602", "pw")
        backend.publishFate(sender.uid, "周末有空吗")
        val page = fateTab("13414000603")
        page.openSearch { search ->
            val list = search.findViewById<RecyclerView>(R.id.conversation_list)
            assertTrue(page.idleUntil { list.findViewHolderForAdapterPosition(0) != null })
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            page.open(FateConversationActivity::class.java) { chat ->
                assertTrue(page.idleUntil { page.texts(chat.window.decorView).any { it.contains("周末有空吗") } })
                chat.findViewById<EditText>(R.id.im_input_edit).setText("有空呀")
                chat.findViewById<View>(R.id.send_button).performClick()
                assertTrue(page.idleUntil { backend.fateMessagesFrom(page.uid) == listOf("有空呀") })
                // The sender's answer reaches the open chat as a push.
                assertTrue(page.idleUntil { app.chat.AudioRingState.imConnectSuccess })
                backend.replyFate(sender.uid, "那就周六见")
                assertTrue(page.idleUntil { page.texts(chat.window.decorView).any { it.contains("那就周六见") } })
            }
        }
    }

    @Test
    fun aSearchShowsTheFateMessageItFound() {
        val page = fateTab("13414000605")
        page.openSearch { search ->
            // The push reaches the app over its IM connection.
            assertTrue(page.idleUntil { app.chat.AudioRingState.imConnectSuccess })
            backend.publishFate(backend.addAccount("13414000606", "pw").uid, "今晚一起吃饭吗")
            val list = search.findViewById<RecyclerView>(R.id.conversation_list)
            // The screen's first list load answers before the search, as the user sees it; a later answer would replace the found row.
            val model = androidx.lifecycle.ViewModelProvider(search)[com.welvidor.natives.ivp.mainpage.fate.search.SearchFateViewModel::class.java]
            assertTrue(page.idleUntil { model.conversationsLiveData.value != null })
            // Each search hands one waiting message, and those of the other tests' users wait too:
            // the user searches until the one sent here shows.
            assertTrue(page.idleUntil {
                app.common.FastClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
                search.findViewById<View>(R.id.search_button).performClick()
                (0 until list.childCount).any { page.texts(list.getChildAt(it)).contains("今晚一起吃饭吗") }
            })
        }
    }

    @Test
    fun theFilterIsSavedWithAFateCard() {
        backend.setFateCardDays(backend.addAccount("13414000604", "pw").uid, 7)
        val page = fateTab("13414000604")
        assertTrue(page.idleUntil { page.view<View>(page.shown<FateFragment>(), R.id.garde_vel_icon_view)!!.isShown })
        page.openSearch { search ->
            search.findViewById<View>(R.id.filter_button).performClick()
            page.open(FateFilterActivity::class.java) { filter ->
                val commit = filter.findViewById<View>(R.id.btn_commit)
                assertTrue(page.idleUntil { commit.isEnabled && commit.isShown })
                commit.performClick()
                assertTrue(page.idleUntil { backend.seekConditionOf(page.uid) != null })
            }
        }
    }
}
