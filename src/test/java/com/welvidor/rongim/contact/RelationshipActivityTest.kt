package com.welvidor.rongim.contact

import android.content.Intent
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.RoomApi
import app.social.UserStore
import backend.BackendServer
import com.welvidor.ivp.login.HiltTestApplication
import com.welvidor.rongim.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The follow list screen lists the users the logged-in user follows, as the backend keeps them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class RelationshipActivityTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    private fun logIn(phone: String): Int {
        backend.addAccount(phone, "pass1234")
        val params = hashMapOf<String, Any>("mobileNo" to phone, "password" to "pass1234")
        var json: JSONObject? = null
        RoomApi.sendRequestForObject(params, 2173).subscribe { json = it as JSONObject }
        idleUntil { json != null }
        UserStore.saveLoginUser(json, phone, "pass1234", "", 3)
        return UserStore.getUid()
    }

    @Test
    fun theFollowListListsTheFollowedUser() {
        val followed = backend.addAccount("13800000402", "pass1234")
        val me = logIn("13800000401")
        backend.followsOf(me).add(followed.uid)

        val intent = Intent(RuntimeEnvironment.getApplication(), RelationshipActivity::class.java)
            .putExtra(RelationshipActivity.RELATION_EXTRA, 0)
        val activity = Robolectric.buildActivity(RelationshipActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.relation_list)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        assertEquals("关注", activity.title)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(followed.nickName, row.findViewById<TextView>(R.id.relation_nickname).text.toString())
    }
}
