/*
 * Shows the user's audio call history as a list that loads PAGE_SIZE entries per request. A
 * request starts in onCreate, and later pages come through onLoadMore, which is triggered by the
 * refresh layout or by scrolling to the last item. The fields pageNo, loading and noMoreData are
 * shared between these triggers and the response callbacks: loading blocks overlapping requests,
 * and noMoreData stops further loading once a short page arrives. Tapping an entry opens that
 * user's profile only when the current user's isAuthenticated is 0.
 */
package com.welvidor.natives.ivp.audio.entry

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.conversation.media.BaseListAdapter
import app.databinding.ActivityAudioCallHistoryBinding
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import app.network.ServiceProvider
import app.observer.ApiObserver
import app.pay.BaseRechargeActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import app.retry.EmptyResponseMapper
import app.social.UserStore
import com.welvidor.ivp.core.api.model.AudioCallHistoryResponse
import com.welvidor.ivp.core.api.model.History
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.profile.SocialProfileActivity

class AudioCallHistoryActivity : BaseRechargeActivity(), OnLoadMoreListener {
    companion object {
        const val PAGE_SIZE = 15

        fun launch(context: Context) {
            context.startActivity(Intent(context, AudioCallHistoryActivity::class.java))
        }
    }

    /**
     * 1-based page number, converted to a 1-based start index in requestHistory.
     */
    private var pageNo: Int = 1

    private var noMoreData: Boolean = false

    /**
     * Set at the start of requestHistory and cleared in both onNext and onError.
     */
    private var loading: Boolean = false

    private lateinit var adapter: HistoryAdapter
    private lateinit var binding: ActivityAudioCallHistoryBinding

    private fun onItemClicked(view: View, position: Int) {
        // For any other isAuthenticated value, the click does nothing.
        if (UserStore.getUser().isAuthenticated == 0) {
            SocialProfileActivity.start(context, adapter.data[position].userId)
        }
    }

    /**
     * initViews must run first because the response callbacks use adapter and binding, and both
     * are assigned by the end of initViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        requestHistory()
    }

    override fun setContentViewByDataBinding() {
        binding = ActivityAudioCallHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    fun initViews() {
        binding.refreshLayout.apply {
            // Pull-to-refresh is off, so the layout only ever produces load-more events.
            setEnableRefresh(false)
            setOnLoadMoreListener(this@AudioCallHistoryActivity)
        }
        adapter = HistoryAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The cast requires the RecyclerView's layout manager to be a LinearLayoutManager
                // or a subclass of it.
                val manager = recyclerView.layoutManager as LinearLayoutManager
                val findLastVisibleItemPosition = manager.findLastVisibleItemPosition()
                // This fires on every scroll-state change while the last item is visible, so
                // repeated calls rely on the loading check in onLoadMore.
                if (findLastVisibleItemPosition == adapter.itemCount - 1) {
                    if (!noMoreData) {
                        onLoadMore(binding.refreshLayout)
                    }
                }
            }
        })
        adapter.setOnItemClickListener { view, position ->
            onItemClicked(view, position)
        }
    }

    fun requestHistory() {
        loading = true
        val map = hashMapOf<String, Any>().apply {
            // Example: pageNo 3 gives startNo (3 - 1) * 15 + 1 = 31, asking for items 31 to 45.
            put("startNo", (pageNo - 1) * PAGE_SIZE + 1)
            put("num", PAGE_SIZE)
        }
        ServiceProvider.audioService.getCallHistory(ServiceProvider.toRequestBody(map))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<AudioCallHistoryResponse>() {
                override fun onNext(data: AudioCallHistoryResponse) {
                    loading = false
                    binding.refreshLayout.apply {
                        finishRefresh()
                        finishLoadMore()
                    }
                    val list = data.list
                    // The first page replaces any existing rows, and an empty first page shows the
                    // empty view.
                    if (pageNo == 1) {
                        adapter.clear()
                        if (list.size == 0) {
                            showEmptyView()
                        }
                    }
                    adapter.addAll(list)
                    // Example: a page of 9 items (fewer than 15) ends paging and disables
                    // load-more in the layout.
                    if (list.size < PAGE_SIZE) {
                        noMoreData = true
                        binding.refreshLayout.setEnableLoadMore(false)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    binding.refreshLayout.apply {
                        finishRefresh()
                        finishLoadMore()
                    }
                    loading = false
                    // A failure on the first page shows the empty view; on a later page the page
                    // number steps back so the same page is requested again.
                    if (pageNo > 1) {
                        pageNo--
                    } else {
                        showEmptyView()
                    }
                }
            })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Each call advances pageNo before requesting, whether it comes from the refresh layout or
        // the scroll listener, unless a request is already in flight.
        if (loading) {
            return
        }
        pageNo++
        requestHistory()
    }

    fun showEmptyView() {
        // Nothing in this class hides the empty view again once it is shown.
        binding.emptyView.isVisible = true
    }

    private class HistoryAdapter : BaseListAdapter<History>() {
        /**
         * Every view type uses the same row layout.
         */
        override fun getItemLayoutRes(viewType: Int): Int {
            return R.layout.item_audio_call_history
        }
    }
}
