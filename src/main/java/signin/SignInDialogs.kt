package signin

import androidx.fragment.app.FragmentManager

/** The main page's way to show the sign-in dialog. */
object SignInDialogs {
    @JvmStatic
    fun show(fm: FragmentManager) = showSignInDialog(fm)
}
