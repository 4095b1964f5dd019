package app.roller

import androidx.fragment.app.FragmentManager

/**
 * Shows the roller record dialog.
 */
fun showRollerDialog(fm: FragmentManager) {
    // The dialog is shown with a null tag, so it cannot be looked up by tag afterwards.
    RollerRecordDialog.newInstance().show(fm, null)
}
