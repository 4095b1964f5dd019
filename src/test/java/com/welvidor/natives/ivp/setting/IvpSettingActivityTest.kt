package com.welvidor.natives.ivp.setting

import android.os.Looper
import android.view.View
import android.widget.TextView
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import com.welvidor.ivp.login.HiltTestApplication
import com.welvidor.natives.ivp.IvpSettingActivity
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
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
import org.robolectric.annotation.Config
import java.time.Duration

/** The settings screen (#23): it shows the signed-in user's masked number, and logging out signs the user out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class IvpSettingActivityTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        ObjectBoxStore.init(app)
        backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
        UserStore.clear()
        BackendSession.logIn(backend, "13700000061")
    }

    @After
    fun tearDown() {
        UserStore.clear()
        ObjectBoxStore.get().close()
    }

    @Test
    fun logOutSignsTheUserOutAndClosesTheScreen() {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), IvpSettingActivity::class.java)
            .putExtra("mobileNo", "13700000061")
        val activity = Robolectric.buildActivity(IvpSettingActivity::class.java, intent).setup().get()
        assertEquals("137xxxx0061", activity.findViewById<TextView>(R.id.tv_mobile).text.toString())

        activity.findViewById<View>(R.id.btn_login_out).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        assertEquals(-1, UserStore.getUid())
        assertTrue(activity.isFinishing)
    }
}
