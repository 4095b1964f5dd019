/*
 * Defines the tab positions and titles used by the task dialog, and opens that dialog.
 */
package app.task

import androidx.fragment.app.FragmentManager

object TaskTabs {
    const val TAB_TASK = 0
    const val TAB_ACTIVITY = 1
    const val TAB_WELFARE = 2

    val TAB_TITLES = listOf("福利", "任务", "活动")

    fun showTaskDialog(fm: FragmentManager, targetId: String = "") {
        TaskDialogFragment.newInstance(targetId).show(fm, null)
    }
}
