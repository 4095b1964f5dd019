package newuser

import androidx.fragment.app.FragmentManager
import app.greeting.showNewUserGreetingDialog

/** The main page's way to show the new-user greeting dialog. */
object NewUserGreeting {
    @JvmStatic
    fun show(fm: FragmentManager) = showNewUserGreetingDialog(fm)
}
