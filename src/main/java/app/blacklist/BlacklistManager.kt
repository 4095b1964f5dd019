/*
 * Keeps the local shield store in step with the server's IM blacklist: fetchBlacklist pulls the
 * whole list, and toggleBlacklist adds or removes one user depending on the local state. Each
 * server reply arrives in an ApiObserver callback. On a result of 0 the callback writes to
 * ShieldRepository, shows a toast and posts an IMShieldEvent.
 */
package app.blacklist

import androidx.lifecycle.ViewModel
import app.common.ToastUtils
import app.network.ServiceProvider
import app.observer.ApiObserver
import app.social.UserIdentityHelper
import com.welvidor.ivp.core.api.model.IMBlackListResponse
import com.welvidor.ivp.core.api.model.SimpleResult
import com.welvidor.natives.ivp.sdk.R
import org.greenrobot.eventbus.EventBus

class BlacklistManager : ViewModel() {

    fun fetchBlacklist() {
        ServiceProvider.getImService().blacklist
            .subscribe(GetBlacklistCallback())
    }

    fun toggleBlacklist(userId: String) {
        // The direction comes from the local store, so it matches the server only if that store is
        // current.
        val isAdd = !isBlacklisted(userId)
        val isDel = if (isAdd) "" else "del"
        val identity = UserIdentityHelper.identityFlag(userId)
        ServiceProvider.getImService().updateBlacklist(isDel, userId, identity)
            .subscribe(UpdateBlacklistCallback(isAdd, userId))
    }

    fun isBlacklisted(userId: String): Boolean {
        return ShieldRepository.isShielded(userId)
    }

    class GetBlacklistCallback : ApiObserver<IMBlackListResponse>() {
        override fun onNext(response: IMBlackListResponse) {
            when (response.result) {
                0 -> {
                    // Result 0 replaces every local entry with the server list, 1 empties it, and
                    // any other code leaves the store as it is.
                    ShieldRepository.replaceShields(response.data)
                }

                1 -> {
                    ShieldRepository.clearShields()
                }
            }
        }
    }

    class UpdateBlacklistCallback(
        private val isAdd: Boolean,
        private val userId: String,
    ) : ApiObserver<SimpleResult>() {
        override fun onNext(response: SimpleResult) {
            if (response.result == 0) {
                if (isAdd) {
                    ToastUtils.show("屏蔽成功")
                    ShieldRepository.addShield(userId)
                } else {
                    ToastUtils.show("取消屏蔽成功")
                    ShieldRepository.removeShield(userId)
                }
                EventBus.getDefault().post(IMShieldEvent(isAdd))
            } else {
                ToastUtils.show(R.string.imi_im_defriend_fail)
            }
        }
    }
}
