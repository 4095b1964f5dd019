package signin

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import com.welvidor.ivp.core.data.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The sign-in dialog the main page's popup queue shows: it opens over the page, and a sign-in the
 * server does not take still closes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class SignInDialogTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        ObjectBoxStore.init(app)
        BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
    }

    @After
    fun tearDown() {
        ObjectBoxStore.get().close()
        ObjectBoxStore.get().deleteAllFiles()
    }

    @Test
    fun failedSignInStillClosesTheDialog() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        SignInDialogs.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager
            .findFragmentByTag(SignInDialog::class.java.canonicalName) as SignInDialog
        assertTrue(dialog.isAdded)

        dialog.requireView().findViewById<View>(com.welvidor.natives.ivp.R.id.sign_in_button).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (dialog.isAdded && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }

        assertFalse(dialog.isAdded)
    }

    @Test
    fun signInIsCountedByTheBackend() {
        val account = BackendServer.start().addAccount("13900000073", "pw123456")
        account.sessionId = "sign-in-session"
        UserStore.save(User().apply { id = 1; uid = account.uid; sessionId = "sign-in-session" })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        SignInDialogs.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager
            .findFragmentByTag(SignInDialog::class.java.canonicalName) as SignInDialog
        val button = dialog.requireView().findViewById<TextView>(com.welvidor.natives.ivp.R.id.sign_in_button)
        waitUntil { button.text.toString() == "签到" }
        // The guard takes no second tap on the same button within a second of the last one.
        Thread.sleep(1100)

        button.performClick()
        waitUntil { !dialog.isAdded }

        assertFalse(dialog.isAdded)
        assertEquals(1, BackendServer.start().popupState(account.uid).signedDays)
    }

    private fun waitUntil(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
    }
}
