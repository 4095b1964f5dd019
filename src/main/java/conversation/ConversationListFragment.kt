package conversation

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.CallModeStore
import app.conversation.DeleteConversationTask
import app.crypto.RealPersonStatusManager
import com.alibaba.android.arouter.launcher.ARouter
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.rongim.R
import com.welvidor.rongim.conversation.ConversationActivity
import conversation2.ConversationHeaderAdapter
import databinding.ItemConversationBinding
import com.welvidor.natives.ivp.common.bean.event.ReceiveMessageEvent
import com.welvidor.natives.ivp.common.bean.event.RefreshConversationEvent
import com.welvidor.natives.ivp.common.bean.event.UpdateConversationEvent
import io.rong.imlib.model.Conversation
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The IM conversation list of one [ConversationType] ("conversation_list_type" argument): a header
 * (match entry or banner, and the female new-user tasks), then the rows of
 * [ConversationListViewModel], loaded page by page as the list scrolls to its end. A tap opens the
 * chat and clears its unread count; a long press offers pin/unpin, clear unread and delete.
 */
class ConversationListFragment : HiltConversationListFragment() {

    @Inject
    lateinit var conversationListVMFactory: ConversationListViewModel.ConversationListViewModelFactory

    @Inject
    lateinit var realCertStatusManager: RealPersonStatusManager

    @Inject
    lateinit var authController: CallModeStore

    @Inject
    lateinit var userInMemoryDatasource: UserInMemoryDatasource

    val viewModel: ConversationListViewModel by viewModels {
        object : AbstractSavedStateViewModelFactory(this, arguments) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
                conversationListVMFactory.create(handle) as T
        }
    }

    private val listAdapter = RowAdapter()
    private lateinit var headerAdapter: ConversationHeaderAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_conversation_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerAdapter = ConversationHeaderAdapter(
            authMode = authController.isEnabled,
            onClickMatchEntry = { ARouter.getInstance().build("/app/activity/match").navigation() },
            onObtainTaskPrize = { taskId -> viewModel.claimTask(taskId) },
            onNavMine = { ARouter.getInstance().build("/app/activity/main").withInt("tab_index", 4).navigation() },
            lifecycleOwner = viewLifecycleOwner,
        )
        val list = view.findViewById<RecyclerView>(R.id.conversation_list)
        val layoutManager = LinearLayoutManager(requireContext())
        list.layoutManager = layoutManager
        list.adapter = ConcatAdapter(headerAdapter, listAdapter)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
                    viewModel.loadMore()
                }
            }
        })
        view.findViewById<TextView>(R.id.clear_all_unread).setOnClickListener { viewModel.clearAllUnread() }

        viewModel.conversationList.observe(viewLifecycleOwner) { listAdapter.submitList(it) }
        viewModel.ralsaNiaBanners.observe(viewLifecycleOwner) {
            headerAdapter.bannerList.clear()
            headerAdapter.bannerList.addAll(it)
            headerAdapter.notifyDataSetChanged()
        }
        viewModel.taskList.observe(viewLifecycleOwner) {
            headerAdapter.taskList = ArrayList(it)
            headerAdapter.notifyItemChanged(0)
        }
        viewModel.clearListUnreadEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { viewModel.refresh() }
        }
        viewModel.remarkSaved.observe(viewLifecycleOwner) { targetId -> viewModel.removeConversation(targetId) }
        viewModel.refreshTopConversations()
        viewModel.loadTaskList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }

    /** A new message puts its conversation at the top of the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMessage(event: ReceiveMessageEvent) {
        if (event.message.conversationType == Conversation.ConversationType.PRIVATE) {
            viewModel.loadPrivateConversation(event.message.targetId)
        }
    }

    /** A chat that closes hands back its conversation, read to its end when asked. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateConversation(event: UpdateConversationEvent) =
        viewModel.loadPrivateConversation(event.targetId, event.clearUnreadCount)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshConversation(event: RefreshConversationEvent) = viewModel.loadPrivateConversation(event.targetId)

    private fun openConversation(info: ConversationInfo) {
        if (isSpecialPeerId(info.peerUser.id)) return
        viewModel.clearUnreadStatus(info.peerUser.imUserId)
        viewModel.loadPrivateConversation(info.peerUser.imUserId, clearAll = true)
        ConversationActivity.launch(requireActivity(), info.peerUser)
    }

    private fun showActions(info: ConversationInfo) {
        if (isSpecialPeerId(info.peerUser.id)) return
        val targetId = info.peerUser.imUserId
        val pin = getString(if (info.isTopConversation) R.string.convlist_unpin else R.string.convlist_pin)
        val items = arrayOf(pin, getString(R.string.convlist_clear_unread), getString(R.string.convlist_delete))
        AlertDialog.Builder(requireContext())
            .setItems(items) { _, which ->
                when (which) {
                    0 -> viewModel.toggleTopConversation(info)
                    1 -> {
                        viewModel.clearUnreadStatus(targetId)
                        viewModel.loadPrivateConversation(targetId, clearAll = true)
                    }
                    2 -> deleteConversation(info)
                }
            }
            .show()
    }

    /** Deletes the chat locally at once; the server-side check runs as background work. */
    private fun deleteConversation(info: ConversationInfo) {
        val targetId = info.peerUser.imUserId
        viewModel.deleteConversation(targetId, info.conversationType)
        viewModel.deletedUser.add(targetId)
        DeleteConversationTask(requireContext(), viewModel.deletedUser)
    }

    private inner class RowAdapter : ListAdapter<ConversationInfo, RowHolder>(DIFF) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
            RowHolder(ItemConversationBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            val info = getItem(position)
            holder.binding.setConversationInfo(info)
            holder.binding.setView(holder.itemView)
            holder.binding.executePendingBindings()
            holder.itemView.setOnClickListener { openConversation(info) }
            holder.itemView.setOnLongClickListener {
                showActions(info)
                true
            }
        }
    }

    private class RowHolder(val binding: ItemConversationBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<ConversationInfo>() {
            override fun areItemsTheSame(oldItem: ConversationInfo, newItem: ConversationInfo) =
                oldItem.peerUser.imUserId == newItem.peerUser.imUserId && oldItem.peerUser.id == newItem.peerUser.id

            override fun areContentsTheSame(oldItem: ConversationInfo, newItem: ConversationInfo) =
                oldItem == newItem && oldItem.unreadCount == newItem.unreadCount
        }

        fun newInstance(type: Int): ConversationListFragment = ConversationListFragment().apply {
            arguments = bundleOf("conversation_list_type" to type)
        }
    }
}
