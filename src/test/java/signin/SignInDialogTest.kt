package signin

import android.app.AlertDialog
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.greeting.NewUserGreetingDialog
import app.social.OnGetIdentityEvent
import backend.BackendServer
import com.welvidor.natives.ivp.mainpage.MainPage
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import notice.NoticeDialog
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The sign-in dialog of the main page's popups, under the manifest's IvpApplication: a plain user
 * who has not signed in today gets it (after the day's notice and the new-user greeting), signs in
 * at the backend, and is not offered a second sign-in the same day.
 */
@RunWith(RobolectricTestRunner::class)
class SignInDialogTest {
    private lateinit var backend: BackendServer
    private var page: MainPage? = null

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() {
        page?.close()
        BackendSession.close()
    }

    private fun MainPage.dialogs() = fragments().filterIsInstance<DialogFragment>().filter { it.dialog?.isShowing == true }

    /** Another identity update (as a profile load posts it) asks the server for the next popup. */
    private fun MainPage.refresh() {
        EventBus.getDefault().postSticky(OnGetIdentityEvent(0))
        idleUntil { false }
    }

    @Test
    fun theSignInPopupSignsInAtTheBackendOnceADay() {
        // The new-user greeting offers six hosts at a time.
        for (i in 1..6) backend.addAccount("1341900004$i", "pw").gender = "女"
        val page = MainPage(backend, "13419000040").also { this.page = it }
        assertTrue(page.idleUntil { page.dialogs().any { it is NoticeDialog } })
        ((page.dialogs().single() as NoticeDialog).dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(page.idleUntil { page.dialogs().any { it is NewUserGreetingDialog } })
        page.dialogs().single().dismiss()
        page.refresh()
        assertTrue(page.idleUntil { page.dialogs().any { it is SignInDialog } })
        val dialog = page.dialogs().single() as SignInDialog
        val button = dialog.requireView().findViewById<TextView>(com.welvidor.natives.ivp.R.id.sign_in_button)
        page.idleUntil { button.text.toString() == "签到" }

        button.performClick()
        page.idleUntil { !dialog.isAdded }

        assertFalse(dialog.isAdded)
        assertEquals(1, backend.popupState(page.uid).signedDays)
        // The first day's coins, as the dialog lists them.
        assertEquals(200L, backend.mineState(page.uid).coins)
        page.refresh()
        assertTrue(page.dialogs().none { it is SignInDialog })
        assertEquals(1, backend.popupState(page.uid).signedDays)
    }
}
