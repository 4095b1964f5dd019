package app.ralsania

import androidx.fragment.app.FragmentManager
import app.common.ActivityStack
import app.im.util.ActivityStackManager
import androidx.fragment.app.DialogFragment
import app.common.Logger
import app.user.IMUserRepository
import com.welvidor.rongim.conversation.ConversationActivity
import com.welvidor.ivp.core.widget.UserInfoChipGroup
import android.widget.TextView

/*
 * Members that the state list's screens call on ActivityStackManager and UserInfoChipGroup and
 * that those classes lack, kept here beside their only callers.
 */

/**
 * Opens the member purchase sheet, where SVIP is bought (the state banner "apps://bugSvip"). The
 * sheet is named by its class, as ActivityStackManager names its screens, so the state list does
 * not depend on the member package being built.
 */
fun ActivityStackManager.showBuySvipDialog(fragmentManager: FragmentManager) {
    try {
        val sheet = Class.forName(MEMBER_PAY_SHEET).getDeclaredConstructor().newInstance() as DialogFragment
        sheet.show(fragmentManager, null)
    } catch (e: ReflectiveOperationException) {
        Logger.e("member pay sheet unavailable: $e")
    }
}

private const val MEMBER_PAY_SHEET = "app.member.pay.MemberPayDialogFragment"

/** Opens the private chat with the user, from the top activity, once the user's IM card is read. */
fun ActivityStackManager.startChat(userId: String) {
    IMUserRepository().fetchUser(userId) { imUser ->
        ActivityStack.getInstance().topActivity()?.let { ConversationActivity.start(it, imUser) }
    }
}

/**
 * Gender and age, province (hidden when the user hides the location) and real-person
 * certification, with the chips' text at [textSizeSp]. The member type is shown by the row's own
 * badge, not here.
 */
@Suppress("UNUSED_PARAMETER")
fun UserInfoChipGroup.setData(
    gender: String,
    age: Int,
    province: String,
    textSizeSp: Float,
    hideLocation: Boolean,
    memberType: Int,
    realAuth: Int,
) {
    bind(gender, age, province, hideLocation)
    setRealAuthStatus(realAuth)
    for (i in 0 until childCount) {
        (getChildAt(i) as? TextView)?.textSize = textSizeSp
    }
}
