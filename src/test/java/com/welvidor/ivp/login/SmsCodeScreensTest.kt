package com.welvidor.ivp.login

import app.common.ActivityStack
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import com.welvidor.ivp.login.info.SexSettingActivity
import com.welvidor.ivp.login.password.RetrievePasswordActivity
import com.welvidor.ivp.login.phone.PhoneLoginActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The SMS code screens through the real activities against the backend
 * stand-in: SMS login, where a new phone goes on to the sex setting and a returning user with a
 * full profile reaches the main page; and the password reset, where an unknown number is offered
 * registration instead.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class SmsCodeScreensTest {
    private lateinit var backend: BackendServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContext.init(app)
        ObjectBoxStore.init(app)
        backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
        UserStore.clear()
        // The activity stack is static: the login's hand-off must not start from an earlier test's page.
        ActivityStack.getInstance().finishAllActivities()
    }

    @After
    fun tearDown() {
        UserStore.clear()
        ObjectBoxStore.get().close()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    private fun <T : View> Activity.view(name: String): T =
        findViewById(resources.getIdentifier(name, "id", packageName))

    /** Taps the code button past the app's one-second guard against double taps on one button. */
    private fun Activity.tapCodeButton() {
        Thread.sleep(1_000)
        view<View>("code_status").performClick()
    }

    /** Types the phone, asks for the code and types the code the phone got. */
    private fun signInByCode(activity: PhoneLoginActivity, phone: String) {
        activity.view<EditText>("phone_edit").setText(phone)
        activity.tapCodeButton()
        // The screen clears the code field when it hears the code went out.
        idleUntil { !activity.view<View>("code_status").isEnabled }
        activity.view<EditText>("code_edit").setText(backend.lastSmsCode(phone))
        idleUntil { activity.isFinishing || shadowOf(app).peekNextStartedActivity() != null }
    }

    @Test
    fun smsLoginAsksForAPhoneThenSendsTheCodeAndANewPhoneGoesOnToSexSetting() {
        val activity = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()

        activity.tapCodeButton()
        assertEquals(activity.getString(R.string.imi_need_correct_num), ShadowToast.getTextOfLatestToast())

        signInByCode(activity, "13700000601")

        assertTrue(activity.isFinishing)
        assertEquals(backend.accountByPhone("13700000601").uid, UserStore.getUid())
        assertEquals(SexSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aReturningUserWithAFullProfileReachesTheMainPage() {
        backend.addAccount("13700000602", "pw000602").apply {
            isNew = false
            gender = "男"
            age = 25
            avatar = "a.png"
        }
        val activity = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()

        signInByCode(activity, "13700000602")

        assertTrue(activity.isFinishing)
        assertEquals(
            "com.welvidor.natives.ivp.mainpage.MainActivity",
            shadowOf(app).nextStartedActivity.component!!.className,
        )
    }

    private fun requestReset(phone: String, password: String): RetrievePasswordActivity {
        val activity = Robolectric.buildActivity(RetrievePasswordActivity::class.java).setup().get()
        activity.view<EditText>("phone_input").setText(phone)
        activity.view<EditText>("password_input").setText(password)
        activity.tapCodeButton()
        idleUntil { !activity.view<View>("code_status").isEnabled }
        activity.view<EditText>("code_input").setText(backend.lastSmsCode(phone))
        return activity
    }

    @Test
    fun aForgottenPasswordIsResetWithTheSmsCode() {
        backend.addAccount("13700000603", "oldpw603")

        val activity = requestReset("13700000603", "newpw603")
        // Done, the screen stops the countdown and offers the code button again.
        idleUntil { activity.view<View>("code_status").isEnabled }

        assertEquals("newpw603", backend.accountByPhone("13700000603").password)
        assertEquals("重新发送", activity.view<android.widget.TextView>("code_status").text.toString())
    }

    @Test
    fun anUnknownNumberIsOfferedRegistrationWithTheNewPassword() {
        val activity = requestReset("13700000604", "newpw604")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }

        ShadowDialog.getLatestDialog().findViewById<View>(app.resources.getIdentifier("btn_positiveButton", "id", app.packageName))
            .performClick()
        idleUntil { activity.isFinishing }

        assertEquals("newpw604", backend.accountByPhone("13700000604").password)
        assertEquals(SexSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
