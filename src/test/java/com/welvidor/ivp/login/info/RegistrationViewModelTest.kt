/*
 * Drives RequiredInfoViewModel directly: one test feeds form fields and reads the submit flag, the
 * other logs new phones in by SMS code through BaseLoginViewModel and submits nicknames against
 * the backend that BackendSession opens.
 */
package com.welvidor.ivp.login.info

import android.os.Looper
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import androidx.lifecycle.LiveData
import app.chat.CallModeStore
import app.zalritec.Gender
import backend.BackendServer
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.ivp.login.BaseLoginViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Finishing the registration through RequiredInfoViewModel, the view model of the
 * ZalriTec form: the submit rule of the female form, a taken nickname, and the saved profile.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RegistrationViewModelTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /**
     * The same looper-polling wait as in LoginViewModelTest: up to ten seconds, returning whatever
     * value is held at the end.
     */
    private fun <T> await(data: LiveData<T>, done: () -> Boolean = { data.value != null }): T? {
        data.observeForever { }
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return data.value
    }

    /** Logs a new phone in by SMS code, as the login screen does before the form opens. */
    private fun newUser(phone: String) {
        val login = BaseLoginViewModel(UserInMemoryDatasource(), CallModeStore())
        login.checkAccount(-1, phone)
        await(login.loginResult)
        // The code read back from the backend is the one checkAccount made it issue just before.
        login.loginByPhoneCode(phone, backend.lastSmsCode(phone)!!)
        await(login.previousUserInfo)
    }

    @Test
    fun theFemaleFormNeedsAgeHeightAndOccupation() {
        val vm = RequiredInfoViewModel(UserInMemoryDatasource(), CallModeStore())
        vm.updateGender(Gender.FEMALE)
        assertFalse(await(vm.canSubmitLiveData)!!)

        vm.updateAge(25)
        vm.updateHeight(165)
        // Age 25 and height 165 without an occupation still leave the flag false.
        assertFalse(await(vm.canSubmitLiveData)!!)
        vm.updateOccupation("教师")

        // A custom condition is needed because the default stops at any non-null value, and the
        // earlier false already is one.
        assertTrue(await(vm.canSubmitLiveData) { vm.canSubmitLiveData.value == true }!!)
    }

    @Test
    fun aTakenNicknameIsRefusedAndAFreeOneSaves() {
        newUser("13600000001")
        val taken = backend.accountByPhone("13600000001").nickName
        // The second login leaves the session on this phone, so the submit below updates its
        // account while the first account's nickname counts as taken.
        newUser("13600000002")
        val vm = RequiredInfoViewModel(UserInMemoryDatasource(), CallModeStore())
        vm.updateGender(Gender.MALE)

        vm.submitRequiredInfo("http://127.0.0.1/a.png", taken)
        assertEquals("昵称已被占用", await(vm.nicknameErrorLiveData))

        // The refused submit reported false; the accepted one reports true.
        vm.submitRequiredInfo("http://127.0.0.1/a.png", "新昵称")
        assertTrue(await(vm.saveSuccessData) { vm.saveSuccessData.value == true }!!)
        val account = backend.accountByPhone("13600000002")
        assertEquals("新昵称", account.nickName)
        // Gender.MALE reaches the server as the gender string the backend stores.
        assertEquals("男", account.gender)
    }
}
