/*
 * Shows UpdateDialog in a bare FragmentActivity and checks how the force flag changes it. An
 * optional update shows a close button whose click reaches the listener once. A forced update
 * hides that button, and the dialog stays added.
 */
package app.update

import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class UpdateDialogTest {

    /**
     * Returns the shown dialog together with a getter for how many times its listener ran. The
     * counter is a local captured by both lambdas, so each call to show has its own count.
     */
    private fun show(force: Boolean): Pair<UpdateDialog, () -> Int> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        var dismissed = 0
        val dialog = UpdateDialog.create("9.7.0", "修复问题", "http://127.0.0.1:1/none.apk", force)
        dialog.setListener { dismissed++ }
        dialog.show(activity.supportFragmentManager, null)
        ShadowLooper.idleMainLooper()
        return dialog to { dismissed }
    }

    @Test
    fun optionalUpdateCanBeClosedAndLetsTheStartGoOn() {
        val (dialog, dismissed) = show(force = false)
        val close = dialog.requireView().findViewById<View>(com.welvidor.appupdate.R.id.close)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, dismissed())
    }

    @Test
    fun forcedUpdateOffersNoClose() {
        val (dialog, _) = show(force = true)
        val close = dialog.requireView().findViewById<View>(com.welvidor.appupdate.R.id.close)
        assertEquals(View.GONE, close.visibility)
        assertTrue(dialog.isAdded)
    }
}
