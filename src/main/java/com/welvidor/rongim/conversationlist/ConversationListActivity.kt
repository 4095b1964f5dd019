/*
 * Shows a conversation list inside a recharge-capable activity by placing a fragment built from an
 * integer type into the layout's container. start() launches the screen, and onCreate() fills the
 * container with the type 0 list.
 */
package com.welvidor.rongim.conversationlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.pay.BaseRechargeActivity
import com.welvidor.rongim.R
import conversation.ConversationListFragment2

class ConversationListActivity : BaseRechargeActivity() {

    override fun getLayoutId(): Int = R.layout.activity_conversation_list

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ConversationListActivity::class.java))
        }
    }

    /**
     * Uses replace rather than add, so calling this again with another type swaps out the current
     * list instead of stacking fragments. commit() only schedules the transaction, so the fragment
     * is not attached yet when this returns.
     */
    fun showConversationList(type: Int = 0) {
        val conversationListFragment = ConversationListFragment2.newInstance(type)
        supportFragmentManager.beginTransaction()
            .replace(R.id.conversation_list_container, conversationListFragment)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showConversationList()
    }
}
