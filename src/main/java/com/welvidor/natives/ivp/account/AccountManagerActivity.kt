/*
 * Builds one list, rows, from the saved accounts and hands it to the adapter. The edit toggle and
 * the row handlers change those beans in place and then redraw the whole list with
 * notifyDataSetChanged. Tapping a row outside edit mode, on an account other than the current one,
 * drops the IM connection and chat-room state first and then asks the inherited viewModel to log
 * in. The activity reacts to the outcome only through autoLoginResult.
 */
package com.welvidor.natives.ivp.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import account.AccountManagerAdapter
import account.InjectingAccountManagerActivityBase
import app.chat.RongConnectionManager
import app.chatroom.hilt.ChatRoomViewModel2
import app.im.util.AccountRepository
import app.social.UserStore
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.common.bean.AccountManagerBean
import com.welvidor.natives.ivp.mainpage.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The saved accounts of this device, the signed-in one first. A tap on another account leaves the
 * current IM and chat-room session and logs in with the saved account; in edit mode a row's
 * delete icon opens its delete button, which removes the account. Once the switched account is
 * signed in, the main page starts again for it.
 */
@AndroidEntryPoint
class AccountManagerActivity : InjectingAccountManagerActivityBase() {

    @Inject
    lateinit var imConnectManager: RongConnectionManager

    @Inject
    lateinit var chatRoomInMemoryDatasource: ChatRoomViewModel2

    private lateinit var adapter: AccountManagerAdapter
    private val rows = ArrayList<AccountManagerBean>()
    private var editing = false

    override fun getLayoutId(): Int = R.layout.activity_account_manager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uid = UserStore.getUid()
        // Sorting descending on a Boolean puts true first, so the signed-in account leads. The
        // sort is stable, so the other accounts keep the repository's order; for example, [A, B,
        // C] with B signed in becomes [B, A, C].
        val accounts = AccountRepository.loadSavedAccounts().sortedByDescending { it.userId == uid }
        accounts.forEach { rows.add(AccountManagerBean(it)) }
        adapter = AccountManagerAdapter(rows)
        adapter.setOnDeleteListener { position -> openDeleteButton(position) }
        adapter.setOnItemClickListener { _, position -> switchTo(position) }
        findViewById<RecyclerView>(R.id.account_list).apply {
            layoutManager = LinearLayoutManager(this@AccountManagerActivity)
            // The label is needed here: inside apply, a plain adapter would name the
            // RecyclerView's own property.
            this.adapter = this@AccountManagerActivity.adapter
        }
        val edit = findViewById<TextView>(R.id.account_edit)
        edit.setOnClickListener {
            editing = !editing
            edit.text = if (editing) "完成" else "编辑"
            rows.forEach {
                it.isEditable = editing
                it.isShowDeleteIcon = editing
                // Entering edit mode sets every row's deleteStatus to 0. Leaving it turns a row
                // whose button was open (1) into 2 and every other row into 0.
                it.deleteStatus = if (!editing && it.deleteStatus == 1) 2 else 0
            }
            adapter.notifyDataSetChanged()
        }
        // Only a true result navigates. NEW_TASK plus CLEAR_TASK drops the back stack, so no
        // screen of the previous account remains under the new main page.
        viewModel.autoLoginResult.observe(this) { signedIn ->
            if (signedIn) {
                startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }
        }
    }

    private fun openDeleteButton(position: Int) {
        // Only the tapped row gets 1, a row that was 1 becomes 2, and the rest get 0. For example,
        // statuses [1, 0, 0] with a tap on row 2 become [2, 0, 1].
        rows.forEachIndexed { index, row -> row.deleteStatus = if (index == position) 1 else if (row.deleteStatus == 1) 2 else 0 }
        adapter.notifyDataSetChanged()
    }

    private fun switchTo(position: Int) {
        // Taps do nothing in edit mode, on a position outside rows, or on the account already
        // signed in.
        if (editing) return
        val info = rows.getOrNull(position)?.accountInfo ?: return
        if (info.userId == UserStore.getUid()) return
        // The old IM session and chat-room state are cleared before loginWithSavedAccount is
        // called.
        imConnectManager.logout2()
        chatRoomInMemoryDatasource.resetChatRoomState()
        viewModel.loginWithSavedAccount(info)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountManagerActivity::class.java))
        }
    }
}
