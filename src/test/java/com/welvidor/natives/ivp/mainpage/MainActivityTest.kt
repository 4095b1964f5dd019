package com.welvidor.natives.ivp.mainpage

import android.os.Looper
import api.RoomApi
import app.social.UserStore
import backend.BackendServer
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The main page of a logged-in user starts under the manifest's IvpApplication and shows its tabs. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun tearDown() = UserStore.clear()

    @Test
    fun theMainPageStartsWithItsTabs() {
        val backend = BackendServer.start()
        RoomApi.resetService()
        BackendSession.logIn(backend, "13900000801")

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

        assertFalse(activity.isFinishing)
        assertTrue(activity.supportFragmentManager.fragments.isNotEmpty())
        // Gone again, so it hears no events of the tests that follow in this JVM.
        controller.pause().stop().destroy()
    }
}
