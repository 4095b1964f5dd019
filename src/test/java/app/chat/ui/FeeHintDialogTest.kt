/*
 * Shows a FeeHintDialog built by newInstance in a minimal Hilt-capable activity, idles the main
 * looper so the dialog's view is created, then clicks its buttons found by resource name and
 * checks the listener and the stored "hide_fee" flag. setUp sets the flag back to false before
 * each test, since one test turns it on.
 */
package app.chat.ui

import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.common.AppConfig
import app.common.AppContext
import com.welvidor.ivp.login.HiltTestApplication
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The call fee hint: it shows the fee it is given; confirm starts the call, and "don't show
 * again" is kept whichever button closes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class FeeHintDialogTest {

    /** A Hilt activity, as the dialog's callers are. */
    class HostActivity : AppCompatActivity(), GeneratedComponentManagerHolder {
        /**
         * Built lazily on first request, after the activity itself exists, and then reused for
         * every call.
         */
        private val componentManager by lazy { ActivityComponentManager(this) }

        override fun componentManager(): ActivityComponentManager = componentManager

        /**
         * Hilt asks the holder for its component; it is delegated to the same manager.
         */
        override fun generatedComponent(): Any = componentManager.generatedComponent()
    }

    @Before
    fun setUp() {
        // Gives AppContext the test application before the config is touched in setUp and by the
        // dialog.
        AppContext.init(RuntimeEnvironment.getApplication())
        // Without this reset, a true value left by the checkbox test would carry into the next
        // one.
        AppConfig.getInstance().putBoolean("hide_fee", false)
    }

    /**
     * DialogFragment.show commits asynchronously; idling the main looper runs that commit so the
     * dialog's view exists on return.
     */
    private fun show(dialog: FeeHintDialog): FeeHintDialog {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    /**
     * Resolves the id by name in the app's own package, so the test needs no generated R class for
     * the dialog's layout.
     */
    private fun <T : android.view.View> FeeHintDialog.view(name: String): T =
        requireView().findViewById(resources.getIdentifier(name, "id", requireContext().packageName))

    @Test
    fun theVideoFeeIsShownAndConfirmStartsTheCall() {
        var confirmed = false
        // With true and a fee of 3000, the dialog must show the video title and a fee text
        // containing 3000.
        val dialog = show(FeeHintDialog.newInstance(true, 3000).apply {
            setListener(object : FeeHintDialog.Listener {
                override fun onConfirm() {
                    confirmed = true
                }
            })
        })

        assertTrue(dialog.view<TextView>("fee_text").text.contains("3000"))
        assertEquals("即将开始视频呼叫", dialog.view<TextView>("title_text").text.toString())

        dialog.view<TextView>("confirm_button").performClick()
        // Dismissal is also posted; the idle lets it run before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(confirmed)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun cancelKeepsDontShowAgainWithoutCalling() {
        var confirmed = false
        val dialog = show(FeeHintDialog.newInstance(false).apply {
            setListener(object : FeeHintDialog.Listener {
                override fun onConfirm() {
                    confirmed = true
                }
            })
        })

        // One click ticks the box; the flag must still be saved even though cancel, not confirm,
        // closes the dialog.
        dialog.view<CheckBox>("hide_fee_check_box").performClick()
        dialog.view<TextView>("cancel_button").performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(confirmed)
        assertTrue(AppConfig.getInstance().getBoolean("hide_fee"))
        assertFalse(dialog.isAdded)
    }
}
