/*
 * Screen for sending one greeting to a set of target users and paging through earlier sends. On
 * creation it wires the views, subscribes to the view model's config and send result, then calls
 * reload to fetch the config and the first history page. The config sets the price display, the
 * target list and targetIds, which sendGreet hands to the view model along with the trimmed input
 * text. History is fetched straight from the service in pages of ten and appended to
 * historyAdapter, with pageNum tracking the page last requested.
 */
package com.welvidor.rongim.greeting.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.common.noFastClick
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import app.network.ServiceProvider
import app.observer.ApiObserver
import app.pay.BaseRechargeActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import resource.Resource
import app.retry.EmptyResponseMapper
import chat.groupgreet.GroupGreetConfigModel
import chat.groupgreet.GroupGreetHistoryAdapter
import chat.groupgreet.GroupGreetTargetAdapter
import chat.groupgreet.GroupGreetViewModel
import chat.groupgreet.limitTargets
import chat.groupgreet.toHistoryModels
import com.welvidor.ivp.core.api.model.GroupGreetHistoryResponse
import com.welvidor.natives.ivp.common.widget.ImRefreshHeader
import databinding.ActivityGroupGreetBinding

class GroupGreetActivity : BaseRechargeActivity(), OnLoadMoreListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GroupGreetActivity::class.java))
        }
    }

    private lateinit var binding: ActivityGroupGreetBinding

    private lateinit var historyAdapter: GroupGreetHistoryAdapter

    val viewModel: GroupGreetViewModel by viewModels()

    var goldPrice = 0

    /**
     * Page last requested for history; onLoadMore advances it before fetching and a failed fetch
     * moves it back.
     */
    var pageNum = 1

    /**
     * Comma-joined user ids of the config's targets. It stays empty until a config arrives, and
     * sendGreet does nothing while it is empty.
     */
    var targetIds: String = ""

    override fun setContentViewByDataBinding() {
        binding = ActivityGroupGreetBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        observeViewModel()
        // reload must come after initView because it clears historyAdapter, a lateinit field that
        // is assigned there.
        reload()
    }

    fun observeViewModel() {
        viewModel.config.observe(this, ::onConfigObserved)
        viewModel.sendResult.observe(this, ::onSendSucceeded)
    }

    fun reload() {
        // Starting over from page 1 re-enables load more, which the last page turns off. The list
        // is cleared before refetching so the same pages are not appended twice.
        pageNum = 1
        viewModel.loadConfig()
        binding.refreshLayout.setEnableLoadMore(true)
        historyAdapter.clear()
        loadHistory()
    }

    private fun sendGreet() {
        if (targetIds.isEmpty()) return
        hideKeyboard()
        val content = binding.input.text.toString().trim()
        viewModel.sendGreeting(content, targetIds)
    }

    fun loadHistory(page: Int = 1) {
        val params: HashMap<String, Int> = hashMapOf("pageNum" to page, "pageSize" to 10)
        ServiceProvider.audioService.getGroupGreetHistory(ServiceProvider.createRequestBody(params))
            .compose(EmptyResponseMapper())
            .subscribe(object : ApiObserver<GroupGreetHistoryResponse>() {
                override fun onNext(response: GroupGreetHistoryResponse) {
                    refreshFinished()
                    // An empty page appends nothing, but refreshFinished above has already stopped
                    // the load-more indicator.
                    response.list.takeIf { it.isNotEmpty() }?.let { list ->
                        historyAdapter.addAll(list.toHistoryModels())
                    }
                    // the last page turns off loading more
                    if (response.totalPage == page) {
                        binding.refreshLayout.setEnableLoadMore(false)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Moves the counter back so the next load more retries the same page; for
                    // example, a failed page 3 sets pageNum back to 2. This is skipped when a
                    // reload has already reset pageNum, because pageNum then no longer equals
                    // page.
                    if (page > 1 && pageNum == page) pageNum = page - 1
                    refreshFinished()
                }
            })
    }

    fun initView() {
        binding.toolbar.setNavigationOnClickListener(::onBackClick)
        binding.submitButton.setOnClickListener(::onSubmitClick)
        binding.root.setOnClickListener(::onRootClick)

        binding.refreshLayout.apply {
            setRefreshHeader(ImRefreshHeader(context))
            setEnableRefresh(false)
            setEnableLoadMore(true)
            setEnableAutoLoadMore(true)
            setOnLoadMoreListener(this@GroupGreetActivity)
        }

        historyAdapter = GroupGreetHistoryAdapter().apply {
            setOnItemClickListener { view, position -> onHistoryItemClick(this, view, position) }
        }
        binding.historyList.adapter = historyAdapter
    }

    private fun applyConfig(config: GroupGreetConfigModel) {
        goldPrice = config.price
        showGoldPrice(config.price)
        showTargets(config.list)
        // An empty target list joins to an empty string, which makes sendGreet return early.
        targetIds = config.list.joinToString(",") { it.userId }
    }

    private fun showGoldPrice(price: Int) {
        // A price of zero shows the free icon and leaves priceText unchanged.
        if (price == 0) {
            binding.freeIcon.visibility = View.VISIBLE
        } else {
            binding.freeIcon.visibility = View.GONE
            binding.priceText.text = "${price}金豆/次"
        }
    }

    private fun showTargets(list: List<GroupGreetTargetModel>) {
        binding.targetList.adapter = GroupGreetTargetAdapter(list.limitTargets()).apply {
            setOnItemClickListener(::onTargetItemClick)
        }
        // The count uses the full list size, while the adapter receives the list after
        // limitTargets.
        binding.selectedCount.text = "一键群发：${list.size}人"
    }

    fun onSendSucceeded(result: Resource<*>) {
        // Only a true content clears the input and reloads the config and history from page one.
        if (result.getContentIfNotHandled() == true) {
            binding.input.setText("")
            reload()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The pre-increment leaves pageNum equal to the requested page, and onError's rollback
        // check relies on that.
        loadHistory(++pageNum)
    }

    private fun onBackClick(v: View) = finish()

    private fun onSubmitClick(v: View) = v.noFastClick { sendGreet() }

    private fun onConfigObserved(config: GroupGreetConfigModel) = applyConfig(config)

    private fun onRootClick(v: View) = hideKeyboard()

    private fun onHistoryItemClick(adapter: GroupGreetHistoryAdapter, view: View, position: Int) {
        hideKeyboard()
        // Items are cast to GroupGreetHistoryModel, and their msgId is passed to the detail
        // screen.
        val messageId = (adapter.data[position] as GroupGreetHistoryModel).msgId
        GroupGreetDetailActivity.start(context, messageId)
    }

    private fun onTargetItemClick(view: View, position: Int) = hideKeyboard()

    private fun refreshFinished() {
        binding.refreshLayout.finishLoadMore()
    }

    private fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(binding.input)
    }
}
