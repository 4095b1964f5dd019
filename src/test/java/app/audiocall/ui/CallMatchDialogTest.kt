/*
 * Drives AudioCallDialogHelper against a FragmentActivity and checks the CallMatchDialog it adds.
 * Each showing window gets exactly one dialog, its description is built from the peer's age and
 * area, and its close button leaves isDialogShown false. Every show or click is followed by idling
 * the main looper, because fragment transactions commit asynchronously and the dialog's view would
 * not exist yet.
 */
package app.audiocall.ui

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.ivp.core.data.CallUser
import com.welvidor.natives.ivp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CallMatchDialogTest {

    /**
     * The dialog is inflated in this activity, so the activity gets an AppCompat theme before
     * anything is shown.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().apply {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
    }

    /**
     * Only the age differs between tests, so each test varies just that one value; the unknown-age
     * test passes -1.
     */
    private fun matchWindow(age: Int): AudioCallInfo =
        AudioCallInfo(inviteId = "m1", peer = CallUser(age = age, area = "杭州", nickname = "小林"))

    private fun shownDialogs() =
        activity.supportFragmentManager.fragments.filterIsInstance<CallMatchDialog>()

    @Test
    fun matchWindowShowsOnceWithThePeer() {
        AudioCallDialogHelper.show(activity.supportFragmentManager, matchWindow(25))
        // Idling commits the first dialog before the second show, so the duplicate check inside
        // the helper can see it.
        ShadowLooper.idleMainLooper()
        // A second window signal while one is showing adds no second dialog.
        AudioCallDialogHelper.show(activity.supportFragmentManager, matchWindow(25))
        ShadowLooper.idleMainLooper()

        val dialogs = shownDialogs()
        assertEquals(1, dialogs.size)
        val description = dialogs[0].requireView().findViewById<TextView>(R.id.description)
        // With age 25 the text starts with "25岁 "; with -1, as in the next test, that prefix is
        // left out and the text starts at the area.
        assertEquals("25岁 现居 杭州\n 与你匹配", description.text.toString())
    }

    @Test
    fun unknownAgeIsLeftOut() {
        AudioCallDialogHelper.show(activity.supportFragmentManager, matchWindow(-1))
        ShadowLooper.idleMainLooper()

        val description = shownDialogs()[0].requireView().findViewById<TextView>(R.id.description)
        assertEquals("现居 杭州\n 与你匹配", description.text.toString())
    }

    @Test
    fun closeDismissesTheWindow() {
        AudioCallDialogHelper.show(activity.supportFragmentManager, matchWindow(25))
        ShadowLooper.idleMainLooper()

        shownDialogs()[0].requireView().findViewById<View>(R.id.close).performClick()
        ShadowLooper.idleMainLooper()

        assertFalse(AudioCallDialogHelper.isDialogShown(activity.supportFragmentManager))
    }
}
