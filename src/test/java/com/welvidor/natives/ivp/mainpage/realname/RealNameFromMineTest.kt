/*
 * Tests real-person and real-name certification from the Mine tab with a per-test backend. Each
 * test logs in a new account and opens Mine through onMine. The face-check test taps through the
 * certificate dialog and checks the result the backend recorded. The real-name test fills the
 * form, adds both card photos through a gallery pick and a real UCropActivity, and submits twice:
 * once with an ID number that is refused, then with one that is accepted.
 */
package com.welvidor.natives.ivp.mainpage.realname

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.crypto.RealCertificateDialog
import backend.BackendServer
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.natives.ivp.mainpage.mine.MineTab
import com.welvidor.natives.ivp.mainpage.mine.MineTab.Companion.idleUntil
import com.welvidor.natives.ivp.mainpage.mine.tapInLatestDialog
import com.welvidor.natives.ivp.sdk.R
import com.yalantis.ucrop.UCropActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Real-person and real-name certification from Mine: the face check never passes here and its
 * result reaches the backend as failed; real-name refuses a bad ID number and submits a good one
 * with the two photos of the card, picked, cropped and uploaded.
 */
@RunWith(RobolectricTestRunner::class)
class RealNameFromMineTest {
    private lateinit var backend: BackendServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = BackendSession.open()
        // The permission is granted before any test runs, so the photo flow does not stop at a
        // permission request that nothing answers.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() = BackendSession.close()

    /**
     * Looks up the view id by name at runtime, so these tests use resource names rather than
     * generated ids.
     */
    private fun <T : View> Activity.view(name: String): T = findViewById(resources.getIdentifier(name, "id", packageName))

    /** Opens Mine once its header has loaded; [act] runs on it. */
    private fun onMine(act: (MineTab) -> Unit) = MineTab().use { mine ->
        idleUntil { mine.fragment()!!.requireView().findViewById<TextView>(R.id.tvNickname).text.isNotEmpty() }
        // act runs inside use, so the Mine page is destroyed after act returns, even if act
        // throws.
        act(mine)
    }

    @Test
    fun theFaceCheckNeverPassesAndItsResultReachesTheBackend() {
        val uid = BackendSession.logIn(backend, "13422000701")
        onMine { mine ->
            mine.fragment()!!.requireView().findViewById<View>(R.id.itemProfile).performClick()
            lateinit var dialog: RealCertificateDialog
            // The dialog is kept once found, and the wait lasts until its view exists so that its
            // certificate button can be found.
            idleUntil { mine.fragment()!!.childFragmentManager.fragments.filterIsInstance<RealCertificateDialog>().firstOrNull()?.also { dialog = it }?.view != null }
            dialog.requireView().findViewById<View>(dialog.resources.getIdentifier("certificate", "id", app.packageName)).performClick()
            idleUntil { backend.settingsState(uid).realPersonResults.isNotEmpty() }
            // Exactly one result is recorded, and it is 0, the failed outcome the class comment
            // describes.
            assertEquals(listOf(0), backend.settingsState(uid).realPersonResults)
            assertEquals("你提交的真人认证审核失败，请重新认证", ShadowToast.getTextOfLatestToast())
        }
    }

    /** A picture in the phone's gallery: a 316 × 200 PNG. */
    private fun galleryPicture(): Uri {
        val file = File(app.cacheDir, "card.png")
        // PNG is lossless, so the quality value of 100 has no effect. The picture is rewritten at
        // the same path for each side of the card.
        file.outputStream().use { Bitmap.createBitmap(316, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Taps a side of the card, picks the gallery picture, crops it and waits for its upload to show. */
    private fun RealNameActivity.addPhoto(side: String) {
        view<View>(side).performClick()
        tapInLatestDialog("相册")
        val pick = shadowOf(this).nextStartedActivityForResult
        // The gallery pick is answered as if the user had chosen the file, which makes the
        // activity start the crop next.
        shadowOf(this).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(galleryPicture()))
        val crop = shadowOf(this).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup()
        // A real UCropActivity runs the crop, and its result code and intent are passed back to
        // the form unchanged.
        shadowOf(this).receiveResult(crop.intent, shadowOf(cropper.get()).resultCode, shadowOf(cropper.get()).resultIntent)
        cropper.destroy()
        // The side's close button becomes visible only once the uploaded photo is shown, which
        // marks the upload as done.
        idleUntil { view<View>("${side}_close").visibility == View.VISIBLE }
    }

    @Test
    fun aBadIdNumberIsRefusedAndAGoodOneSubmitted() {
        val uid = BackendSession.logIn(backend, "13422000702")
        // The account's real-person certification has passed (the face check's stand-in passes none).
        backend.setRealPersonStatus(uid, 1)
        onMine { mine ->
            val page = Robolectric.buildActivity(RealNameActivity::class.java, mine.tapUntilOpened(R.id.itemRealAuth)).setup()
            try {
                val form = page.get()
                form.view<EditText>("real_name_edit").setText("张三")
                // The refused number and the accepted one differ only in their 11th and 12th
                // digits. The refusal leaves the backend's realName null.
                form.view<EditText>("id_card_number_edit").setText("110101199013071233")
                form.addPhoto("id_card_front")
                form.addPhoto("id_card_back")
                form.view<View>("submit_button").performClick()
                assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast())
                assertNull(backend.settingsState(uid).realName)

                form.view<EditText>("id_card_number_edit").setText("110101199003071233")
                form.view<View>("submit_button").performClick()
                // The form finishes only after a successful submit, so a finished form means the
                // backend has the record.
                idleUntil { form.isFinishing }
                val submitted = backend.settingsState(uid).realName!!
                assertEquals("110101199003071233", submitted.get("cardId").asString)
                assertEquals(1, submitted.get("auditStatus").asInt)
                assertFalse(submitted.get("frontUrl").asString.isEmpty())
            } finally {
                // The form is destroyed in finally, before onMine closes the Mine page.
                page.pause().stop().destroy()
            }
        }
    }
}
