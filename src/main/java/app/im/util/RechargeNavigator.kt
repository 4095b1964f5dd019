package app.im.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.common.ActivityStack
import app.common.AppContext

/**
 * Opens the recharge screen (route /sdk/activity/social_recharge) with its "roomId" and "type"
 * extras; type 7 is the screen's own default. The screen is started by class name from the top
 * activity, or from the application in a new task when no activity is open.
 */
object RechargeNavigator {
    private const val RECHARGE_ACTIVITY = "com.welvidor.natives.ivp.common.pay.SocialRechargeActivity"
    private const val DEFAULT_TYPE = 7

    @JvmStatic
    @JvmOverloads
    fun navigate(roomId: String? = "", type: Int = DEFAULT_TYPE) {
        val top: Activity? = ActivityStack.getInstance().topActivity()
        val context: Context = top ?: AppContext.getContext()
        val intent = Intent().setClassName(context, RECHARGE_ACTIVITY)
            .putExtra("roomId", roomId ?: "")
            .putExtra("type", type)
        if (top == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun open(roomId: String?, type: Int) = navigate(roomId, type)

    @JvmStatic
    @JvmOverloads
    fun openRecharge(roomId: String? = "", type: Int = DEFAULT_TYPE) = navigate(roomId, type)

    @JvmStatic
    fun toRecharge() = navigate()

    /** The recharge room for a plain room id. */
    @JvmStatic
    fun build(roomId: String): String = roomId

    /** The recharge room for a chat target: the target's IM id. */
    @JvmStatic
    fun fromTargetId(targetId: String): String = targetId

    /** The recharge target of a call or gift peer, given by its IM id. */
    @JvmStatic
    fun getSocialTarget(userId: String): String = fromTargetId(userId)
}
