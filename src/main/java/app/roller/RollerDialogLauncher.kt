/*
 * Shows a new roller dialog on the given fragment manager, with no tag.
 */
package app.roller

import androidx.fragment.app.FragmentManager

fun showRollerDialogFragment(fm: FragmentManager) {
    RollerDialogFragment.newInstance().show(fm, null)
}
