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
        AppContext.init(app)
        ObjectBoxStore.init(app)
        UserStore.save(User().apply { id = 1; uid = 7; isAuthenticated = 1 })
        val sp = app.getSharedPreferences("main_dialog_test", Context.MODE_PRIVATE)
        viewModel = MainDialogViewModel(sp, LoginStateHolder(CallModeStore()))
    }

    @After
    fun tearDown() {
        ObjectBoxStore.get().close()
        ObjectBoxStore.get().deleteAllFiles()
    }

    @Test
    fun firstResumeOfTheDayAsksOnlyForTheNotice() {
        viewModel.onMainPageResumed()

        assertEquals(true, viewModel.teenagerDialogLiveData.value?.getContentIfNotHandled())
        assertNull(viewModel.hostPermissionLiveData.value)
    }

    @Test
    fun laterResumeAsksAnAuthenticatedUserForThePermissions() {
        app.getSharedPreferences("main_dialog_test", Context.MODE_PRIVATE)
            .edit { putLong("teenager_time", System.currentTimeMillis()) }

        viewModel.onMainPageResumed()

        assertNull(viewModel.teenagerDialogLiveData.value)
        assertEquals(true, viewModel.hostPermissionLiveData.value?.getContentIfNotHandled())
    }
}
