/*
 * Singleton that exposes the enabled LiveData of CallModeStore as login state and treats a null
 * value as false.
 */
package app.home

import androidx.lifecycle.LiveData
import app.chat.CallModeStore
import app.common.Logger
import app.im.util.AppConfig
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LoginStateHolder @Inject constructor(
    authController: CallModeStore
) {
    init {
        Logger.d("fromType: ${AppConfig.channel}")
    }

    private val loginState: LiveData<Boolean> = authController.enabledLiveData

    /**
     * Snapshot taken once at construction. isLoggedIn returns it and never sees later changes,
     * while readLoginState and checkLoggedIn read the current value.
     */
    private var loggedIn = readLoginState()

    fun readLoginState(): Boolean {
        return loginState.value ?: false
    }

    fun checkLoggedIn(): Boolean {
        return loginState.value ?: false
    }

    fun isLoggedIn(): Boolean {
        return loggedIn
    }

    fun isLoggedOut(): Boolean {
        return !readLoginState()
    }

    fun getLoginState() = loginState
}
