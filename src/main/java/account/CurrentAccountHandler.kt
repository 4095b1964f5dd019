package account

import app.chat.AudioRingState
import app.im.util.ActivityStackManager

/** The signed-in account was removed from the saved accounts: the user is signed out to login. */
object CurrentAccountHandler {
    @JvmStatic
    fun onCurrentAccountRemoved() {
        AudioRingState.logout()
        ActivityStackManager.toLogin()
    }
}
