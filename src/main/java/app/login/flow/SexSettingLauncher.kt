/*
 * Opens the sex setting screen for a PreviousUserInfo and checks whether its gender, avatar and
 * nickname are all set.
 */
package app.login.flow

import android.content.Context
import com.welvidor.ivp.core.api.model.PreviousUserInfo
import com.welvidor.ivp.login.info.SexSettingActivity

object SexSettingLauncher {

    @JvmStatic
    fun openSexSetting(context: Context, previousUserInfo: PreviousUserInfo) {
        SexSettingActivity.start(context, previousUserInfo)
    }

    /**
     * Unlike LoginRouter.isBasicInfoComplete, this check ignores age, so a record with age 0 can
     * still pass.
     */
    fun isInfoFilled(info: PreviousUserInfo): Boolean {
        return info.gender.isNotEmpty() &&
                info.avatar.isNotEmpty() &&
                info.nickname.isNotEmpty()
    }
}
