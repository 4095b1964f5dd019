/*
 * Follows a chain of activity starts: a tap on the first dating row of the main page starts the
 * user's profile, and the profile's message button starts the chat. Robolectric only records
 * started intents, so each intent is read from a shadow's queue and the next activity is built
 * from it by hand. Unlike the other tests here, MainActivity is built directly rather than through
 * MainPage, and this file polls with its own idleUntil.
 */
package com.welvidor.natives.ivp.mainpage

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.audio.social.DatingListAdapter
import app.audio.social.DatingListFragment
import com.welvidor.ivp.core.api.model.DatingItem
import backend.BackendServer
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.natives.ivp.profile.SocialProfileActivity
import com.welvidor.rongim.conversation.ConversationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Route navigation under the manifest's IvpApplication: from the main page's dating list a row
 * opens the user's profile, whose message button opens the chat by its route
 * (/rong/activity/conversation) through the route table the build registers.
 */
@RunWith(RobolectricTestRunner::class)
class RouteNavigationTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /**
     * Do-while: the looper is idled at least once even when done() already holds. Nothing is
     * returned, so a timeout only shows when the following steps fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    @Test
    fun theProfilesMessageButtonOpensTheChatByItsRoute() {
        backend.addAccount("13900001302", "pw001302")
        // The activity is then built without MainPage's clock, IM or identity setup.
        BackendSession.logIn(backend, "13900001301")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            // The DatingListFragment is searched for only one level down, in the child managers of
            // the activity's own fragments.
            fun list(): RecyclerView? = main.get().supportFragmentManager.fragments
                .flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<DatingListFragment>().firstOrNull()
                ?.view?.findViewById(xiyuan.yiqizhumeng.com.R.id.recycler_view)
            fun firstItem(): DatingItem? = (list()?.adapter as? DatingListAdapter)?.data?.firstOrNull() as? DatingItem
            // Waits until the first row has a view holder, that is, until it has been bound and
            // laid out.
            idleUntil { list()?.findViewHolderForAdapterPosition(0) != null }
            list()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val profileIntent = shadowOf(main.get()).nextStartedActivity
            assertEquals(SocialProfileActivity::class.java.name, profileIntent.component!!.className)
            // The profile's "userId" extra must equal the first DatingItem's userId; a missing
            // extra reads as 0.
            assertEquals(firstItem()!!.userId, profileIntent.getIntExtra("userId", 0))

            val profile = Robolectric.buildActivity(SocialProfileActivity::class.java, profileIntent).setup()
            val send = profile.get().findViewById<View>(profile.get().resources.getIdentifier("send_message", "id", profile.get().packageName))
            idleUntil { send.isShown }
            send.performClick()
            // The profile is destroyed before its result is read, since only the started intent
            // matters from here on.
            profile.pause().stop().destroy()

            // The chat intent is taken from the application's queue, not from the profile
            // activity's.
            val chat = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(ConversationActivity::class.java.name, chat.component!!.className)
        } finally {
            // In finally so the main activity is torn down even when an assertion above fails.
            main.pause().stop().destroy()
        }
    }
}
