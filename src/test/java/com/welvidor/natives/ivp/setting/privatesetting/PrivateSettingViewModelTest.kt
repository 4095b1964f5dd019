/*
 * Runs PrivateSettingViewModel against a BackendServer started in setUp. Each test gives the model
 * its own SharedPreferences file, so values cannot carry over from one test to the next. Each test
 * loads the saved state, asks for gifts to be hidden, and then polls the main looper until the
 * LiveData or the preferences change. One test logs in and expects the backend and the file to
 * agree; the other runs with no user and expects the value to fall back.
 */
package com.welvidor.natives.ivp.setting.privatesetting

import android.app.Application
import android.content.Context
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Hiding received gifts: saved only once the backend stand-in has accepted it. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class PrivateSettingViewModelTest {
    private lateinit var backend: BackendServer
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        // ObjectBox is initialised here for every test and closed in tearDown, so the init and
        // close calls stay paired per test.
        ObjectBoxStore.init(app)
        backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
    }

    @After
    fun tearDown() {
        ObjectBoxStore.get().close()
    }

    /**
     * Idles the main looper, then sleeps 20 ms, until done holds or the time runs out. On timeout
     * it returns without error, and the assertion that follows reports the failure.
     */
    private fun idleUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun hidingGiftsIsSaved() {
        val uid = BackendSession.logIn(backend, "13700000011")
        val sp = app.getSharedPreferences("private_setting_test", Context.MODE_PRIVATE)
        val viewModel = PrivateSettingViewModel(sp)
        viewModel.loadSavedState()

        viewModel.updateGiftState(true)
        idleUntil { viewModel.giftState.value == true }

        assertEquals(true, viewModel.giftState.value)
        assertEquals(1, backend.mineState(uid).hiddenGift)
        idleUntil { sp.all.isNotEmpty() }
        // single() also checks that the update wrote exactly one entry to this test's preferences
        // file.
        assertEquals(true, sp.all.values.single())
    }

    @Test
    fun refusedChangeSnapsBackAndIsNotSaved() {
        // The user store is emptied and no log-in happens, and this is what gets the change
        // refused.
        UserStore.clear()
        val sp = app.getSharedPreferences("private_setting_test_refused", Context.MODE_PRIVATE)
        val viewModel = PrivateSettingViewModel(sp)
        viewModel.loadSavedState()
        val states = ArrayList<Boolean>()
        viewModel.giftState.observeForever { states.add(it) }

        viewModel.updateGiftState(true)
        idleUntil { states.size >= 2 }

        // The first false is the loaded state, delivered when the observer attaches. The second
        // false is the value restored after the refusal, so true is never published.
        assertEquals(listOf(false, false), states)
        assertFalse(sp.all.values.any { it == true })
    }
}
