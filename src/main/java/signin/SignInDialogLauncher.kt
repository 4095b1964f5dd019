/*
 * Shows a new SignInDialog, tagged with its canonical class name.
 */
package signin

import androidx.fragment.app.FragmentManager

fun showSignInDialog(fm: FragmentManager) {
    SignInDialog.newInstance().show(fm, SignInDialog::class.java.canonicalName)
}
