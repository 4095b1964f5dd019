/*
 * Maps a numeric target type to one navigation action and then calls onNavigation. Values outside
 * 1 to 6 do nothing and skip the callback. Only type 3 uses targetId, through
 * RechargeNavigator.fromTargetId.
 */
package app.task

import android.content.Context
import app.im.util.RechargeNavigator
import com.welvidor.natives.ivp.profile.ProfileDetailActivity
import com.alibaba.android.arouter.launcher.ARouter

fun navigate(
    targetType: Int,
    context: Context,
    targetId: String = "",
    onNavigation: () -> Unit,
) {
    when (targetType) {
        1 -> {
            ProfileDetailActivity.start(context, true)
            onNavigation()
        }
        2 -> {
            ARouter.getInstance().build("/app/activity/match").navigation()
            onNavigation()
        }
        3 -> {
            RechargeNavigator.navigate(RechargeNavigator.fromTargetId(targetId), 7)
            onNavigation()
        }
        4 -> {
            // Types 4, 5 and 6 open the same route and differ only in the tab_index extra they
            // pass: 3, 4 and 2.
            ARouter.getInstance().build("/app/activity/main").withInt("tab_index", 3).navigation()
            onNavigation()
        }
        5 -> {
            ARouter.getInstance().build("/app/activity/main").withInt("tab_index", 4).navigation()
            onNavigation()
        }
        6 -> {
            ARouter.getInstance().build("/app/activity/main").withInt("tab_index", 2).navigation()
            onNavigation()
        }
    }
}
