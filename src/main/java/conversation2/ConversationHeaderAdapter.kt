/*
 * Builds the single header row shown above a conversation list. The row holds a match entry, an
 * image banner and a nested task list, all set up in one pass of onBindViewHolder. authMode
 * decides between the match entry and the banner, and an empty banner or task list hides its own
 * section. Each bind creates new BannerAdapter and TaskListAdapter instances from the current
 * lists, so a change to those lists only appears once this row is bound again.
 */
package conversation2

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.common.dpToPxInt
import app.common.noFastClick
import app.im.util.openLink
import app.social.UserIdentityHelper
import com.welvidor.ivp.core.api.model.RalsaNiaBannerBean
import com.welvidor.ivp.core.api.model.TaskBean
import com.welvidor.rongim.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import app.image.loadImage
import app.common.ResourceColorHelper
import java.util.ArrayList

class ConversationHeaderAdapter(
    private val authMode: Boolean,
    private val onClickMatchEntry: () -> Unit,
    var taskList: ArrayList<TaskBean> = arrayListOf(),
    private val onObtainTaskPrize: (Int) -> Unit,
    private val onNavMine: () -> Unit,
    private val lifecycleOwner: LifecycleOwner,
    val bannerList: ArrayList<RalsaNiaBannerBean> = arrayListOf(),
) : RecyclerView.Adapter<ConversationHeaderAdapter.HeaderViewHolder>() {

    /**
     * This is replaced on every bind, so it holds the adapter from the latest bind. It stays null
     * until the first bind.
     */
    var taskAdapter: TaskListAdapter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        return HeaderViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        // The match entry and the banner never show together. The entry shows only when authMode
        // is false, and the banner only when authMode is true and bannerList has items.
        holder.matchLayout.visibility = if (!authMode) View.VISIBLE else View.GONE
        // The hint text follows the user's authentication state at bind time, not authMode.
        holder.hintView.text = if (UserIdentityHelper.isAuthenticated()) "视频匹配" else "我要小姐姐"
        holder.matchLayout.setOnClickListener {
            it.noFastClick {
                onClickMatchEntry.invoke()
            }
        }

        holder.banner.visibility = if (authMode && bannerList.isNotEmpty()) View.VISIBLE else View.GONE
        // The same 5 dp value sets the indicator's normal width, selected width and height, so
        // every dot is 5 by 5 dp.
        val bannerHorizontalPaddingPx = 5.dpToPxInt()
        // The banner is configured even while hidden, with a new BannerAdapter on each bind.
        // addBannerLifecycleObserver ties its playback to lifecycleOwner, and pages advance every
        // 2000 ms.
        holder.banner
            .setAdapter(BannerAdapter(bannerList))
            .addBannerLifecycleObserver(lifecycleOwner)
            // 圆角
            .setBannerRound2(10.dpToPxInt().toFloat()) // 圆角数
            // 指示器
            .setIndicator(CircleIndicator(holder.banner.context))
            .setIndicatorNormalColor(ResourceColorHelper.getColor(holder.banner.context, R.color.imi_white_70)) // 普通指示器颜色
            .setIndicatorSelectedColor(Color.WHITE) // 选中的指示器颜色
            .setIndicatorWidth(bannerHorizontalPaddingPx, bannerHorizontalPaddingPx)
            .setIndicatorHeight(bannerHorizontalPaddingPx)
            .setLoopTime(2000L)

        // The female new-user tasks, under the entry; hidden while there are none.
        taskAdapter = TaskListAdapter(taskList, onObtainTaskPrize, onNavMine)
        // taskAdapter is given taskList itself, the same ArrayList instance, as its list.
        holder.taskList.adapter = taskAdapter
        holder.taskList.visibility = if (taskList.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int {
        // There is always exactly one row. Empty data is shown by hiding the row's parts, not by
        // changing the count.
        return 1
    }

    /**
     * The four views are looked up once per inflated header, so later binds reuse these fields
     * instead of searching the hierarchy again.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val matchLayout: ConstraintLayout = itemView.findViewById(R.id.match_layout)
        val hintView: TextView = itemView.findViewById(R.id.match_hint)
        val banner: Banner<RalsaNiaBannerBean, BannerImageAdapter<RalsaNiaBannerBean>> =
            itemView.findViewById(R.id.banner)
        val taskList: RecyclerView = itemView.findViewById(R.id.task_list)

        companion object {
            fun create(parent: ViewGroup): HeaderViewHolder {
                // attachToRoot is false because RecyclerView attaches the item view itself.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.header_conversation_list, parent, false)
                return HeaderViewHolder(view)
            }
        }
    }

    private class BannerAdapter(
        mDatas: ArrayList<RalsaNiaBannerBean>,
    ) : BannerImageAdapter<RalsaNiaBannerBean>(mDatas) {
        /**
         * Loads data.banner into the page image. A tap opens linkUrl only when urlType is 1; any
         * other urlType makes the tap do nothing.
         */
        override fun onBindView(holder: BannerImageHolder, data: RalsaNiaBannerBean, position: Int, size: Int) {
            holder.imageView.context.loadImage(holder.imageView, data.banner)
            holder.itemView.setOnClickListener {
                it.noFastClick {
                    if (data.urlType == 1) {
                        it.context.openLink(data.linkUrl)
                    }
                }
            }
        }
    }
}
