/*
 * Loads the @-mentions once when the screen is created and shows them through the injected
 * MessageAdapter. It makes one getAtMessages request. EmptyResponseMapper sits between the
 * response and the observer. Each returned item becomes a chat-room TextMessage, and the list goes
 * through convertMessages before it replaces the adapter's contents.
 */
package com.welvidor.rongim.chatroom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.chatroom.hilt.BaseAtMeActivity
import app.chatroom.hilt.MessageAdapter
import app.conversation.convertMessages
import app.network.ApiObserver
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import com.welvidor.ivp.core.api.model.AtMessagesResponse
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityAtMeBinding
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import javax.inject.Inject

/**
 * The @me list: the chat room's messages that mention the user, newest first, shown as the room
 * shows them.
 */
@AndroidEntryPoint
class AtMeActivity : BaseAtMeActivity() {

    /**
     * Filled by AtMeActivity_MembersInjector, which writes this field directly.
     */
    @Inject
    lateinit var adapter: MessageAdapter

    private lateinit var binding: ActivityAtMeBinding

    override fun setContentViewByDataBinding() {
        binding = ActivityAtMeBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.messageList.adapter = adapter
        // A single request per onCreate, so a recreated activity fetches the list again.
        ServiceProvider.getApi().getAtMessages(ServiceProvider.createRequestBody())
            .compose(EmptyResponseMapper())
            .subscribe(object : ApiObserver<AtMessagesResponse>() {
                override fun onNext(data: AtMessagesResponse) {
                    // This swaps in the whole list rather than appending. An empty response list
                    // leaves the adapter empty.
                    adapter.replaceMessages(convertMessages(ArrayList(data.list.map(::toMessage))))
                }
            })
    }

    private fun toMessage(item: AtMessagesResponse.AtMessage): Message {
        // The server's content becomes the text, and its extra rides on the content so the adapter
        // can read it as it would for a live message.
        val content = TextMessage.obtain(item.content).apply { extra = item.extra }
        // Only the sender id and sent time are copied from the item. Every other field keeps
        // whatever Message.obtain gives it.
        return Message.obtain("", Conversation.ConversationType.CHATROOM, content).apply {
            senderUserId = item.senderId
            sentTime = item.sentTime
        }
    }

    companion object {
        /**
         * No FLAG_ACTIVITY_NEW_TASK is added here, so callers are expected to pass an Activity
         * context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AtMeActivity::class.java))
        }
    }
}
