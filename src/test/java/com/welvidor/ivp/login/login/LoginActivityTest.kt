/*
 * Drives LoginActivity and OtherLoginWayActivity under HiltTestApplication against the backend
 * that BackendSession opens, checking outcomes through the next started activity, toasts,
 * UserStore and AccountRepository. Tests that need a saved account log it in once through
 * BaseLoginViewModel and then clear UserStore, so the screen opens signed out with the account
 * listed. Asynchronous work runs by polling the Robolectric main looper.
 */
package com.welvidor.ivp.login.login

import android.app.Activity
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.chat.CallModeStore
import app.im.util.AccountRepository
import app.privacy.PrivacyDialogFragment
import app.social.UserStore
import backend.BackendServer
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.ivp.login.BaseLoginViewModel
import com.welvidor.ivp.login.HiltTestApplication
import com.welvidor.ivp.login.info.SexSettingActivity
import com.welvidor.ivp.login.phone.PhoneLoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The login screen through the real LoginActivity against the stand-ins: the
 * default page, where one-click login never starts and SMS login carries on; WeChat and QQ, whose
 * SDK stand-ins report no sign-in; and the account page with the saved accounts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class LoginActivityTest {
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
            // Each pass moves the looper clock 50 ms and runs what is due; the body runs at least
            // once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    /** Runs the main looper for a while, for answers and animations that show nothing to wait on. */
    private fun settle() {
        // Twenty passes give one second of looper time and about 200 ms of real sleep.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun <T : View> Activity.view(name: String): T =
        findViewById(resources.getIdentifier(name, "id", packageName))

    private fun launch(): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Waits until the default page is showing before a test taps anything on it.
        idleUntil { activity.isDefaultFragmentShowing() }
        return activity
    }

    @Test
    fun theDefaultPageAsksForTheAgreementAndThenOpensSmsLogin() {
        val activity = launch()

        // The agreement box is still unticked, so this tap only opens the privacy dialog and no
        // activity starts yet.
        activity.view<View>("phone_login").performClick()
        settle()
        val page = activity.supportFragmentManager.findFragmentByTag(LoginActivity.TYPE_DEFAULT)!!
        // single() fails the test if the page holds no privacy dialog or more than one.
        val dialog = page.childFragmentManager.fragments.filterIsInstance<PrivacyDialogFragment>().single()
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())

        // Agreeing both ticks the agreement box and carries on to SMS login.
        dialog.requireView().findViewById<View>(activity.resources.getIdentifier("agree", "id", activity.packageName))
            .performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        assertTrue(activity.view<CheckBox>("cb_login_protocol").isChecked)
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun weChatLoginReportsNoSignInAndTheScreenStays() {
        // The controller is kept so the test can pause and resume the screen, as on a return from
        // WeChat.
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val activity = controller.get()
        idleUntil { activity.isDefaultFragmentShowing() }
        // Ticking the box directly skips the privacy dialog that a tap with the box unticked would
        // open.
        activity.view<CheckBox>("cb_login_protocol").isChecked = true

        activity.view<View>("iv_login_wx").performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // Back from WeChat: no code came, so there is no sign-in to finish.
        controller.pause().resume()
        settle()

        assertEquals("您没有安装微信或微信版本过低", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // A uid of -1 shows no user was saved as logged in.
        assertEquals(-1, UserStore.getUid())
    }

    @Test
    fun qqLoginReportsNoSignInAndTheScreenStays() {
        val activity = Robolectric.buildActivity(OtherLoginWayActivity::class.java).setup().get()

        // Only settle is used here, since a refused sign-in leaves nothing to wait on.
        activity.view<View>("qq_login").performClick()
        settle()

        assertFalse(activity.isFinishing)
        assertEquals(-1, UserStore.getUid())
    }

    /** Logs the phone in once with its password, as the login screen does, so it is saved. */
    private fun saveAccount(phone: String, password: String) {
        backend.addAccount(phone, password)
        val vm = BaseLoginViewModel(UserInMemoryDatasource(), CallModeStore())
        vm.reqLoginByAccount(phone, password)
        // Polls until the view model has saved the account; clearing UserStore then signs out,
        // while the saved account stays.
        idleUntil { AccountRepository.loadSavedAccounts().isNotEmpty() }
        UserStore.clear()
    }

    @Test
    fun theAccountPageFillsTheSavedAccountAndLogsIn() {
        saveAccount("13800000021", "secret21")
        val activity = launch()

        activity.showAccountLogin()
        idleUntil { activity.isDefaultFragmentShowing().not() }

        // The page fills both fields from the saved account, with the password back in plain text.
        assertEquals("13800000021", activity.view<EditText>("et_account").text.toString())
        assertEquals("secret21", activity.view<EditText>("et_password").text.toString())
        activity.view<CheckBox>("cb_login_protocol").isChecked = true
        activity.view<View>("btn_login").performClick()
        idleUntil { activity.isFinishing }

        assertEquals(backend.accountByPhone("13800000021").uid, UserStore.getUid())
        // The planted account has no gender or avatar, so login sends it on to SexSettingActivity.
        assertEquals(SexSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSavedAccountIsRemovedFromTheList() {
        saveAccount("13800000022", "secret22")
        val activity = launch()
        activity.showAccountLogin()
        idleUntil { activity.isDefaultFragmentShowing().not() }

        // The arrow opens the list of saved accounts; its rows are laid out asynchronously, hence
        // the wait.
        activity.view<View>("iv_dropdown_arrow").performClick()
        val list = activity.view<RecyclerView>("rv_accounts")
        idleUntil { list.childCount > 0 }
        // Deletes the only saved account through the delete icon on the first row.
        list.getChildAt(0).findViewById<View>(activity.resources.getIdentifier("iv_login_account_delete", "id", activity.packageName))
            .performClick()
        settle()

        assertTrue(AccountRepository.loadSavedAccounts().isEmpty())
        assertEquals("", activity.view<EditText>("et_account").text.toString())
        // With no saved account left, the account field is cleared and the arrow is hidden.
        assertEquals(View.GONE, activity.view<View>("iv_dropdown_arrow").visibility)
    }
}
