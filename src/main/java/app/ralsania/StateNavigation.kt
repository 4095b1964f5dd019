package app.ralsania

import app.common.ActivityStack
import app.im.util.ActivityStackManager
import app.user.IMUserRepository
import com.welvidor.rongim.conversation.ConversationActivity
import com.welvidor.ivp.core.widget.UserInfoChipGroup
import android.widget.TextView

/*
 * Members that the state list's screens call on ActivityStackManager and UserInfoChipGroup and
 * that those classes lack, kept here beside their only callers.
 */

/** Opens the private chat with the user, from the top activity, once the user's IM card is read. */
fun ActivityStackManager.startChat(userId: String) {
    IMUserRepository().fetchUser(userId) { imUser ->
        ActivityStack.getInstance().topActivity()?.let { ConversationActivity.start(it, imUser) }
    }
}

/** The chips of setUserInfo, with their text at [textSizeSp]. */
fun UserInfoChipGroup.setData(
    gender: String,
    age: Int,
    province: String,
    textSizeSp: Float,
    hideLocation: Boolean,
    memberType: Int,
    realAuth: Int,
) {
    setUserInfo(gender, age, province, hideLocation, memberType, realAuth)
    for (i in 0 until childCount) {
        (getChildAt(i) as? TextView)?.textSize = textSizeSp
    }
}
