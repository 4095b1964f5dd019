/*
 * Covers how the main page handles pushes: a start intent carrying an IMUser, a sticky push-id
 * event posted before the page starts, and an IM message that arrives while the page is shown.
 * Each test builds a MainPage against an in-process backend. It then polls until the effect shows
 * in a started activity, in the backend's recorded push events or in a banner view added to the
 * window.
 */
package com.welvidor.natives.ivp.mainpage

import android.content.Intent
import android.widget.TextView
import backend.BackendServer
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.natives.ivp.push.ReportPushIdEvent
import com.welvidor.rongim.conversation.ConversationActivity
import io.rong.imlib.InProcessImStore
import io.rong.imlib.model.Conversation
import io.rong.message.TextMessage
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Pushes on the main page: a notification opening its chat, the push id report, a message's banner. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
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

    @Test
    fun aNotificationOpensItsConversation() {
        val peer = backend.addAccount("13414000401", "pw000401")
        // The peer is turned into the IMUser the notification intent carries under "im_user".
        val user = IMUser(id = peer.uid.toLong(), imUserId = peer.uid.toString(), nickname = peer.nickName)
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("im_user", user)
        val page = MainPage(backend, "13414000402", intent = intent).also { this.page = it }

        var chat: Intent? = null
        // The first started intent is cached in chat so later polls do not drain the queue and
        // lose it.
        assertTrue(page.idleUntil { (chat ?: shadowOf(page.activity).nextStartedActivity)?.also { chat = it } != null })
        assertEquals(ConversationActivity::class.java.name, chat!!.component!!.className)
        // The user is read from "target_user"; if that extra is absent, the only IMUser among all
        // extras is compared, and single() fails on zero or several.
        assertEquals(user, chat!!.getParcelableExtra<IMUser>("target_user") ?: chat!!.extras!!.keySet().map { chat!!.extras!!.get(it) }.filterIsInstance<IMUser>().single())
    }

    @Test
    fun theOpenedPushIdIsReported() {
        // Posted as a sticky event before the page exists, so a subscriber that registers during
        // start still receives it.
        EventBus.getDefault().postSticky(ReportPushIdEvent("push-7"))
        val page = MainPage(backend, "13414000403").also { this.page = it }

        // The backend records push events per uid; any recorded event with the pushId "push-7"
        // passes.
        assertTrue(page.idleUntil { backend.pushEventsOf(page.uid).any { it.get("pushId").asString == "push-7" } })
    }

    @Test
    fun aMessageShowsItsBannerOverTheMainPage() {
        val peer = backend.addAccount("13414000404", "pw000404")
        peer.nickName = "小红"
        val page = MainPage(backend, "13414000405").also { this.page = it }
        // Idles the full 10 s so the page and its IM connection have started before the message
        // comes in.
        page.idleUntil { false }

        // A private message from the peer, with the peer's uid as both the conversation target and
        // the sender, carrying a text body and a version extra.
        InProcessImStore.get().receive(Conversation.ConversationType.PRIVATE, peer.uid.toString(), peer.uid.toString(),
            TextMessage.obtain("[chat]{\"msg\":\"你好\"}").apply { setExtra("{\"version\":\"7.0\"}") }, System.currentTimeMillis())

        fun banner(): TextView? = page.activity.window.decorView.findViewById(R.id.tv_message)
        assertTrue(page.idleUntil { banner() != null })
        // The nickname view is a sibling of the message text inside the banner; it must show the
        // nickname set on the backend before the page started.
        assertEquals("小红", (banner()!!.parent as android.view.View).findViewById<TextView>(R.id.nickname).text)
    }
}
