/*
 * Sets up two accounts on BackendServer, with the second following the first, signs in as the
 * follower, and opens RelationshipActivity with the intent from Mine's follow count. The test
 * waits for the first row, checks the screen's title and the row's nickname, then taps the row and
 * reads the started intent's target class and userId. The activity is destroyed in finally, inside
 * MineTab's use block.
 */
package com.welvidor.rongim.contact

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.natives.ivp.mainpage.mine.MineTab
import com.welvidor.natives.ivp.mainpage.mine.MineTab.Companion.idleUntil
import com.welvidor.natives.ivp.profile.ProfileActivity
import com.welvidor.rongim.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The follow list, opened from Mine's follow count: it lists the followed user, and a tap on him
 * opens his profile page by its route (/app/activity/profile, for the userType the list gives).
 */
@RunWith(RobolectricTestRunner::class)
class RelationshipActivityTest {
    private lateinit var backend: BackendServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    @Test
    fun theFollowListListsTheFollowedUserWhoseRowOpensHisProfilePage() {
        val followed = backend.addAccount("13422000402", "pass1234")
        val me = backend.addAccount("13422000401", "pw123456").uid
        // The follow is written straight into the backend's list before log-in, so it is already
        // there when the screen asks for it.
        backend.followsOf(me).add(followed.uid)
        BackendSession.logIn(backend, "13422000401")
        MineTab().use { mine ->
            val relations = Robolectric.buildActivity(RelationshipActivity::class.java, mine.tapUntilOpened(com.welvidor.natives.ivp.sdk.R.id.tvFollow)).setup()
            try {
                val list = relations.get().findViewById<RecyclerView>(R.id.relation_list)
                // Waits until adapter position 0 has a bound view holder, which needs the list's
                // data to have arrived.
                idleUntil { list.findViewHolderForAdapterPosition(0) != null }
                assertEquals("关注", relations.get().title)
                val row = list.findViewHolderForAdapterPosition(0)!!.itemView
                assertEquals(followed.nickName, row.findViewById<TextView>(R.id.relation_nickname).text.toString())

                row.performClick()
                // The start may go through the activity or through the application, so both queues
                // of started intents are checked.
                val profile = shadowOf(relations.get()).nextStartedActivity ?: shadowOf(app).nextStartedActivity
                assertEquals(ProfileActivity::class.java.name, profile.component!!.className)
                // The default of 0 makes a missing extra fail the check.
                assertEquals(followed.uid, profile.getIntExtra("userId", 0))
            } finally {
                relations.pause().stop().destroy()
            }
        }
    }
}
