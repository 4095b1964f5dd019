/*
 * Builds a MainDialogViewModel over its own preferences file and a stored authenticated user, then
 * calls it directly and reads its LiveData. Which popup a resume asks for depends on the saved
 * teenager_time: with none saved, the resume raises the notice event, and with today's time saved
 * it raises the permission event. The last test points the app at a local backend, records a
 * finished female task there and polls the main looper until the task page arrives.
 */
package com.welvidor.natives.ivp.mainpage

import android.app.Application
import android.content.Context
import android.os.SystemClock
import androidx.core.content.edit
import app.chat.CallModeStore
import app.common.AppContext
import app.common.ObjectBoxStore
import app.home.LoginStateHolder
import app.social.UserStore
import api.RoomApi
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import org.robolectric.shadows.ShadowLooper
import com.welvidor.ivp.core.data.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The main page's popup queue: the first resume of a day asks only for the daily notice; a later
 * resume starts the chain, whose first step for an authenticated user is the permission prompt.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class MainDialogViewModelTest {
    private lateinit var viewModel: MainDialogViewModel
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // The framework's date checks read Robolectric's clock; it is set to the real time the
        // app code saves.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // AppContext and the ObjectBox store must be set up before UserStore.save below can store
        // the user.
        AppContext.init(app)
        ObjectBoxStore.init(app)
        UserStore.save(User().apply { id = 1; uid = 7; isAuthenticated = 1 })
        // The test that writes teenager_time uses this same file name; Robolectric starts each
        // test with empty preferences.
        val sp = app.getSharedPreferences("main_dialog_test", Context.MODE_PRIVATE)
        viewModel = MainDialogViewModel(sp, LoginStateHolder(CallModeStore()))
    }

    @After
    fun tearDown() {
        // The store is closed before its files are deleted, so the next test's init starts on an
        // empty store.
        ObjectBoxStore.get().close()
        ObjectBoxStore.get().deleteAllFiles()
    }

    @Test
    fun firstResumeOfTheDayAsksOnlyForTheNotice() {
        viewModel.onMainPageResumed()

        // getContentIfNotHandled hands the event out once, and true means the notice was asked
        // for.
        assertEquals(true, viewModel.teenagerDialogLiveData.value?.getContentIfNotHandled())
        assertNull(viewModel.hostPermissionLiveData.value)
    }

    @Test
    fun laterResumeAsksAnAuthenticatedUserForThePermissions() {
        // Saving now as the notice time makes this resume count as a later one on the same day.
        app.getSharedPreferences("main_dialog_test", Context.MODE_PRIVATE)
            .edit { putLong("teenager_time", System.currentTimeMillis()) }

        viewModel.onMainPageResumed()

        assertNull(viewModel.teenagerDialogLiveData.value)
        assertEquals(true, viewModel.hostPermissionLiveData.value?.getContentIfNotHandled())
    }

    @Test
    fun femaleTaskPageComesFromTheBackend() {
        val backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
        val account = backend.addAccount("13900000074", "pw123456")
        account.sessionId = "female-task-session"
        // The stored user's session matches the one set on the backend account, so the backend can
        // tie the fetch to this account.
        UserStore.save(User().apply { id = 1; uid = account.uid; sessionId = "female-task-session"; isAuthenticated = 1 })
        backend.finishFemaleTask(account.uid, 12)

        viewModel.launchFemaleTaskFetch()
        val deadline = System.currentTimeMillis() + 10_000
        // The loop sleeps on the real clock and idles the main looper so posted LiveData values
        // are delivered; after 10 seconds the !! below fails the test.
        while (viewModel.femaleTaskPageLiveData.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }

        val page = viewModel.femaleTaskPageLiveData.value!!
        // Tasks 12, 13 and 3 come back in that order, and only task 12, the one finished above, is
        // marked done.
        assertEquals(listOf(12, 13, 3), page.taskList.map { it.taskId })
        assertEquals(listOf(true, false, false), page.taskList.map { it.done })
        // The earned value is a double, so it is compared with a 1e-9 tolerance.
        assertEquals(1080.0 / 1800, page.earned, 1e-9)
    }
}
