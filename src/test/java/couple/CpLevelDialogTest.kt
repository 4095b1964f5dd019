/*
 * Shows CpLevelDialog for level 3 in a HiltHostActivity, checks its two texts, and checks that it
 * removes itself once two seconds of looper time pass.
 */
package couple

import android.widget.TextView
import app.common.AppContext
import app.home.HiltHostActivity
import com.welvidor.ivp.login.HiltTestApplication
import com.welvidor.natives.ivp.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The CP upgrade dialog shows the level it is given, and closes itself after two seconds. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApplication::class)
class CpLevelDialogTest {

    @Before
    fun setUp() {
        // Sets up AppContext with the test application before the activity is built.
        AppContext.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun showsTheGivenLevelThenClosesItself() {
        val activity = Robolectric.buildActivity(HiltHostActivity::class.java).setup().get()
        CpLevelDialog.newInstance(3).show(activity.supportFragmentManager, "cp")
        // show() only commits a fragment transaction; running the looper executes it, so the
        // dialog's view exists for the checks below.
        ShadowLooper.idleMainLooper()

        val dialog = activity.supportFragmentManager.findFragmentByTag("cp") as CpLevelDialog
        val root = dialog.requireView()
        assertEquals("Lv.3", root.findViewById<TextView>(R.id.upgrade_level).text.toString())
        assertEquals(
            "你们的CP等级已经达到Lv.3",
            root.findViewById<TextView>(R.id.upgrade_level_desc).text.toString()
        )

        // Advances the main looper's clock by two seconds, which runs the dialog's delayed close;
        // afterwards the tag finds no fragment.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertNull(activity.supportFragmentManager.findFragmentByTag("cp"))
    }
}
