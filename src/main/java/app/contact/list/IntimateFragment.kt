/*
 * Shows a paged list of intimate contacts fetched from the audio service, switching loading,
 * empty, error and content states on one view binding. refreshData resets to page 1, clears the
 * adapter and loads. Pull-up loading increments pageNum and requests the next page of 20, and a
 * response whose page equals totalPage turns load-more off. Each response callback checks _binding
 * first because the request can outlive the view. Tapping a row maps the item to a user and opens
 * a conversation, while @Subscribe handlers refresh on MainPageRefreshEvent or auto-refresh when
 * tab index 3 is selected and the fragment is resumed.
 */
package app.contact.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.common.MainActivityChecker
import app.common.noFastClick
import app.event.TabSelectedEvent
import app.im.util.IMUserMapper
import app.network.ServiceProvider
import app.observer.ApiObserver
import app.retry.EmptyResponseMapper
import c30.c_2
import com.welvidor.ivp.core.api.model.IntimateListResponse
import com.welvidor.natives.ivp.common.bean.event.MainPageRefreshEvent
import com.welvidor.natives.ivp.common.bean.event.NavSocialPageEvent
import com.welvidor.natives.ivp.common.widget.ImRefreshHeader
import com.welvidor.rongim.conversation.ConversationActivity
import databinding.FragmentIntimateBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IntimateFragment : Fragment() {
    private var _binding: FragmentIntimateBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView, and the !! throws outside that
     * window, which is why async callbacks test _binding instead.
     */
    private val binding get() = _binding!!
    /**
     * It is true between onResume and onPause and gates the tab-selection auto-refresh.
     */
    private var resume = false
    /**
     * Holds the last page requested, and pages are counted from 1.
     */
    private var pageNum = 1

    private lateinit var intimateAdapter: IntimateListAdapter

    private fun initViews() {
        binding.loadingLayout.loadingText.text = "正在加载亲密列表"
        initList()

        binding.navigateButton.setOnClickListener(::onNavigateClick)
        binding.loadErrorLayout.retryButton.setOnClickListener(::onRetryClick)
    }

    private fun onNavigateClick(v: View) = v.noFastClick {
        navigateToSocial()
    }

    private fun onRetryClick(v: View) = v.noFastClick {
        refreshData()
    }

    private fun navigateToSocial() {
        // 只有 MainActivity 才处理此事件
        if (!MainActivityChecker.isMainActivity(activity)) {
            return
        }
        c_2.f().o(NavSocialPageEvent())
    }

    private fun initList() {
        val refreshLayout = binding.refreshLayout
        refreshLayout.setRefreshHeader(ImRefreshHeader(refreshLayout.context))
        // 下拉刷新
        refreshLayout.setOnRefreshListener { refreshData() }
        // 上拉加载
        refreshLayout.setOnLoadMoreListener { loadNextPage() }
        refreshLayout.setEnableAutoLoadMore(true)

        intimateAdapter = IntimateListAdapter().apply {
            setOnItemClickListener { _, position ->
                val item = data[position]
                val user = IMUserMapper.fromIntimate(item)
                ConversationActivity.launch(requireActivity(), user)
            }
        }

        binding.intimateList.adapter = intimateAdapter
    }

    private fun loadNextPage() {
        // pageNum is advanced before the request is sent, so starting from 1 the first load-more
        // asks for page 2.
        loadPage(++pageNum)
    }

    private fun refreshData() {
        // Re-enables load-more, which stopRefreshing turns off at the last page, and clears the
        // old rows before page 1 is requested again.
        binding.refreshLayout.setEnableLoadMore(true)
        pageNum = 1
        intimateAdapter.clear()
        loadPage(pageNum)
    }

    private fun loadPage(page: Int) {
        // Only the first page swaps in the full loading layout, and later pages keep the list on
        // screen.
        if (page == 1) {
            showLoading()
        }
        val params = hashMapOf("pageNum" to page, "pageSize" to 20)
        ServiceProvider.getAudioService().getIntimateList(ServiceProvider.createRequestBody(params))
            .k2(EmptyResponseMapper())
            .e(object : ApiObserver<IntimateListResponse>() {
                override fun onNext(data: IntimateListResponse) {
                    // The view may already be destroyed when the response arrives
                    if (_binding == null) return

                    hideRefreshing()
                    showContent()

                    val dataList = data.list
                    // Only page 1 chooses between the empty view and the list, so an empty later
                    // page just adds nothing.
                    if (page == 1) {
                        showEmpty(dataList.isEmpty())
                    }
                    if (dataList.isNotEmpty()) {
                        intimateAdapter.addData(dataList)
                    }
                    // Reaching totalPage disables load-more: with totalPage 3, the third page
                    // stops further pulls until refreshData turns load-more back on.
                    if (page == data.totalPage) {
                        stopRefreshing()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (_binding == null) return

                    hideRefreshing()
                    // The retry button in this error layout calls refreshData, which restarts from
                    // page 1.
                    showError()
                }
            })
    }

    private fun hideRefreshing() {
        // Ensures FragmentIntimateBinding is available when net request success
        if (_binding == null) return

        // Both are finished because the same callbacks serve pull-down refresh and pull-up
        // loading.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }

    private fun stopRefreshing() {
        binding.refreshLayout.setEnableLoadMore(false)
    }

    private fun showLoading() {
        binding.intimateList.isVisible = false
        binding.loadingLayout.root.isVisible = true
        binding.emptyLayout.isVisible = false
        binding.loadErrorLayout.root.isVisible = false
    }

    private fun showEmpty(empty: Boolean) {
        binding.emptyLayout.isVisible = empty
        binding.intimateList.isVisible = !empty
        binding.loadErrorLayout.root.isVisible = false
    }

    private fun showContent() {
        binding.intimateList.isVisible = true
        binding.loadingLayout.root.isVisible = false
    }

    private fun showError() {
        binding.intimateList.isVisible = false
        binding.loadErrorLayout.root.isVisible = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentIntimateBinding.inflate(inflater, container, false)
        c_2.f().s(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        c_2.f().v(this)
        _binding = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNeedRefresh(event: MainPageRefreshEvent) {
        refreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabSelected(event: TabSelectedEvent) {
        // Tab selection triggers an auto-refresh only for tab index 3 and only while this fragment
        // is resumed.
        if (event.tabIndex == 3 && resume) {
            binding.refreshLayout.autoRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        resume = true
    }

    override fun onPause() {
        super.onPause()
        resume = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The first load starts as soon as the views are set up.
        refreshData()
    }

    companion object {
        fun newInstance() = IntimateFragment()
    }
}
