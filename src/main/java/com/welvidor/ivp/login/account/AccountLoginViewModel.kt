/*
 * Extends the third-party login view model with one entry point that chooses between
 * account/password login and open-ID login. Hilt supplies both dependencies, which are forwarded
 * unchanged to ThirdPartyViewModel.
 */
package com.welvidor.ivp.login.account

import android.text.TextUtils
import app.util.ApiParams
import app.chat.CallModeStore
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.ivp.login.login.ThirdPartyViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AccountLoginViewModel @Inject constructor(
    userInMemoryDatasource: UserInMemoryDatasource,
    flavorChannelAuthController: CallModeStore
) : ThirdPartyViewModel(userInMemoryDatasource, flavorChannelAuthController) {

    fun loginWithAccount(account: String, pwd: String, openId: String = "", lv5email: String? = "") {
        // An empty openId, the default, means account login, and a null lv5email becomes "". A
        // non-empty openId ignores account and pwd and builds request params from the open ID
        // alone.
        if (TextUtils.isEmpty(openId)) {
            login(account, pwd, lv5email = lv5email ?: "")
        } else {
            val param = ApiParams.openIdLoginParams(openId)
            requestThirdPartyLogin(openId,param)
        }
    }
}
