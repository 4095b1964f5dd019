/*
 * Shows a paged visitor list loaded ten at a time from the audio service, and puts profile viewing
 * and a join button behind membership. Pages load when the refresh layout asks for more or when
 * scrolling stops on the last item. Both paths share the page, loading and noMoreData fields with
 * the response handlers. A first-page response clears the list, toggles the empty view and pushes
 * the returned vip type into the in-memory user data. onResume reloads while needsRefresh is set,
 * and a recharge event also reloads.
 */
package com.welvidor.natives.ivp.member.visit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiObserver
import com.welvidor.ivp.core.api.model.VisitorListResponse
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.common.bean.event.RechargeEvent
import com.welvidor.natives.ivp.common.widget.ImRefreshHeader
import com.welvidor.natives.ivp.profile.SocialProfileActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import dagger.hilt.android.AndroidEntryPoint
import databinding.WebFragmentBinding
import app.chatroom.hilt.openMemberPayDialog
import gift.GiftSender
import app.network.ServiceProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.retry.EmptyResponseMapper
import app.social.UserIdentityHelper
import app.user.IMUserRepository
import visitor.BaseVisitorActivity
import app.visitor.VisitorAdapter
import javax.inject.Inject

@AndroidEntryPoint
class VisitorActivity : BaseVisitorActivity(), OnLoadMoreListener {
    private lateinit var binding: WebFragmentBinding
    private lateinit var adapter: VisitorAdapter

    /**
     * Read from the "member" extra in initIntent. When true, the join button is hidden, item taps
     * always open profiles, and the adapter is put in anonymous mode.
     */
    private var memberMode = false

    @Inject lateinit var userInMemoryDatasource: UserInMemoryDatasource

    @Inject
    lateinit var remoteUserDatasource: IMUserRepository

    /**
     * Last page requested. onLoadMore increments it before loading, and onError steps it back
     * after a failed later page.
     */
    private var page = 1
    private var noMoreData = false
    private var loading = false
    /**
     * Evaluated once when the activity is constructed, so an authentication change while this
     * screen is alive is not picked up.
     */
    private val isVip = UserIdentityHelper.isAuthenticated()
    /**
     * Starts true so the first onResume loads page one. onOpenGroupClick sets it again so the list
     * reloads when the screen resumes after the pay dialog.
     */
    private var needsRefresh = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_visitor)
        // Registered here and unregistered in onDestroy so onRechargeSuccess receives
        // RechargeEvent while the screen exists.
        EventBus.getDefault().register(this)
        binding.toolbar.setNavigationOnClickListener(::onBackClick)
        initOpenGroupButton()
        initRecyclerView()
    }

    override fun initIntent() {
        super.initIntent()
        memberMode = intent?.getBooleanExtra("member", false) ?: false
    }

    private fun initOpenGroupButton() {
        binding.openMemberGroup.visibility = if (!isVip && !memberMode) View.VISIBLE else View.GONE
        binding.openGroupButton.setOnClickListener(::onOpenGroupClick)
    }

    private fun initRecyclerView() {
        binding.refreshLayout.setRefreshHeader(ImRefreshHeader(binding.refreshLayout.context))
        binding.refreshLayout.apply {
            // Pull-to-refresh is off, so reloads come only from onResume and recharge events.
            setEnableRefresh(false)
            setEnableLoadMore(true)
            setOnLoadMoreListener(this@VisitorActivity)
        }
        adapter = VisitorAdapter().apply {
            setListener(object : VisitorAdapter.VisitorActionListener {
                override fun onGreeting(userId: String) {
                    // The string id is parsed as an Int, so a non-numeric userId throws
                    // NumberFormatException before any fetch.
                    val aliasUserId = UserIdentityHelper.formatId(userId.toInt(), !UserIdentityHelper.isCurrentAlias())
                    remoteUserDatasource.fetchUser(aliasUserId, ConversationOpener(this@VisitorActivity))
                }

                override fun onHeartbeat(userId: String) {
                    sendGift(userId)
                }
            })
            setOnItemClickListener(::onVisitorItemClick)
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // Reaching the last item loads the next page
                if (lastVisibleItem == adapter.itemCount - 1 && !noMoreData) {
                    onLoadMore(binding.refreshLayout)
                }
            }
        })
    }

    private fun onOpenGroupClick(view: View) {
        needsRefresh = true
        showMemberDialog()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onVisitorItemClick(
        @Suppress("UNUSED_PARAMETER") view: View,
        position: Int,
    ) {
        // Non-members outside member mode get the pay dialog instead of the profile.
        if (!isVip && !memberMode) {
            showMemberDialog()
        } else {
            SocialProfileActivity.start(this@VisitorActivity, adapter.data[position].userId.toInt())
        }
    }

    private fun loadVisitors(page: Int = 1, pageSize: Int = 10) {
        loading = true
        val params = HashMap<String, Any>()
        params["page"] = page
        // The page size is sent under the key "pageNum".
        params["pageNum"] = pageSize
        ServiceProvider
            .audioService
            .getVisitorList(ServiceProvider.createRequestBody(params))
            .compose(EmptyResponseMapper())
            .subscribe(object : ApiObserver<VisitorListResponse>() {
                override fun onNext(data: VisitorListResponse) {
                    loading = false
                    binding.refreshLayout.apply {
                        finishRefresh()
                        finishLoadMore()
                    }
                    val newVisitors = data.viewList
                    // This is the parameter, not the field, so only a request for page one clears
                    // the list and updates membership.
                    if (page == 1) {
                        onMemberUpdated(data.vipType)
                        adapter.clear()
                        binding.emptyView.visibility = if (newVisitors.isEmpty()) View.VISIBLE else View.GONE
                    }
                    adapter.addAll(newVisitors)
                    // A short page means there is nothing more to load
                    if (newVisitors.size < pageSize) {
                        // For example, with pageSize 10 a page of 7 items stops further loads
                        // until reload re-enables them.
                        noMoreData = true
                        binding.refreshLayout.setEnableLoadMore(false)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed first page leaves the field at 1, because only later pages are
                    // rolled back.
                    loading = false
                    // A failed page is requested again on the next load-more.
                    if (page > 1) this@VisitorActivity.page = page - 1
                    binding.refreshLayout.apply {
                        finishRefresh()
                        finishLoadMore()
                    }
                }
            })
    }

    private fun sendGift(userId: String) {
        // Sends one unit of a fixed gift id to the visitor, and GiftResultObserver reports the
        // outcome.
        GiftSender
            .send(ServiceProvider.imService, userId, "2578", 1)
            .subscribe(GiftResultObserver())
    }

    /**
     * Load-more and noMoreData are reset before requesting page one, because a short earlier page
     * would otherwise keep paging disabled.
     */
    private fun reload() {
        binding.refreshLayout.setEnableLoadMore(true)
        noMoreData = false
        page = 1
        loadVisitors()
    }

    private fun onMemberUpdated(isMember: Int) {
        // Anonymous mode follows memberMode, not the returned vip type, which goes only to the
        // in-memory data source.
        adapter.setAnonymous(memberMode)
        userInMemoryDatasource.updateMember(isMember)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A request already in flight covers this call.
        if (loading) return
        // Pre-increment: starting from page 1, this requests page 2 and stores 2 in the field.
        loadVisitors(++page)
    }

    private fun showMemberDialog() {
        supportFragmentManager.openMemberPayDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            reload()
            // Cleared after reloading so later resumes do not reload unless the join button sets
            // it again.
            needsRefresh = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeSuccess(event: RechargeEvent) {
        reload()
    }

    companion object Launcher {
        /**
         * isMember is stored under the "member" extra that initIntent reads into memberMode.
         */
        fun start(context: Context, isMember: Boolean) {
            context.startActivity(Intent(context, VisitorActivity::class.java).apply {
                putExtra("member", isMember)
            })
        }
    }
}
