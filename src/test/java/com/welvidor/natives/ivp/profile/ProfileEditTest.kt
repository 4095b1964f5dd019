/*
 * Drives the profile editor end to end under Robolectric and checks what each edit leaves in the
 * BackendServer records. Every test goes through onOwnProfile, which registers and logs in an
 * account, taps Mine's avatar header, and builds ProfileDetailActivity from the intent that tap
 * started. It then waits for the nickname to show before running the test body, and destroys the
 * screen in a finally block. Sub-screens opened for a result go through forResult, which builds
 * the child from the pending request, waits for it to finish and delivers its result back to the
 * editor. The avatar and photo tests share pickAndCrop, which answers the gallery pick with a
 * generated PNG and lets the crop screen run unattended.
 */
package com.welvidor.natives.ivp.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.welvidor.natives.ivp.IvpEditNickActivity
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.natives.ivp.mainpage.mine.MineTab
import com.welvidor.natives.ivp.mainpage.mine.MineTab.Companion.idleUntil
import com.welvidor.natives.ivp.mainpage.mine.tapInLatestDialog
import com.welvidor.natives.ivp.profile.tag.ChooseTagActivity
import com.welvidor.natives.ivp.sdk.R
import com.yalantis.ucrop.UCropActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/**
 * Editing one's own profile, opened from Mine's header: age, nickname (with its rule), signature,
 * tags and the avatar and photos (picked, cropped and uploaded), each saved at the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {
    /**
     * Replaced in setUp before every test; lateinit, so any use before setUp throws.
     */
    private lateinit var backend: BackendServer
    /**
     * The one application object, used here for permission grants and as the home of the cache
     * directory that galleryPicture writes into.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = BackendSession.open()
        // Granted before every test so that any screen checking this permission finds it already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() = BackendSession.close()

    /**
     * Looks a view up by its id name at run time rather than through an R class. A misspelt name
     * finds no view, and the test then fails where that view is first used.
     */
    private fun <T : View> Activity.view(name: String): T = findViewById(resources.getIdentifier(name, "id", packageName))

    /** Signs [phone] in and opens the profile editor from Mine's header; [act] runs on it. */
    private fun onOwnProfile(phone: String, act: (ProfileDetailActivity, BackendServer.Account) -> Unit) {
        // A registered user: his gender set, his profile has passed review.
        backend.addAccount(phone, "pw123456").gender = "男"
        // Must come before MineTab opens so that Mine's header loads this account.
        BackendSession.logIn(backend, phone)
        // The backend's own record for this phone; later assertions read fields on it that the app
        // changes through backend requests.
        val account = backend.accountByPhone(phone)
        MineTab().use { mine ->
            mine.fragment()!!.requireView().findViewById<View>(R.id.avatarLayout).performClick()
            var intent: Intent? = null
            // Polls until Mine's main activity has started some screen, and keeps that intent from
            // inside the also block; the non-null check is what ends the loop.
            idleUntil { shadowOf(mine.main.get()).nextStartedActivity?.also { intent = it } != null }
            // setup() runs create, start and resume, so the editor is live before the wait below.
            val detail = Robolectric.buildActivity(ProfileDetailActivity::class.java, intent).setup()
            try {
                // Waiting for the nickname shows that the profile has loaded, so the items the
                // test taps already hold data.
                idleUntil { detail.get().view<TextView>("tv_nickname").text.toString() == account.nickName }
                act(detail.get(), account)
            } finally {
                // Inside finally so the editor is torn down even when an assertion in act fails.
                detail.pause().stop().destroy()
            }
        }
    }

    /** Starts the screen [detail] opened for a result, lets [act] finish it, and hands its result back. */
    private fun <T : Activity> ProfileDetailActivity.forResult(type: Class<T>, act: (T) -> Unit) {
        // Removes the most recent start-for-result request from the shadow's queue, so this must
        // follow directly after the tap that opened the screen.
        val started = shadowOf(this).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(type, started.intent).setup()
        try {
            act(screen.get())
            // The result code and result intent are only final once the child has called finish,
            // hence the wait before reading them.
            idleUntil { screen.get().isFinishing }
            // Delivers the child's result to the editor's onActivityResult, matched to the
            // original request through its intent.
            shadowOf(this).receiveResult(started.intent, shadowOf(screen.get()).resultCode, shadowOf(screen.get()).resultIntent)
        } finally {
            screen.pause().stop().destroy()
        }
    }

    @Test
    fun theAgePickedIsSaved() {
        onOwnProfile("13422000201") { detail, account ->
            detail.view<View>("age_item").performClick()
            // Chooses item index 7 in the age list dialog; the test expects this to save age 25.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7)
            // The save is asynchronous, so the test polls the backend record before asserting.
            idleUntil { account.age == 25 }
            assertEquals(25, account.age)
        }
    }

    @Test
    fun aNicknameIsSavedAndATooShortOneRefused() {
        onOwnProfile("13422000202") { detail, account ->
            detail.view<View>("nickname_layout").performClick()
            detail.forResult(IvpEditNickActivity::class.java) { nick ->
                val input = nick.view<EditText>("nickname_input")
                // Three letters falls short of the rule, so submitting this must only raise the
                // refusal toast, and the screen stays open.
                input.setText("abc")
                shadowOf(nick).clickMenuItem(nick.resources.getIdentifier("submit", "id", nick.packageName))
                assertEquals("昵称至少2个汉字或4个字母", ShadowToast.getTextOfLatestToast())
                input.setText("小雨点")
                shadowOf(nick).clickMenuItem(nick.resources.getIdentifier("submit", "id", nick.packageName))
                // The valid name brings up a confirmation dialog; confirming it lets the screen
                // finish, which is what forResult waits for.
                tapInLatestDialog("确定")
            }
            assertEquals("小雨点", account.nickName)
            // The label on the editor is refreshed from the result that forResult delivered.
            assertEquals("小雨点", detail.view<TextView>("tv_nickname").text.toString())
        }
    }

    @Test
    fun theSignatureIsSaved() {
        onOwnProfile("13422000203") { detail, account ->
            detail.view<View>("signature_layout").performClick()
            detail.forResult(EditSignatureActivity::class.java) { edit ->
                edit.view<EditText>("signature_editor").setText("喜欢旅行")
                shadowOf(edit).clickMenuItem(edit.resources.getIdentifier("submit", "id", edit.packageName))
            }
            // Reads the signature field from the profile JSON the backend keeps for this account.
            assertEquals("喜欢旅行", backend.profileOf(account).get("signature").asString)
            assertEquals("喜欢旅行", detail.view<TextView>("signature_editor").text.toString())
        }
    }

    @Test
    fun theTagsChosenAreSaved() {
        onOwnProfile("13422000204") { detail, account ->
            detail.view<View>("tag_layout").performClick()
            // The tag screen is started with a plain start, not for a result, so it is built by
            // hand here instead of through forResult.
            val intent = shadowOf(detail).nextStartedActivity
            val tags = Robolectric.buildActivity(ChooseTagActivity::class.java, intent).setup()
            try {
                val hobbies = tags.get().view<ChipGroup>("hobby_chip_group")
                // Chips arrive asynchronously; at least two must exist before the first two can be
                // tapped.
                idleUntil { hobbies.childCount > 1 }
                (hobbies.getChildAt(0) as Chip).performClick()
                (hobbies.getChildAt(1) as Chip).performClick()
                // The selection is saved on back, which the wait on the backend's tag ids below
                // depends on.
                tags.get().dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
                idleUntil { backend.settingsState(account.uid).tagIds.size == 2 }
            } finally {
                tags.pause().stop().destroy()
            }
            // The first two hobby chips are expected to carry tag ids 1 and 2.
            assertEquals(setOf(1, 2), backend.settingsState(account.uid).tagIds)
        }
    }

    /** A picture in the phone's gallery: a 300 × 200 PNG. */
    private fun galleryPicture(): Uri {
        // The same cache file is overwritten on every call.
        val file = File(app.cacheDir, "gallery.png")
        // Writes a real 300 × 200 bitmap as PNG; the quality argument of 100 has no effect on PNG,
        // which is lossless.
        file.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Picks the gallery picture from the photo-source sheet and lets the crop screen crop it. */
    private fun ProfileDetailActivity.pickAndCrop() {
        // Chooses the gallery entry in the source sheet that the preceding tap opened.
        tapInLatestDialog("相册")
        val pick = shadowOf(this).nextStartedActivityForResult
        // Checks that the pending request really is a gallery pick before answering it.
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Answers the pick with the file's Uri; the editor then starts the crop screen for a
        // result.
        shadowOf(this).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(galleryPicture()))
        // The body is empty because the crop screen finishes on its own; forResult waits for that
        // and passes the cropped result back.
        forResult(UCropActivity::class.java) { }
    }

    @Test
    fun theAvatarIsCroppedUploadedAndServed() {
        onOwnProfile("13422000205") { detail, account ->
            val before = account.avatar
            detail.view<View>("avatar_layout").performClick()
            detail.pickAndCrop()
            idleUntil { account.avatar != before }
            // Downloads the avatar from the URL the backend now records for the account.
            val png = URL(account.avatar).readBytes()
            // The first four bytes must match the start of the PNG signature, showing that the
            // served file is the PNG produced by the crop.
            assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), png.copyOf(4))
        }
    }

    @Test
    fun aPhotoIsCroppedUploadedAndAddedToTheProfile() {
        onOwnProfile("13422000206") { detail, account ->
            val photos = detail.view<RecyclerView>("photo_list")
            // Waits for the first photo slot to be bound before tapping it.
            idleUntil { photos.findViewHolderForAdapterPosition(0) != null }
            // Tapping the first slot opens the photo-source sheet that pickAndCrop answers.
            photos.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            detail.pickAndCrop()
            val albums = backend.profileOf(account).getAsJsonArray("albums")
            idleUntil { albums.size() == 1 }
            val url = albums[0].asJsonObject.get("url").asString
            // The storage key is the part of the URL after "/cos/"; a non-empty stored file shows
            // the upload arrived.
            assertTrue(backend.storedFile(url.substringAfter("/cos/"))!!.isNotEmpty())
        }
    }

    private fun touch(view: View, action: Int) {
        // Down time and event time are both set to now, so each call makes a fresh single-point
        // event at (10, 10).
        val now = android.os.SystemClock.uptimeMillis()
        // The event is recycled right after dispatch, so view code must not keep a reference to
        // it.
        MotionEvent.obtain(now, now, action, 10f, 10f, 0).also { view.dispatchTouchEvent(it) }.recycle()
    }

    @Test
    fun aVoiceSignatureIsRecordedUploadedAndSaved() {
        // Granted before the recording screen opens, so it finds the microphone permission already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // 2048 bytes following a repeating pattern (i mod 251), so a byte-for-byte comparison
        // after the upload is meaningful.
        val sound = ByteArray(2048) { (it % 251).toByte() }
        onOwnProfile("13422000207") { detail, account ->
            detail.view<View>("audio_record").performClick()
            detail.forResult(AudioRecordActivity::class.java) { record ->
                val button = record.view<View>("record_button")
                touch(button, MotionEvent.ACTION_DOWN)
                // What the microphone wrote while the button was held.
                File(record.externalCacheDir, "audio_temp_voice.aac").writeBytes(sound)
                // The button stays held for 6.5 seconds of wall-clock time while the main looper
                // keeps idling.
                val end = System.currentTimeMillis() + 6_500
                idleUntil { System.currentTimeMillis() > end }
                touch(button, MotionEvent.ACTION_UP)
                // Uploading ends the recording screen, and forResult waits for that finish.
                record.view<View>("upload_button").performClick()
            }
            val address = backend.profileOf(account).get("audioAddress").asString
            // Comparing the stored file byte for byte with the written file shows the upload sent
            // it unchanged.
            assertArrayEquals(sound, backend.storedFile(address.substringAfter("/cos/")))
        }
    }
}
