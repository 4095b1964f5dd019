/*
 * Binds a mixed list of section titles and task rows to a RecyclerView, picking the layout for
 * each item in getItemViewType and passing it through mapViewType unchanged. Each task row gets a
 * white background rounded only at its group edge, a title with progress, and widgets shown or
 * hidden by the task's status. Taps on the take-prize button report the task id through
 * obtainPrize. Taps on the row go through navigate with this adapter's targetId and onNavigation,
 * but only when jump is positive. Both tap paths are wrapped in noFastClick.
 */
package app.task

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import app.common.dpToPx
import app.common.noFastClick
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.welvidor.ivp.core.api.model.TaskBean
import com.welvidor.natives.ivp.sdk.R

/**
 * targetId defaults to empty and is only forwarded to navigate, while obtainPrize receives a task
 * id.
 */
class TaskListAdapter(
    private val targetId: String = "",
    list: List<TaskListItem> = arrayListOf(),
    private val obtainPrize: (Int) -> Unit,
    private val onNavigation: () -> Unit,
) : BaseRecyclerAdapter<TaskListItem>(list) {

    /**
     * Row text is built from string templates rather than resources, which this suppression
     * allows.
     */
    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: ViewHolder, i: Int, model: TaskListItem) {
        when (model) {
            is TaskListItem.TaskItem -> {
                val taskBean = model.taskBean
                val taskBg = holder.getImageView(R.id.task_bg)
                val taskName = holder.getTextView(R.id.task_name)
                val taskDesc = holder.getTextView(R.id.task_desc)
                val taskPrize = holder.getTextView(R.id.task_prize)
                val navIcon = holder.getImageView(R.id.nav_icon)
                val takePrize = holder.getButton(R.id.take_prize)
                val taskDone = holder.getTextView(R.id.task_done)
                val taskDivider = holder.getView(R.id.task_divider)
                val radiusPx = dpToPx(10).toFloat()
                // Top is checked first, so an item flagged both top and bottom gets only its top
                // corners rounded.
                if (model.top) {
                    with(Glide.with(taskBg)) {
                        load(ColorDrawable(Color.WHITE))
                            .transform(GranularRoundedCorners(radiusPx, radiusPx, 0f, 0f))
                            .into(taskBg)
                    }
                } else if (model.bottom) {
                    with(Glide.with(taskBg)) {
                        load(ColorDrawable(Color.WHITE))
                            .transform(GranularRoundedCorners(0f, 0f, radiusPx, radiusPx))
                            .into(taskBg)
                    }
                } else {
                    // Middle rows still load through Glide without a transform, so a recycled view
                    // gets a fresh square-cornered load.
                    Glide.with(taskBg)
                        .load(ColorDrawable(Color.WHITE))
                        .into(taskBg)
                }

                // For example, title "Watch" with hadNum 2 and needNum 5 shows "Watch（2/5）", using
                // full-width parentheses.
                taskName.text = "${taskBean.title}（${taskBean.hadNum}/${taskBean.needNum}）"
                taskDesc.text = taskBean.desc
                taskPrize.text = "+${taskBean.awardNum}"

                // A status other than 0, 1 or 2 sets no visibility, so these views keep whatever
                // state the recycled holder last had.
                when (taskBean.status) {
                    0 -> {
                        taskPrize.visibility = View.VISIBLE
                        navIcon.visibility = View.VISIBLE
                        takePrize.visibility = View.GONE
                        taskDone.visibility = View.GONE
                    }
                    1 -> {
                        taskPrize.visibility = View.VISIBLE
                        navIcon.visibility = View.GONE
                        takePrize.visibility = View.VISIBLE
                        taskDone.visibility = View.GONE
                    }
                    2 -> {
                        taskPrize.visibility = View.GONE
                        navIcon.visibility = View.GONE
                        takePrize.visibility = View.GONE
                        taskDone.visibility = View.VISIBLE
                    }
                }

                // Only the last row of a group hides its divider.
                taskDivider.visibility = if (model.bottom) View.GONE else View.VISIBLE

                // The listener is set on every bind so it captures this row's taskBean, not a
                // recycled one.
                takePrize.setOnClickListener { v -> onObtainClick(taskBean, v) }

                // The listener is cleared when jump is not positive, because a recycled holder may
                // still carry a listener from an earlier row.
                if (taskBean.jump > 0) {
                    holder.itemView.setOnClickListener { v -> onItemClick(taskBean, v) }
                } else {
                    holder.itemView.setOnClickListener(null)
                }
            }
            is TaskListItem.TaskTitle -> {
                holder.getTextView(R.id.task_title).text = model.title
            }
        }
    }

    /**
     * The layout resource id doubles as the view type. Since TaskListItem has only these two
     * subclasses, the else branch is not reached.
     */
    override fun getItemViewType(position: Int): Int {
        return when (data[position]) {
            is TaskListItem.TaskTitle -> R.layout.header_daily_task_list
            is TaskListItem.TaskItem -> R.layout.item_daily_task_list
            else -> throw UnsupportedOperationException("Unknown view")
        }
    }

    override fun mapViewType(viewType: Int): Int {
        return viewType
    }

    private fun onItemClick(task: TaskBean, view: View) {
        noFastClick(view) {
            // The task's jump value becomes navigate's targetType.
            navigate(task.jump, view.context, targetId, onNavigation)
        }
    }

    private fun onObtainClick(task: TaskBean, view: View) {
        noFastClick(view) {
            obtainPrize(task.taskId)
        }
    }
}
