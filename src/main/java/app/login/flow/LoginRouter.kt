/*
 * Chooses the screen that follows a login from a PreviousUserInfo and offers two readiness checks
 * on the same record. routeAfterLogin first sends users without complete basic info to sex
 * setting, then branches on audit and detailCompleted. isLoginReady reuses isBasicInfoComplete.
 */
package app.login.flow

import android.content.Context
import com.welvidor.ivp.core.api.model.PreviousUserInfo
import com.welvidor.ivp.login.info.SexSettingActivity
import com.welvidor.natives.ivp.profile.AuditingActivity
import com.welvidor.natives.ivp.profile.ProfileDetailActivity

@Deprecated(message = "login flow changed, use [LoginUserInfoManager] instead")
object LoginRouter {

    @JvmStatic
    fun routeAfterLogin(context: Context, info: PreviousUserInfo) {
        val isBasicInfoComplete = isBasicInfoComplete(info)
        if (!isBasicInfoComplete) {
            SexSettingActivity.start(context, info)
            return
        }

        when {
            // Both audit -1 and audit > 0 with detailCompleted 0 open ProfileDetailActivity, while
            // an audit value below -1 starts nothing.
            info.audit == -1 -> {
                ProfileDetailActivity.start(context, false, info.femaleAllow == 1)
            }

            info.audit == 0 -> {
                AuditingActivity.start(context, info.femaleAllow == 1)
            }

            info.audit > 0 -> {
                when (info.detailCompleted) {
                    0 -> ProfileDetailActivity.start(
                        context,
                        false,
                        info.femaleAllow == 1
                    )

                    else -> {
                        // For example, audit 2 with detailCompleted 1 opens AuditingActivity with
                        // false, whatever femaleAllow is.
                        AuditingActivity.start(context, false)
                    }
                }
            }
        }
    }

    fun isLoginReady(info: PreviousUserInfo): Boolean {
        return isBasicInfoComplete(info) && when {
            // A gender of 男 counts as ready with any audit state. Otherwise audit > 0,
            // detailCompleted 1 and femaleAllow 1 are all needed.
            info.gender == "男" -> true
            info.audit > 0 && info.detailCompleted == 1 && info.femaleAllow == 1 -> true
            else -> false
        }
    }

    /**
     * Age must be positive and gender, avatar and nickname must be non-empty, so age 0 fails even
     * with all three strings set.
     */
    fun isBasicInfoComplete(info: PreviousUserInfo): Boolean {
        return info.age > 0 &&
                info.gender.isNotEmpty() &&
                info.avatar.isNotEmpty() &&
                info.nickname.isNotEmpty()
    }
}
