/*
 * Builds a RecyclerView in code whose rows are single TextViews, filled on each resume from the IM
 * client's conversation list. The callback replaces the shared rows list with the private
 * conversations and redraws every row. Binding looks up each peer in RemoteUserDao at bind time. A
 * tap builds an IMUser from the cached peer, with the target id as fallback, and launches
 * ConversationActivity.
 */
package conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.ivp.core.data.dao.RemoteUserDao
import com.welvidor.rongim.conversation.ConversationActivity
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.message.TextMessage

/**
 * The private conversations of the signed-in user, newest first, as the IM client lists them: one
 * row per peer (its cached nickname, else its IM id, and the last text); a tap opens the chat.
 * [ConversationType] says which list the page stands for ("type" argument).
 */
class ConversationListFragment2 : Fragment() {

    /**
     * Shared by the adapter and the IM callback; the callback clears and refills it before
     * notifying.
     */
    private val rows = mutableListOf<Conversation>()
    private lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 32, 32, 32) }) {}

            override fun getItemCount() = rows.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val conversation = rows[position]
                val peer = RemoteUserDao.getUser(conversation.targetId)
                // An empty cached nickname falls back to the IM target id, just as a missing
                // cached user does.
                val name = peer?.nickname?.takeIf { it.isNotEmpty() } ?: conversation.targetId
                // Only text messages give a preview. Any other last message, or none at all,
                // leaves the second line empty.
                val last = (conversation.latestMessage as? TextMessage)?.content.orEmpty()
                (holder.itemView as TextView).text = "$name\n$last"
                holder.itemView.setOnClickListener {
                    // The id tries the cached userId, then the target id parsed as a number, then
                    // 0. With no cached user, target "12345" gives 12345 and "abc" gives 0.
                    val user = IMUser(
                        id = peer?.userId?.toLong() ?: conversation.targetId.toLongOrNull() ?: 0L,
                        imUserId = conversation.targetId,
                        nickname = name,
                        avatar = peer?.avatar.orEmpty(),
                    )
                    ConversationActivity.launch(requireActivity(), user)
                }
            }
        }
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ConversationListFragment2.adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from a chat shows its new last message.
        RongIMClient.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(list: List<Conversation>?) {
                rows.clear()
                list?.filter { it.conversationType == Conversation.ConversationType.PRIVATE }
                    ?.sortedByDescending { it.sentTime }
                    ?.let { rows.addAll(it) }
                // rows is replaced even when the fragment is no longer added; only the redraw is
                // skipped then.
                if (isAdded) adapter.notifyDataSetChanged()
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
            }
        })
    }

    companion object {
        fun newInstance(type: Int, embedded: Boolean = false): ConversationListFragment2 =
            ConversationListFragment2().apply {
                // The keys are "type" and "embedded", not the "conversation_list_type" key that
                // ConversationListFragment uses.
                arguments = bundleOf("type" to type, "embedded" to embedded)
            }
    }
}
