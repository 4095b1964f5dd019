/*
 * Shows a conversation's messages in a RecyclerView, with one row layout for system messages and
 * another for all other messages. The adapter keeps its own ArrayList of Message2: setMessages
 * replaces its contents and addMessage inserts into it. getItemViewType picks a layout from each
 * message's subtype, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills
 * it. User rows are mirrored by sender and show one content view, and the voice, image and video
 * drawing is handed to the chat.ui helpers. Click, context-menu and media events go to the
 * listener fields, which may be null and are read at bind or event time.
 */
package fate2

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.Logger
import app.conversation.EmptyMessageActionListener
import balance.ContextMenuListener
import balance.ItemClickListener
import chat.ui.bindVideoMessage
import chat.ui.bindVoiceMessage
import chat.ui.loadImage
import app.common.ResourceColorHelper
import com.alibaba.android.arouter.launcher.ARouter
import image.ImageLoader
import xiyuan.yiqizhumeng.com.R

/**
 * The list given to the constructor is the same instance the adapter edits, so a caller that keeps
 * a reference to it sees every later change.
 */
class FateConversationAdapter(
    private val messages: ArrayList<Message2> = ArrayList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 传递给语音、图片和视频消息的绑定方法
    var voiceListener: EmptyMessageActionListener? = null

    /**
     * 消息列表的ContextMenu监听
     */
    var contextMenuListener: ContextMenuListener? = null

    /**
     * 消息列表的Item点击事件监听
     */
    var itemClickListener: ItemClickListener? = null

    /**
     * A null or empty list leaves the adapter empty. Otherwise the items are copied in and every
     * row is rebound, because no per-item difference is worked out.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setMessages(list: List<Message2>?) {
        messages.clear()
        if (!list.isNullOrEmpty())
            messages.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * index must be in 0..size, or ArrayList throws IndexOutOfBoundsException. For example, with 3
     * messages, index 3 appends the message, and index 0 puts it first and moves the other three
     * rows down by one.
     */
    fun addMessage(index: Int, message: Message2) {
        messages.add(index, message)
        notifyItemInserted(index)
    }

    /**
     * Only SystemMessage gets VIEW_TYPE_SYSTEM, so every other subtype is bound by the user branch
     * of onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (messages[position]) {
            is Message2.SystemMessage -> VIEW_TYPE_SYSTEM
            // every other message uses the user message layout
            else -> VIEW_TYPE_MESSAGE
        }
    }

    override fun getItemCount(): Int = messages.size

    /**
     * Any view type other than VIEW_TYPE_SYSTEM falls through to the user layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SYSTEM -> SystemMessageViewHolder.create(parent)
            else -> UserMessageViewHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listeners are set again on every bind and read bindingAdapterPosition when the event
        // fires. The reported index therefore stays correct after later inserts, and it is
        // RecyclerView.NO_POSITION if the row has been removed.
        when (holder) {
            is UserMessageViewHolder -> {
                // Item click
                holder.itemView.setOnClickListener { itemClickListener?.onItemClick(it, holder.bindingAdapterPosition) }
                // Create context menu
                holder.itemView.setOnCreateContextMenuListener { menu, v, menuInfo ->
                    contextMenuListener?.onCreateContextMenu(menu, v, menuInfo, holder.bindingAdapterPosition)
                }

                val message = messages[position]
                // Logs every bind, including the message's full string form.
                Logger.i("position: $position, $message")
                // messages not sent by the peer are shown mirrored
                if (message.peerIsSender) {
                    holder.root.layoutDirection = View.LAYOUT_DIRECTION_LTR
                } else {
                    holder.root.layoutDirection = View.LAYOUT_DIRECTION_RTL
                }
                // Both branches set the avatar's click listener, so a recycled row that showed a
                // peer message does not keep opening a profile for an own message.
                holder.avatar.let { imgView ->
                    ImageLoader.loadImage(imgView.context, imgView, message.avatar, R.drawable.ivp_common_default_avatar_80)
                    if (message.peerIsSender)
                        imgView.setOnClickListener {
                            // Opens the sender's profile through ARouter, passing the message's
                            // userId and a flag marking that the page was reached from a
                            // conversation.
                            ARouter.getInstance().build("/app/activity/social_profile")
                                .withInt("userId", message.userId)
                                .withBoolean("from_conversation", true)
                                .navigation()
                        }
                    else
                        imgView.setOnClickListener(null)
                }

                // All four content views are reset on every bind because rows are recycled. Text,
                // audio, image and video messages each show only their own view, and any other
                // non-system subtype shows none of them.
                holder.text.visibility = if (message is Message2.TextMessage2) View.VISIBLE else View.GONE
                holder.voiceContainer.visibility = if (message is Message2.AudioMessage) View.VISIBLE else View.GONE
                holder.image.visibility = if (message is Message2.ImageMessage) View.VISIBLE else View.GONE
                holder.videoContainer.visibility = if (message is Message2.VideoMessage) View.VISIBLE else View.GONE
                when (message) {
                    is Message2.TextMessage2 -> {
                        holder.text.text = message.readText
                        // Peer text gets a fixed dark background with white text, while own text
                        // gets a white background with black text.
                        if (message.peerIsSender) {
                            holder.text.setBackgroundColor(Color.parseColor("#4D4D4D"))
                            holder.text.setTextColor(
                                ResourceColorHelper.getColor(
                                    holder.text.context,
                                    R.color.white
                                )
                            )
                        } else {
                            holder.text.setBackgroundColor(Color.WHITE)
                            holder.text.setTextColor(
                                ResourceColorHelper.getColor(
                                    holder.text.context,
                                    R.color.black
                                )
                            )
                        }
                    }
                    is Message2.AudioMessage -> {
                        bindVoiceMessage(
                            holder.voiceContainer,
                            holder.voiceIcon,
                            holder.voiceDuration,
                            message.readUrl,
                            message.readDuration,
                            message.peerIsSender,
                            holder.layoutPosition,
                            voiceListener
                        )
                    }

                    is Message2.ImageMessage -> {
                        // isOwn is the inverse of peerIsSender, and this adapter always passes
                        // isMoving as false.
                        loadImage(
                            holder.image,
                            url = (message as Message2.ImageMessage).readUrl,
                            isOwn = !message.peerIsSender,
                            isMoving = false,
                            listener = voiceListener
                        )
                    }
                    is Message2.VideoMessage -> {
                        bindVideoMessage(
                            holder.videoContainer,
                            holder.videoCover,
                            "",
                            (message as Message2.VideoMessage).readUrl, voiceListener
                        )
                    }
                    else -> Unit
                }
            }
            is SystemMessageViewHolder -> {
                // The cast holds because getItemViewType sends only SystemMessage items to this
                // holder type.
                val message = messages[position] as Message2.SystemMessage

                holder.text.text = message.readText
            }
        }
    }

    /**
     * Looks up each child view once, when the holder is built, so binds do not repeat
     * findViewById. The user row layout must contain all nine of these ids.
     */
    class UserMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: ConstraintLayout = view.findViewById(R.id.root)
        val avatar: ImageView = view.findViewById(R.id.avatar)
        val text: TextView = view.findViewById(R.id.text)
        val voiceContainer: LinearLayout = itemView.findViewById(R.id.voice_container)
        val voiceIcon: ImageView = itemView.findViewById(R.id.voice_icon)
        val voiceDuration: TextView = itemView.findViewById(R.id.voice_duration)
        val image: ImageView = itemView.findViewById(R.id.image)
        val videoContainer: FrameLayout = itemView.findViewById(R.id.video_container)
        val videoCover: ImageView = itemView.findViewById(R.id.video_cover)

        companion object {
            // Inflates with attachToRoot set to false, so RecyclerView itself adds the row to the
            // parent.
            fun create(parent: ViewGroup): UserMessageViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_fate_user_message,
                    parent,
                    false
                )
                return UserMessageViewHolder(view)
            }
        }
    }

    /**
     * Holds only the text view of the system row layout, which is filled from the message's
     * readText.
     */
    class SystemMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.text)

        companion object {
            fun create(parent: ViewGroup): SystemMessageViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_fate_system_message,
                    parent,
                    false
                )
                return SystemMessageViewHolder(view)
            }
        }
    }

    companion object {
        /**
         * The two values must differ, because onCreateViewHolder and getItemViewType tell the
         * layouts apart by them.
         */
        private const val VIEW_TYPE_MESSAGE = 0
        private const val VIEW_TYPE_SYSTEM = 1
    }
}
