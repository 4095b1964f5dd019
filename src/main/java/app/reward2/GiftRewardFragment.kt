/*
 * Shows a paged list of gift rewards with no pull-to-refresh, only load-more. The first page is
 * requested when the view is created, and later pages are requested by the refresh layout's
 * load-more callback or by a scroll listener that fires when the last row is visible. Both routes
 * go through onLoadMore. There, the isLoading flag stops requests from overlapping, and pageNum
 * tracks the last page requested. Each response is appended to the adapter. Loading stops for good
 * once the total row count or page count reported by the server is reached.
 */
package app.reward2

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.nama.R
import com.welvidor.ivp.core.api.model.GiftRewardResponse
import databinding.FragmentGiftRewardBinding
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import app.network.ServiceProvider
import observer.ApiObserver
import com.scwang.smartrefresh.layout.api.RefreshLayout
import app.retry.EmptyResponseMapper

class GiftRewardFragment : Fragment(), OnLoadMoreListener {
    private var _binding: FragmentGiftRewardBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, so callbacks that can arrive late read
     * _binding directly instead.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: GiftRewardAdapter
    /**
     * Number of the last page requested; it is rolled back if that request fails.
     */
    private var pageNum = 1
    private var noMoreData = false
    /**
     * Set while a request is in flight, so that the scroll listener and the load-more callback
     * cannot both start a fetch for the same page.
     */
    private var isLoading = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentGiftRewardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        showEmptyState()
        loadPage()
    }

    /**
     * Appends the given page to the adapter. It shows the empty layout only when the first page
     * comes back empty, and it always ends the load-more animation, on success or failure.
     */
    private fun loadPage(page: Int = 1) {
        isLoading = true
        ServiceProvider.audioService
            .getGiftRewardList(ServiceProvider.createRequestBody(hashMapOf("pageSize" to PAGE_SIZE, "pageNum" to page)))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<GiftRewardResponse>() {
                override fun onNext(response: GiftRewardResponse) {
                    isLoading = false
                    // isLoading is cleared before this check, so a response that arrives after the
                    // view is gone still frees the flag but leaves the UI alone.
                    val binding = _binding ?: return
                    binding.refreshLayout.finishLoadMore()
                    val newItems = response.list
                    if (newItems.isNotEmpty()) {
                        adapter.addAll(newItems)
                    } else if (page == 1) {
                        binding.emptyLayout.root.visibility = View.VISIBLE
                    }
                    // Either limit ends paging. For example, with 45 total rows and a page size of
                    // 20, page 3 brings the adapter to 45 rows, which is at least 45, so load-more
                    // is switched off.
                    if (adapter.data.size >= response.totalRows || page >= response.totalPage) {
                        showNoMoreData()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    isLoading = false
                    // Stepping back one page means the next onLoadMore asks for the same page
                    // again. For example, if page 3 fails, pageNum returns to 2, and the next
                    // attempt increments it to 3 again.
                    if (page > 1) pageNum = page - 1
                    _binding?.refreshLayout?.finishLoadMore()
                }
            })
    }

    private fun showEmptyState() {
        binding.emptyLayout.emptyImage.setImageResource(R.drawable.empty_heart_gray)
        binding.emptyLayout.emptyText.apply {
            text = "暂无获得钻石记录"
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(Color.parseColor("#2B2B2B"))
        }
    }

    private fun showNoMoreData() {
        noMoreData = true
        binding.refreshLayout.setEnableLoadMore(false)
    }

    private fun initRecyclerView() {
        binding.refreshLayout.apply {
            setEnableRefresh(false)
            setOnLoadMoreListener(this@GiftRewardFragment)
        }
        adapter = GiftRewardAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int,
            ) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // The check runs on every scroll-state change, but it only asks for more data
                // while the last adapter row is visible and the end has not been reached.
                if (lastVisibleItemPosition == adapter.itemCount - 1 && !noMoreData) {
                    // 加载更多
                    onLoadMore(binding.refreshLayout)
                }
            }
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Returns before pageNum is incremented, so an ignored call does not skip a page.
        if (isLoading) return
        pageNum++
        loadPage(pageNum)
    }

    companion object {
        const val PAGE_SIZE = 20

        fun newInstance(): GiftRewardFragment = GiftRewardFragment()
    }
}
