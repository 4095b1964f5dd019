/*
 * Builds two-button alert dialogs that send the user to the membership purchase or to profile
 * completion. Each button runs its action first and then dismisses the dialog. Only the negative
 * button calls onClose.
 */
package app.chatroom.hilt

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.welvidor.natives.ivp.profile.ProfileDetailActivity
import com.welvidor.rongim.R
import app.dialog.CustomAlertDialog

fun showMembershipDialog(
    context: Context,
    fragmentManager: FragmentManager?,
    message: String,
    onClose: (() -> Unit)? = null,
) {
    CustomAlertDialog.Builder(context)
        .setMessage(message)
        .setNegativeButton("关闭") { dialog, _ ->
            onClose?.invoke()
            dialog.dismiss()
        }
        .setPositiveButton("开通会员") { dialog, _ ->
            fragmentManager?.openMemberPayDialog()
            dialog.dismiss()
        }
        .create()
        .show()
}

fun FragmentManager.openMemberPayDialog() {
    (ARouter.getInstance()
        .build("/app/fragment/member_pay")
        .navigation() as DialogFragment)
        .show(this, null)
}

fun showProfileLimitedDialog(
    context: Context,
    onClose: (() -> Unit)? = null,
) {
    CustomAlertDialog.Builder(context)
        .setMessage(R.string.chat_room_profile_limited_message)
        .setNegativeButton("返回") { dialog, _ ->
            onClose?.invoke()
            dialog.dismiss()
        }
        .setPositiveButton("完善资料") { dialog, _ ->
            ProfileDetailActivity.start(context, true)
            dialog.dismiss()
        }
        .create()
        .show()
}
