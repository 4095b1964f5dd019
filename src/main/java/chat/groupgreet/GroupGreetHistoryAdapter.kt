package chat.groupgreet

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.rongim.R
import com.welvidor.rongim.greeting.group.GroupGreetHistoryModel

class GroupGreetHistoryAdapter(list: List<GroupGreetHistoryModel> = ArrayList()) :
    BaseRecyclerAdapter<GroupGreetHistoryModel>(list) {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_group_greet_history

    @SuppressLint("SetTextI18n")
    override fun convert(
        holder: ViewHolder,
        position: Int,
        item: GroupGreetHistoryModel,
    ) {
        val greetedTime = holder.getTextView(R.id.greeted_time)
        val greetingContent = holder.getTextView(R.id.greeting_content)
        // This cast throws if target_list in the layout is not a RecyclerView.
        val targetList = holder.getView(R.id.target_list) as RecyclerView
        // The timestamp is shown as received, followed by "sent"; no formatting happens here.
        greetedTime.text = "${item.time} 已发送"
        greetingContent.text = item.content

        // A fresh inner adapter is built on every bind, holding at most five targets plus the
        // placeholder.
        val targetAdapter = GroupGreetTargetAdapter(item.list.limitTargets())
        targetAdapter.setOnItemClickListener { view, _ ->
            // 点击子列表项时，转为触发整个列表项的点击
            holder.itemView.performClick()
        }
        targetList.adapter = targetAdapter
    }
}
