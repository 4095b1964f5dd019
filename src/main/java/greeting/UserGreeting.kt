package greeting

import androidx.fragment.app.FragmentManager
import `is`.UserGreetingDialog

/** The main page's way to show the user greeting dialog. */
object UserGreeting {
    @JvmStatic
    fun show(fm: FragmentManager) {
        UserGreetingDialog.create().show(fm, UserGreetingDialog::class.java.canonicalName)
    }
}
