/*
 * Drives BaseLoginViewModel against the HTTP backend that BackendSession opens for each test, and
 * checks outcomes through live data, toasts, UserStore and AccountRepository. Answers are posted
 * on the main thread, so each check polls the Robolectric main looper until a value or toast shows
 * up or ten seconds pass. Tests that log in twice clear UserStore in between, so the second login
 * starts signed out.
 */
package com.welvidor.ivp.login

import android.os.Looper
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import androidx.lifecycle.LiveData
import app.chat.CallModeStore
import app.im.util.AccountRepository
import app.social.UserStore
import backend.BackendServer
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The login rules through the login view models, over HTTP to the backend stand-in: a wrong and an
 * expired SMS code, password login with the saved account, and auto-login with the saved account.
 * The SMS screens themselves are in SmsCodeScreensTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoginViewModelTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        // The backend handle lets a test plant accounts, expire codes and read back the code it
        // issued to a phone.
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /**
     * Each call builds a fresh view model over an empty in-memory user store.
     */
    private fun viewModel() = BaseLoginViewModel(UserInMemoryDatasource(), CallModeStore())

    /** Runs the main looper until the live data holds a value (answers arrive on the main thread). */
    private fun <T> await(data: LiveData<T>, done: () -> Boolean = { data.value != null }): T? {
        // An active observer makes the live data deliver values while the loop below waits; the
        // observer itself does nothing.
        data.observeForever { }
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // Idling runs answers already posted, and the short sleep gives network threads time
            // to post more; on timeout the current value, possibly null, is returned.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return data.value
    }

    private fun awaitToast(): String? {
        val end = System.currentTimeMillis() + 10_000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun aWrongSmsCodeShowsTheServersMessage() {
        val vm = viewModel()
        // Asking for the code first makes the backend issue one to this phone, which the login
        // call below needs.
        vm.checkAccount(-1, "13700000002")
        await(vm.loginResult)

        vm.loginByPhoneCode("13700000002", "000000")

        assertEquals("验证码错误", awaitToast())
        assertEquals(-1, UserStore.getUid())
    }

    @Test
    fun anExpiredSmsCodeIsRefused() {
        val vm = viewModel()
        vm.checkAccount(-1, "13700000003")
        await(vm.loginResult)
        // The code sent is still the one the backend issued, so only its expiry can refuse it.
        backend.expireSmsCode("13700000003")

        vm.loginByPhoneCode("13700000003", backend.lastSmsCode("13700000003")!!)

        assertEquals("验证码已过期", awaitToast())
    }

    @Test
    fun passwordLoginSavesTheAccountWithItsPassword() {
        backend.addAccount("13700000004", "secret44")
        val vm = viewModel()

        vm.reqLoginByAccount("13700000004", "secret44")

        // A profile without gender and avatar is sent on to the registration form.
        assertNotNull(await(vm.previousUserInfo)!!.data)
        val saved = AccountRepository.findAccount(backend.accountByPhone("13700000004").uid)!!
        // The repository keeps the password encrypted; decryptPassword must give back the one
        // typed.
        assertEquals("secret44", vm.decryptPassword(saved.password))
    }

    @Test
    fun theSavedAccountLogsInAgainWithItsToken() {
        val account = backend.addAccount("13700000005", "secret55")
        account.gender = "男"
        account.avatar = "http://127.0.0.1/a.png"
        val first = viewModel()
        first.reqLoginByAccount("13700000005", "secret55")
        // loading is only watched to keep the loop running; the real condition is that the account
        // was saved.
        await(first.loading) { AccountRepository.findAccount(account.uid) != null }
        UserStore.clear()

        val vm = viewModel()
        vm.loginWithSavedAccount(AccountRepository.findAccount(account.uid)!!)

        assertEquals(true, await(vm.autoLoginResult))
        assertEquals(account.uid, UserStore.getUid())
    }
}
