/*
 * Lists the users who liked one state, in pages of 20, in a RecyclerView inside a SmartRefresh
 * layout that is used only for load-more. onViewCreated fetches page 1, and each onLoadMore raises
 * page and fetches the next page. Each response is appended to LikeAdapter. The empty view shows
 * only when page 1 comes back empty, and load-more is switched off once the last page arrives.
 */
package app.statedetail.di

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.MemberBadgeUtils
import app.common.ensureHttps
import app.common.getBrandColor
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import app.base.BaseFragment
import com.welvidor.ivp.core.api.model.StateLike
import com.welvidor.ivp.core.widget.MemberBadge
import com.welvidor.natives.ivp.common.bean.CommonListResponse
import databinding.FragmentStateLikeBinding
import image.ImageLoader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import observer.ApiObserver
import xiyuan.yiqizhumeng.com.R

class StateLikeFragment : BaseFragment(), OnLoadMoreListener {

    private lateinit var binding: FragmentStateLikeBinding

    private var stateId = 0

    private lateinit var adapter: LikeAdapter

    /**
     * Page last requested by load-more. onError steps it back so that the next load-more fetches
     * the same page again.
     */
    private var page = 1

    companion object {

        fun newInstance(id: Int) = StateLikeFragment().apply {
            arguments = Bundle().apply {
                putInt("state_id", id)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing state_id reads as 0.
        stateId = arguments?.getInt("state_id") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStateLikeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        loadLikes(stateId)
    }

    private fun setupViews() {
        // Pull-to-refresh is off. The layout serves only for load-more paging, which calls
        // onLoadMore on this fragment.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setOnLoadMoreListener(this)
        adapter = LikeAdapter()
        binding.recyclerView.adapter = adapter
    }

    private fun loadLikes(stateId: Int, pageSize: Int = 20, pageNo: Int = 1) {
        val params = hashMapOf<String, Any>(
            "id" to stateId,
            "pageSize" to pageSize,
            "pageNo" to pageNo
        )
        val requestBody = ServiceProvider.createRequestBody(params)
        ServiceProvider.getAudioService().getStateLikeList(requestBody)
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<CommonListResponse<StateLike>>() {
                override fun onNext(response: CommonListResponse<StateLike>) {
                    // Both finish calls run so the layout stops its indicator whichever kind of
                    // load was running.
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMore()
                    binding.stateInteractEmpty.visibility =
                        if (pageNo == 1 && response.list.isEmpty()) View.VISIBLE else View.GONE
                    // Rows are appended at the current end. Page 1 also goes through here, since
                    // the adapter starts empty.
                    adapter.addAll(adapter.data.size, response.list)
                    // Example: with totalPages 3, the response to page 3 disables load-more, so
                    // page 4 is never requested. Page 1 with totalPages 0 disables it too.
                    if (pageNo >= response.totalPages) {
                        binding.refreshLayout.setEnableLoadMore(false)
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // The step back happens only if no later load-more has moved page on. A failed
                    // first load leaves page at 1.
                    if (pageNo > 1 && page == pageNo) {
                        page = pageNo - 1
                    }
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMore()
                }
            })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        loadLikes(stateId, pageNo = page)
    }

    /**
     * Binds each like row. The avatar URL goes through ensureHttps, and the badge follows vipType.
     * The nickname takes the brand color for VIP-or-above users and a fixed color otherwise. The
     * like time shows as HH:mm for today and as MM-dd otherwise.
     */
    class LikeAdapter(list: List<StateLike> = ArrayList()) : BaseRecyclerAdapter<StateLike>(list) {

        override fun getItemLayoutId(viewType: Int) = R.layout.item_state_like

        override fun convert(
            holder: ViewHolder,
            position: Int,
            item: StateLike
        ) {
            val avatar = holder.getImageView(R.id.avatar)
            val nickname = holder.getTextView(R.id.nickname)
            val memberBadge = holder.getView(R.id.member_badge) as MemberBadge
            val likeTime = holder.getTextView(R.id.like_time)
            ImageLoader.loadAvatar(avatar.context, avatar, ensureHttps(item.avatar))
            val isVip = MemberBadgeUtils.isVipOrAbove(item.vipType)
            nickname.text = item.nickname
            nickname.setTextColor(
                if (isVip) getBrandColor() else Color.parseColor("#6D7278")
            )
            memberBadge.setType(item.vipType)
            likeTime.text = TimeFormatter.formatTime(item.showAddTime)
        }
    }
}
