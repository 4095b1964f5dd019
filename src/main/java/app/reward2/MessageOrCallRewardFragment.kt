/*
 * Shows a paged list of rewards for one of two sources, chosen by the position argument. Position
 * 0 uses getRewardListByType and labels rows as text chat; any other value uses getRewardList and
 * labels rows as audio/video calls. The first page is requested in onViewCreated. Later pages come
 * from the load-more callback or from the scroll listener, and both go through onLoadMore with the
 * isLoading guard. Both fetch paths share handleRewardResponse and finishRefresh, which append the
 * converted models, show the empty state, reset the loading flag and stop paging at the server's
 * totals.
 */
package app.reward2

import android.content.Context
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
import com.welvidor.ivp.core.api.model.MessageOrCallRewardBean
import com.welvidor.ivp.core.api.model.MessageOrCallRewardResponse
import databinding.FragmentMessageOrCallRewardBinding
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import app.network.ServiceProvider
import observer.ApiObserver
import com.scwang.smartrefresh.layout.api.RefreshLayout
import app.retry.EmptyResponseMapper

class MessageOrCallRewardFragment : Fragment(), OnLoadMoreListener {
    private var _binding: FragmentMessageOrCallRewardBinding? = null
    private val binding get() = _binding!!
    private lateinit var adapter: MessageOrCallRewardAdapter
    /**
     * Chooses the endpoint and the row label; it is read from the fragment arguments and defaults
     * to 0 when they are missing.
     */
    private var position: Int = 0
    private var pageNum = 1
    private var noMoreData = false
    private var isLoading = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This runs in onAttach, before onViewCreated, so the first fetch already sees the right
        // source.
        arguments?.let { position = it.getInt(ARG_POSITION, 0) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentMessageOrCallRewardBinding.inflate(inflater, container, false)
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
        // The fetch methods do not set the flag themselves, so every caller must set it before
        // starting a request.
        isLoading = true
        if (position == 0) {
            getRewardListByType()
        } else {
            getRewardList()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (isLoading) return
        isLoading = true
        pageNum++
        if (position == 0) {
            getRewardListByType(pageNum)
        } else {
            getRewardList(pageNum)
        }
    }

    /**
     * Fetches one page from the by-type endpoint. On failure it rolls pageNum back so the same
     * page is retried next time; in both outcomes it clears isLoading through finishRefresh.
     */
    private fun getRewardListByType(page: Int = 1) {
        ServiceProvider.audioService
            .getRewardListByType(ServiceProvider.createRequestBody(buildQueryParams(page)))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<MessageOrCallRewardResponse>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (page > 1) pageNum = page - 1
                    finishRefresh()
                }

                override fun onNext(response: MessageOrCallRewardResponse) {
                    handleRewardResponse(response, page)
                }
            })
    }

    /**
     * Same flow as getRewardListByType, but it calls the getRewardList endpoint, which is used for
     * every position other than 0.
     */
    private fun getRewardList(page: Int = 1) {
        ServiceProvider.audioService
            .getRewardList(ServiceProvider.createRequestBody(buildQueryParams(page)))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<MessageOrCallRewardResponse>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (page > 1) pageNum = page - 1
                    finishRefresh()
                }

                override fun onNext(response: MessageOrCallRewardResponse) {
                    handleRewardResponse(response, page)
                }
            })
    }

    /**
     * Both endpoints receive the same body, built from PAGE_SIZE and the requested page number.
     */
    private fun buildQueryParams(pageNo: Int): HashMap<String, Any> = hashMapOf("pageSize" to PAGE_SIZE, "pageNum" to pageNo)

    private fun handleRewardResponse(
        response: MessageOrCallRewardResponse,
        page: Int,
    ) {
        // This is called before the binding check so that isLoading is cleared even when the view
        // has already been destroyed.
        finishRefresh()
        if (_binding == null) return
        val newItems = response.list
        if (newItems.isNotEmpty()) {
            adapter.addAll(newItems.toModels())
        } else if (page == 1) {
            binding.emptyLayout.root.visibility = View.VISIBLE
        }
        // Either limit ends paging. For example, if totalPage is 2, the response for page 2
        // disables load-more even when fewer than totalRows items have arrived.
        if (adapter.data.size >= response.totalRows || page >= response.totalPage) {
            showNoMoreData()
        }
    }

    /**
     * Clears the in-flight flag and ends the load-more animation; it is shared by the success and
     * error paths of both endpoints.
     */
    private fun finishRefresh() {
        isLoading = false
        // This returns without touching the layout if the response arrives after onDestroyView,
        // where binding would throw.
        if (_binding == null) return
        binding.refreshLayout.finishLoadMore()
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
            setOnLoadMoreListener(this@MessageOrCallRewardFragment)
        }
        adapter = MessageOrCallRewardAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int,
            ) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // Goes through onLoadMore, so the isLoading guard also covers requests started by
                // scrolling.
                if (lastVisibleItemPosition == adapter.itemCount - 1 && !noMoreData) {
                    // 加载更多
                    onLoadMore(binding.refreshLayout)
                }
            }
        })
    }

    /**
     * Converts server beans into display models. All items in a page get the same type label,
     * which is chosen once from position, and the income amount gets a plus prefix; for example,
     * an incomeAmount of 3 becomes "+3".
     */
    private fun List<MessageOrCallRewardBean>.toModels(): List<MessageOrCallRewardModel> {
        val typeName = if (position == 0) "文字聊天" else "音视频通话"
        return map {
            MessageOrCallRewardModel(
                typeName = typeName,
                reward = "+${it.incomeAmount}",
                time = it.addTime,
            )
        }
    }

    companion object {
        const val ARG_POSITION = "position"
        const val PAGE_SIZE = 20

        /**
         * The position is stored in the arguments bundle, which onAttach reads back.
         */
        fun newInstance(position: Int): MessageOrCallRewardFragment =
            MessageOrCallRewardFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_POSITION, position)
                }
            }
    }
}
