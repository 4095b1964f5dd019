/*
 * Extension functions that show the two alert dialogs used when real-person certification blocks
 * an action; RealPersonStatusManager picks which one to show.
 */
package app.crypto

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.common.FastClickGuard
import app.dialog.CustomAlertDialog
import com.welvidor.natives.ivp.profile.ProfileDetailActivity

/**
 * Shown when the avatar does not match the real-person certification photo.
 */
fun Context.showAvatarMismatchDialog() {
    CustomAlertDialog.Builder(this)
        .setMessage("你的当前头像与已完成的真人认证照不符，请重新上传与真人认证照一致的本人照片。")
        .setNegativeButton("取消", null)
        .setPositiveButton("前往资料页") { d, _ ->
            if (FastClickGuard.isFastDoubleClick()) return@setPositiveButton
            ProfileDetailActivity.start(this@showAvatarMismatchDialog, modifyProfile = true)
            d.dismiss()
        }
        .create()
        .show()
}

/**
 * Shown when real-person verification has not been passed yet.
 */
fun Context.showCertFailedDialog(fm: FragmentManager, type: RealCertTrigger) {
    CustomAlertDialog.Builder(this)
        .setMessage("未通过真人认证，无法${type.label}")
        .setNegativeButton("取消", null)
        .setPositiveButton("真人认证") { d, _ ->
            if (FastClickGuard.isFastDoubleClick()) return@setPositiveButton
            RealCertificateDialog.newInstance().show(fm, null)
            d.dismiss()
        }
        .create()
        .show()
}
