/*
 * Shows a new seven-day task dialog with no tag.
 */
package app.sevenday

import androidx.fragment.app.FragmentManager

internal fun showNewer7dayDialog(fm: FragmentManager) {
    Newer7dayDialog.newInstance().show(fm, null)
}
