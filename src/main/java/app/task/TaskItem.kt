package app.task

import com.welvidor.ivp.core.api.model.TaskBean

/**
 * Rows of the task list: either a section title or a task.
 */
sealed class TaskListItem {
    data class TaskTitle(val title: String) : TaskListItem()
    /**
     * If both top and bottom are set, the adapter rounds only the top corners.
     */
    data class TaskItem(
        val taskBean: TaskBean,
        val top: Boolean, // Part of the group and on the top
        val bottom: Boolean, // Part of the group and on the bottom
    ) : TaskListItem()
}
