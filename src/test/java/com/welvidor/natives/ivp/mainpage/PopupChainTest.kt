/*
 * Walks the chain of popups that the main page starts on its first frame, confirming or dismissing
 * each one so the next can show. dialogs() collects the DialogFragments that are showing at any
 * depth, and most checks compare their classes as an exact list, so an extra popup fails a test.
 * refresh() posts a new sticky identity event and idles for the full timeout, which makes the page
 * run its popup logic again. It then checks that no popup is shown twice or shown again once its
 * step is done.
 */
package com.welvidor.natives.ivp.mainpage

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.view.View
import androidx.fragment.app.DialogFragment
import app.greeting.NewUserGreetingDialog
import app.social.OnGetIdentityEvent
import backend.BackendServer
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import greeting.GreetingGuideDialog
import notice.NoticeDialog
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sheet.ConfirmDialogFragment
import signin.SignInDialog

/**
 * The main page's popups, one after another: the day's notice first, then for a host the
 * permission guide and the greeting guide, for a plain user the dialog the server orders.
 */
@RunWith(RobolectricTestRunner::class)
class PopupChainTest {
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

    /**
     * Only DialogFragments whose dialog is currently showing count; dismissed ones that are still
     * attached are ignored.
     */
    private fun MainPage.dialogs() = fragments().filterIsInstance<DialogFragment>().filter { it.dialog?.isShowing == true }

    private fun MainPage.confirmNotice() {
        assertTrue(idleUntil { dialogs().any { it is NoticeDialog } })
        // single() fails if any other popup shows next to the notice.
        val notice = dialogs().single() as NoticeDialog
        (notice.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** Another identity update (as a profile load posts it) refreshes the popups. */
    private fun MainPage.refresh(identity: Int) {
        EventBus.getDefault().postSticky(OnGetIdentityEvent(identity))
        // Never true, so this idles for the whole 10 s limit in 50 ms steps and ignores the
        // result; the callers then assert without polling.
        idleUntil { false }
    }

    @Test
    fun aHostIsGuidedToThePermissionsThenToTheGreeting() {
        val page = MainPage(backend, "13414000301", identity = 2).also { this.page = it }
        page.confirmNotice()
        // Exact list equality: the permission guide must be the only popup showing.
        assertTrue(page.idleUntil { page.dialogs().map { it.javaClass } == listOf(ConfirmDialogFragment::class.java) })

        page.dialogs().single().dialog!!.findViewById<View>(R.id.btn_confirm).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Robolectric shows no system prompt, so the permissions are granted on the shadow
        // application and the last request is answered by hand, with every result granted.
        app.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val asked = shadowOf(page.activity).lastRequestedPermission
        page.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })

        assertTrue(page.idleUntil { page.dialogs().map { it.javaClass } == listOf(GreetingGuideDialog::class.java) })
        // Granted once, the guide does not come again on the next refresh, nor does a second greeting guide.
        page.refresh(2)
        // Compared right after refresh, once its full idle has run, without further polling.
        assertEquals(listOf(GreetingGuideDialog::class.java), page.dialogs().map { it.javaClass })
    }

    @Test
    fun theGuideStaysSingleOnASecondRefresh() {
        val page = MainPage(backend, "13414000302", identity = 2).also { this.page = it }
        page.confirmNotice()
        assertTrue(page.idleUntil { page.dialogs().any { it is ConfirmDialogFragment } })
        page.refresh(2)
        // Exactly one guide must be showing after the second identity event, not zero and not two.
        assertEquals(1, page.dialogs().count { it is ConfirmDialogFragment })
    }

    @Test
    fun aPlainUserGetsTheNewUserGreetingThenTheSignIn() {
        // The new-user greeting offers six hosts at a time.
        for (i in 1..6) backend.addAccount("1341400031$i", "pw").gender = "女"
        val page = MainPage(backend, "13414000303").also { this.page = it }
        page.confirmNotice()
        assertTrue(page.idleUntil { page.dialogs().map { it.javaClass } == listOf(NewUserGreetingDialog::class.java) })

        // Dismissing the greeting and posting identity 0 again is what lets the next popup in the
        // chain, the sign-in dialog, show.
        page.dialogs().single().dismiss()
        page.refresh(0)
        assertTrue(page.idleUntil { page.dialogs().map { it.javaClass } == listOf(SignInDialog::class.java) })
    }
}
