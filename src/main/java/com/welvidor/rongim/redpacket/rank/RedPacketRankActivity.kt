/*
 * Shows a paged red packet leaderboard. On page 1 the first three entries fill the firstRank,
 * secondRank and thirdRank header views, and the rest go to a RecyclerView adapter; later pages
 * are appended to that adapter. More rows load from two triggers, the refresh layout's load-more
 * gesture and scrolling to the last row, and both go through onLoadMore. The page, isLoading and
 * noMoreData fields are shared between those triggers and the network callbacks. page advances
 * before a request and rolls back on failure, isLoading blocks overlapping requests, and a short
 * page ends paging.
 */
package com.welvidor.rongim.redpacket.rank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.welvidor.ivp.core.api.model.RedPacketRankResponse
import com.welvidor.natives.ivp.common.widget.ImRefreshHeader
import com.welvidor.rongim.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import app.network.ApiObserver
import app.network.ServiceProvider
import app.pay.BaseRechargeActivity
import app.rank.RedPacketRankAdapter
import app.retry.EmptyResponseMapper
import app.social.UserIdentityHelper
import chat.ui.navigateToSocialProfileWithFlag
import databinding.ActivityRedPacketRankBinding

class RedPacketRankActivity : BaseRechargeActivity(), OnLoadMoreListener {

    /**
     * Evaluated once, when the activity object is constructed, so list taps use the login state
     * from that moment. The header views instead check login at tap time.
     */
    private val isLoggedIn = UserIdentityHelper.isAuthenticated()
    private var page = 1
    private var noMoreData = false
    private var isLoading = false

    private lateinit var binding: ActivityRedPacketRankBinding
    private lateinit var adapter: RedPacketRankAdapter

    private fun onItemClick(view: View, position: Int) {
        if (!isLoggedIn) return
        // position indexes adapter.data, which on page 1 starts at the fourth ranked entry. The
        // stripped userId is parsed with toInt, which throws NumberFormatException if it is not
        // numeric.
        val item = adapter.data[position]
        navigateToSocialProfileWithFlag(
            UserIdentityHelper.stripEtpPrefix(item.userId).toInt(),
            UserIdentityHelper.isFemaleGender(item.gender)
        )
    }

    private fun initRecyclerView() {
        binding.refreshLayout.setRefreshHeader(ImRefreshHeader(binding.refreshLayout.context))
        // Only load-more is enabled, so the list is never reloaded from page 1 after onCreate.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setOnLoadMoreListener(this)

        adapter = RedPacketRankAdapter()
        adapter.onItemClickListener = ::onItemClick
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // With an empty adapter, findLastVisibleItemPosition returns
                // RecyclerView.NO_POSITION (-1), which equals totalItemCount - 1, so the check
                // passes and only noMoreData stops the call.
                val totalItemCount = adapter.itemCount
                // noMoreData is checked here and onLoadMore skips while a request is running. The
                // listener fires on every scroll-state change while the last row is visible.
                if (lastVisibleItemPosition == totalItemCount - 1) {
                    if (!noMoreData) {
                        onLoadMore(binding.refreshLayout)
                    }
                }
            }
        })
    }

    private fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(false).titleBar(binding.titleBar).init()
        binding.toolbar.setNavigationOnClickListener(::onBackClicked)
    }

    /**
     * Defaults to page 1 with 20 rows. pageSize is also the threshold used to detect the last
     * page.
     */
    private fun loadRankList(pageNo: Int = 1, pageSize: Int = 20) {
        isLoading = true
        ServiceProvider.getAudioService()
            .getRedPacketRank(
                ServiceProvider.createRequestBody(hashMapOf<String, Any>("pageNo" to pageNo, "pageSize" to pageSize))
            )
            .compose(EmptyResponseMapper())
            .subscribe(object : ApiObserver<RedPacketRankResponse>() {
                override fun onNext(response: RedPacketRankResponse) {
                    isLoading = false
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMore()
                    val list = response.list
                    // Example: a 20-row first page puts rows 0 to 2 in the header views and the
                    // other 17 in the adapter. With three or fewer rows the adapter is left
                    // unchanged.
                    if (pageNo == 1) {
                        if (list.isNotEmpty()) {
                            binding.firstRank.setRankInfo(list[0])
                        }
                        if (list.size > 1) {
                            binding.secondRank.setRankInfo(list[1])
                        }
                        if (list.size > 2) {
                            binding.thirdRank.setRankInfo(list[2])
                        }
                        if (list.size > 3) {
                            adapter.setList(list.subList(3, list.size))
                        }
                    } else {
                        // Builds a new list from the existing rows plus the new page and hands it
                        // to setList.
                        adapter.setList(adapter.data + list)
                    }
                    // The check counts the raw page, header rows included, so a 12-row first page
                    // stops paging. Once set, noMoreData is never cleared.
                    if (list.size < pageSize) {
                        noMoreData = true
                        binding.refreshLayout.setEnableLoadMore(false)
                    }
                }

                override fun onError(e: Throwable) {
                    isLoading = false
                    // Rolls page back so the next load-more retries the same page. Example: a
                    // failed request for page 3 resets page to 2, and the next onLoadMore asks for
                    // 3 again.
                    if (pageNo > 1) page = pageNo - 1
                    super.onError(e)
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMore()
                }
            })
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    override fun setContentViewByDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_red_packet_rank)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initRecyclerView()
        loadRankList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (isLoading) return
        // Pre-increment: page starts at 1, which onCreate already loaded, so the first load-more
        // asks for page 2.
        loadRankList(++page)
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, RedPacketRankActivity::class.java)
            context.startActivity(intent)
        }
    }
}
