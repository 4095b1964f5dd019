/*
 * Shows the gift dialog in a bare FragmentActivity, reads its id text, and checks that a back
 * press leaves it showing. It then clicks the copy button and checks both the clipboard and that
 * the fragment is going away. AppContext.init must run before the dialog is shown. Each step idles
 * the main looper so the fragment transaction, the back press and the click have taken effect
 * before the next assertion.
 */
package app.gift.svga

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The WeChat-gift dialog shows the peer's WeChat id, and only its copy button closes it, copying the id. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class WxGiftDialogFragmentTest {

    @Test
    fun copyButtonCopiesTheWeChatIdAndCloses() {
        AppContext.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = WxGiftDialogFragment.newInstance("Lin", "lin_wx_88")
        dialog.show(activity.supportFragmentManager, "wx")
        ShadowLooper.idleMainLooper()

        val root = dialog.requireView()
        // Ids are looked up by name at run time through the activity's resources, so no generated
        // R field is referenced.
        val id = { name: String -> activity.resources.getIdentifier(name, "id", activity.packageName) }
        assertEquals("lin_wx_88", root.findViewById<TextView>(id("wx_text")).text.toString())
        // Sends a back press straight to the dialog; the isShowing check after the idle confirms
        // the dialog ignores it.
        dialog.requireDialog().onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.requireDialog().isShowing)

        root.findViewById<TextView>(id("copy_button")).performClick()
        ShadowLooper.idleMainLooper()

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("lin_wx_88", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // After dismissal the fragment is either mid-removal or already detached, depending on
        // whether its transaction has run, so either state passes.
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }
}
