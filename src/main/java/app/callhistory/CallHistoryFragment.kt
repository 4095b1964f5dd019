/*
 * Shows the user's call history as a paged, pull-to-refresh list with loading, empty and error
 * states. refresh() resets paging, clears the adapter and calls loadPage(), which requests 20
 * records per page and appends them. Load-more asks for the next page until the page equal to the
 * server's totalPage arrives. A generation counter, bumped on each refresh, lets responses from
 * superseded requests be dropped. EventBus is registered only while the view exists, and
 * tab-selection or page-refresh events trigger a reload.
 */
package app.callhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.welvidor.ivp.core.api.model.CallHistoryResponse
import com.welvidor.natives.ivp.common.bean.event.MainPageRefreshEvent
import com.welvidor.natives.ivp.common.widget.ImRefreshHeader
import com.welvidor.rongim.conversation.ConversationActivity

import app.common.noFastClick
import app.im.util.IMUserMapper
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper

import observer.ApiObserver

import org.greenrobot.eventbus.EventBus

import com.scwang.smartrefresh.layout.api.RefreshLayout

import databinding.FragmentCallHistoryBinding

import event.TabSelectedEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/app/fragment/call_history")
class CallHistoryFragment : Fragment() {

    /**
     * Created in setupRecyclerView, so any refresh before setupViews would hit an uninitialized
     * lateinit.
     */
    private lateinit var callHistoryAdapter: CallHistoryAdapter

    private var _binding: FragmentCallHistoryBinding? = null
    /**
     * Throws once the view is destroyed, so async callbacks check _binding or go through
     * withBinding instead.
     */
    private val binding get() = _binding!!
    private var pageNum = 1
    /**
     * Mirrors onResume/onPause so that a tab-selection event reloads only while this fragment is
     * resumed.
     */
    private var resumed = false
    /**
     * Incremented by refresh. Each request captures its value and ignores its response if the
     * value has changed since.
     */
    private var generation = 0

    companion object {
        fun newInstance(): CallHistoryFragment {
            return CallHistoryFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentCallHistoryBinding.inflate(inflater, container, false)
        _binding = binding

        // Paired with the unregister in onDestroyView, so subscriber methods run only while
        // binding is non-null.
        EventBus.getDefault().register(this)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.getDefault().unregister(this)

        _binding = null
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabSelected(event: TabSelectedEvent) {
        // Only the tab with index 3 reloads. autoRefresh drives the refresh header and its
        // listener, which calls refresh().
        if (event.index == 3 && resumed) {
            binding.refreshLayout.autoRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews must run first, because refresh() clears callHistoryAdapter, which setupViews
        // creates.
        setupViews()
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNeedRefresh(event: MainPageRefreshEvent) {
        refresh()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageNum is advanced before the request, and onError winds it back if that page fails.
        loadPage(++pageNum)
    }

    private fun disableLoadMore() {
        binding.refreshLayout.setEnableLoadMore(false)
    }

    private fun loadPage(page: Int = 1) {
        // Only the first page swaps in the full-screen loading state; later pages keep the list
        // visible.
        if (page == 1) {
            showLoading()
        }
        val requestGeneration = generation
        val requestMap = HashMap<String, Any>()
        requestMap["pageNum"] = page
        requestMap["pageSize"] = 20
        ServiceProvider.getApi().getCallHistory(ServiceProvider.buildRequestBody(requestMap))
            .map(EmptyResponseMapper())
            .subscribe(object :
                ApiObserver<CallHistoryResponse>() {
                override fun onNext(response: CallHistoryResponse) {
                    // Drops responses from before the latest refresh, and any that land after the
                    // view is gone. For example, a page-2 reply sent at generation 1 is dropped if
                    // a refresh has since moved the counter to 2.
                    if (requestGeneration != generation || _binding == null) return
                    finishRefreshing()
                    showList()
                    val list = response.list
                    if (page == 1) {
                        showEmptyState(list.isEmpty())
                    }
                    if (list.isNotEmpty()) {
                        callHistoryAdapter.addData(list)
                    }
                    // Reaching totalPage disables load-more, and refresh() turns it back on.
                    if (page == response.totalPage) {
                        disableLoadMore()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Stale failures are ignored so they cannot disturb a newer load's state.
                    if (requestGeneration != generation) return
                    // A failed later page is asked for again by the next load-more.
                    if (page > 1 && page == pageNum) pageNum--
                    finishRefreshing()
                    // Only a first-page failure replaces the list with the error layout, whose
                    // retry button calls refresh(). Failures on later pages keep the rows already
                    // loaded.
                    if (page == 1 && _binding != null) {
                        hideList()
                        binding.loadingLayout.root.visibility = View.GONE
                        binding.errorLayout.root.visibility = View.VISIBLE
                    }
                }
            })
    }

    private fun refresh() {
        // Re-enables load-more, which may have been switched off at the last page.
        binding.refreshLayout.setEnableLoadMore(true)
        generation++
        pageNum = 1
        callHistoryAdapter.clear()
        loadPage()
    }

    private fun hideList() {
        binding.callHistoryList.visibility = View.GONE
    }

    private fun showList() {
        binding.loadingLayout.root.visibility = View.GONE
        binding.callHistoryList.visibility = View.VISIBLE
    }

    private fun finishRefreshing() {
        withBinding {
            with(refreshLayout) {
                finishRefresh()
                finishLoadMore()
            }
        }
    }

    private fun setupViews() {
        binding.loadingLayout.loadingText.text = "正在加载通话列表"

        setupRecyclerView()

        binding.errorLayout.retryButton.setOnClickListener { v ->
            v.noFastClick {
                refresh()
            }
        }
    }

    private fun setupRecyclerView() {
        with(binding.refreshLayout) {
            setRefreshHeader(ImRefreshHeader(context))
            setOnRefreshListener { refreshLayout ->
                @Suppress("UNUSED_EXPRESSION")
                this@CallHistoryFragment::onRefresh.invoke(refreshLayout)
            }
            setOnLoadMoreListener { refreshLayout ->
                @Suppress("UNUSED_EXPRESSION")
                this@CallHistoryFragment::onLoadMore.invoke(refreshLayout)
            }
            setEnableAutoLoadMore(true)
        }

        // Tapping a row converts that record to IM user info and opens its conversation screen.
        callHistoryAdapter = CallHistoryAdapter().apply {
            setOnItemClickListener { view, position ->
                val conversationInfo = data[position]
                val imUserInfo = IMUserMapper.fromCallHistory(conversationInfo)
                ConversationActivity.launch(requireActivity(), imUserInfo)
            }
        }
        binding.callHistoryList.adapter = callHistoryAdapter
    }

    /**
     * @param show if this is set to true, the empty callHistory need to show
     */
    private fun showEmptyState(show: Boolean) {
        // Called for page 1 only, after showList; an empty first page swaps the list for the empty
        // hint.
        binding.emptyHint.visibility = if (show) View.VISIBLE else View.GONE
        binding.callHistoryList.visibility =
            if (show) View.GONE else View.VISIBLE
    }

    private fun showLoading() {
        binding.callHistoryList.visibility = View.GONE
        binding.loadingLayout.root.visibility = View.VISIBLE
        binding.emptyHint.visibility = View.GONE
        binding.errorLayout.root.visibility = View.GONE
    }

    private fun withBinding(block: FragmentCallHistoryBinding.() -> Unit) {
        // Runs the block only while the view exists, so refresh-layout calls from late network
        // callbacks are skipped after onDestroyView.
        _binding?.let(block)
    }
}
