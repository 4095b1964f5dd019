package ui.login

import android.text.TextUtils
import android.view.View
import app.im.util.AccountRepository
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.ivp.core.data.AccountInfo
import com.welvidor.ivp.login.R
import com.welvidor.natives.ivp.common.bean.event.RemoveAccountEvent
import org.greenrobot.eventbus.EventBus

/**
 * The saved accounts under the account field of the account login page, one row each. A row shows
 * the account name, or the nickname of an account that logged in through a third party; a tap on
 * the row is handed to the item click listener. The row's delete icon removes the account from the
 * device's saved accounts and from the list, then posts RemoveAccountEvent.
 */
class LoginAccountAdapter(accounts: MutableList<AccountInfo>) : BaseRecyclerAdapter<AccountInfo>(accounts) {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_login_account

    override fun bindViewHolder(holder: ViewHolder, position: Int, item: AccountInfo) {
        holder.getTextView(R.id.tv_login_account).text =
            if (TextUtils.isEmpty(item.openId)) item.account else item.nickname
        holder.getImageView(R.id.iv_login_account_delete).setOnClickListener { onDeleteClick(item) }
    }

    private fun onDeleteClick(item: AccountInfo) {
        AccountRepository.removeMatchingAccounts(item)
        removeItem(item)
        EventBus.getDefault().post(RemoveAccountEvent(item))
    }
}
