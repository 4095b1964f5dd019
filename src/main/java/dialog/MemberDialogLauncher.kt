package dialog

import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The member purchase dialog, found through its route as FragmentManager.openMemberPayDialog
 * finds it.
 */
object MemberDialogLauncher {
    fun create(): DialogFragment =
        ARouter.getInstance().build("/app/fragment/member_pay").navigation() as DialogFragment
}
