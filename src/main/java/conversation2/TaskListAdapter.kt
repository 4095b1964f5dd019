/*
 * Renders each task as a row with its prize amount, a title or claim button, and a status icon,
 * all taken from the TaskBean. Status 0 and status 2 show the title, with a plain or a done icon.
 * Status 1 swaps the title for the claim button, whose tap passes taskId to obtainPrize. A
 * positive jump code makes the whole row navigate, and code 5 is handed to onNavMine.
 */
package conversation2

import android.annotation.SuppressLint
import android.view.View
import app.common.noFastClick
import app.im.util.RechargeNavigator
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.ivp.core.api.model.TaskBean
import com.welvidor.natives.ivp.profile.ProfileDetailActivity
import com.welvidor.rongim.R
import com.alibaba.android.arouter.launcher.ARouter

class TaskListAdapter(
    val list: MutableList<TaskBean> = mutableListOf(),
    private val obtainPrize: (Int) -> Unit,
    private val onNavMine: () -> Unit
) : BaseRecyclerAdapter<TaskBean>(list) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_conversation_header_task
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: ViewHolder, position: Int, item: TaskBean) {
        // The text is awardNum followed by a fixed unit suffix; the SetTextI18n warning is
        // suppressed for this concatenation.
        holder.getTextView(R.id.task_prize).text = "${item.awardNum}金豆"
        val status = holder.getImageView(R.id.task_status)
        val desc = holder.getTextView(R.id.task_name)
        val take = holder.getView(R.id.take_prize)
        desc.text = item.title
        // A status other than 0, 1 or 2 matches no branch, so the icon and visibilities keep
        // whatever the recycled holder last had.
        when (item.status) {
            0 -> {
                status.setImageResource(R.drawable.female_task_bean)
                desc.visibility = View.VISIBLE
                take.visibility = View.GONE
            }
            1 -> {
                status.setImageResource(R.drawable.female_task_bean)
                desc.visibility = View.GONE
                take.visibility = View.VISIBLE
            }
            2 -> {
                status.setImageResource(R.drawable.female_task_done)
                desc.visibility = View.VISIBLE
                take.visibility = View.GONE
            }
        }
        // This listener is set for every status, but it only receives taps while the button is
        // visible, which happens for status 1.
        take.setOnClickListener {
            it.noFastClick { obtainPrize(item.taskId) }
        }
        // Codes 1, 2, 3 and 5 navigate. Code 4 or any other positive value still installs a
        // listener, but its tap does nothing.
        if (item.jump > 0) {
            holder.itemView.setOnClickListener {
                it.noFastClick {
                    when (item.jump) {
                        1 -> ProfileDetailActivity.start(it.context, true)
                        2 -> {
                            ARouter.getInstance().build("/app/activity/match").navigation()
                        }
                        3 -> {
                            RechargeNavigator.navigate(RechargeNavigator.build(""), 7)
                        }
                        5 -> {
                            // 跳个人中心
                            onNavMine()
                        }
                    }
                }
            }
        } else {
            // The listener is cleared because holders are recycled; without this, a row with jump
            // 0 would keep the listener of an earlier item.
            holder.itemView.setOnClickListener(null)
        }
    }
}
