/*
 * The public chat-room screen. It sets a fixed layout and offers a start helper that works from
 * any Context.
 */
package com.welvidor.rongim.chatroom

import android.content.Context
import android.content.Intent
import app.chatroom.hilt.BaseChatRoomActivity
import com.welvidor.rongim.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * The square: the public chat room screen. Its layout holds ChatRoomFragment.
 */
@AndroidEntryPoint
class ChatRoomActivity : BaseChatRoomActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, ChatRoomActivity::class.java)
            // Starting an activity from a non-Activity context such as an Application or a Service
            // needs a new task.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun setContentViewByDataBinding() {
        setContentView(R.layout.activity_chat_room)
    }

}
