package app.im.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.common.ActivityStack
import app.common.AppContext
import androidx.fragment.app.FragmentManager
import app.chatroom.hilt.openMemberPayDialog

/**
 * Screen hand-offs of the login flow. A web page that a deep link asks for while the app is not
 * running waits until the user has logged in ([openWebPage] with isLoginDestination, then
 * [onLogin]); [reset] drops it and opens the login screen. Screens are started by class name from the top activity, or from
 * the application in a new task when none is open.
 */
object ActivityStackManager {
    private const val MAIN_ACTIVITY = "com.welvidor.natives.ivp.mainpage.MainActivity"
    private const val LOGIN_ACTIVITY = "com.welvidor.ivp.login.login.LoginActivity"
    private const val WEB_ACTIVITY = "com.welvidor.natives.ivp.common.activity.X5WebViewActivity"
    private const val TEENAGER_MODE_ACTIVITY = "com.welvidor.natives.ivp.teenager.TeenagerModeActivity"
    private const val BIND_MOBILE_ACTIVITY = "com.welvidor.natives.ivp.IvpBindMobileActivity"
    private const val EDIT_NICK_ACTIVITY = "com.welvidor.natives.ivp.IvpEditNickActivity"
    private const val CUSTOM_GREETING_ACTIVITY = "com.welvidor.natives.ivp.customgreeting.CustomGreetingActivity"
    private const val CHAT_ROOM_ACTIVITY = "com.welvidor.rongim.chatroom.ChatRoomActivity"

    /** The web page waiting for the login to finish, or null. */
    @JvmStatic
    var pendingWebUrl: String? = null
        private set

    @JvmStatic
    var pendingWebTitle: String? = null
        private set

    /** 1 while a screen shows its loading state, 0 when done. */
    @JvmStatic
    var state = 0
        private set

    @JvmStatic
    fun setState(state: Int) {
        this.state = state
    }

    /**
     * Opens the web page now, or, when it is a login destination, keeps it and opens the login
     * screen; the page follows in [onLogin].
     */
    @JvmStatic
    fun openWebPage(context: Context, url: String?, title: String?, isLoginDestination: Boolean) {
        if (isLoginDestination) {
            pendingWebUrl = url
            pendingWebTitle = title
            toLogin()
        } else {
            startWeb(context, url, title)
        }
    }

    @JvmStatic
    fun openUrl(context: Context, url: String?) = startWeb(context, url, null)

    @JvmStatic
    fun open(context: Context, url: String?) = startWeb(context, url, null)

    /**
     * The start ends without a session (the splash found no account to log in with): a waiting
     * web page is dropped and the login screen opens.
     */
    @JvmStatic
    fun reset() {
        pendingWebUrl = null
        pendingWebTitle = null
        toLogin()
    }

    /** Opens the member (SVIP) pay dialog over [fragmentManager]. */
    @JvmStatic
    fun showSvipDialog(fragmentManager: FragmentManager) {
        fragmentManager.openMemberPayDialog()
    }

    @JvmStatic
    fun toLogin() {
        start(AppContext.getContext(), LOGIN_ACTIVITY, Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    /** Opens the main page, or brings the open one to the front. */
    @JvmStatic
    fun toMain() {
        start(AppContext.getContext(), MAIN_ACTIVITY, Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }

    /** The user has logged in: the login screens close and a waiting web page opens. */
    @JvmStatic
    fun onLogin() {
        clearAll()
        val url = pendingWebUrl
        if (!url.isNullOrEmpty()) {
            val title = pendingWebTitle
            pendingWebUrl = null
            pendingWebTitle = null
            startWeb(AppContext.getContext(), url, title)
        }
    }

    /** The profile data of a new account is saved, which ends the login flow. */
    @JvmStatic
    fun onInfoSaved() = onLogin()

    @JvmStatic
    fun onRequiredInfoSaved() = onLogin()

    /** Closes every screen but the main page. */
    @JvmStatic
    fun clearAll() {
        val stack = ActivityStack.getInstance()
        val main = stack.topActivityOf(MAIN_ACTIVITY)
        if (main != null) stack.finishAllExcept(main.javaClass) else stack.finishAllActivities()
    }

    /** Marks the private conversation with [targetId] read in the IM store. */
    @JvmStatic
    fun clearUnread(targetId: String) {
        io.rong.imlib.RongIMClient.getInstance().clearMessagesUnreadStatus(
            io.rong.imlib.model.Conversation.ConversationType.PRIVATE, targetId,
            object : io.rong.imlib.RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(result: Boolean?) {}
                override fun onError(errorCode: io.rong.imlib.RongIMClient.ErrorCode?) {}
            }
        )
    }

    @JvmStatic
    fun finishAll() {
        ActivityStack.getInstance().finishAllActivities()
    }

    @JvmStatic
    fun popToMain() {
        ActivityStack.getInstance().returnTo(MAIN_ACTIVITY)
    }

    /** Opens the teenager mode screen; locked, it cannot be left until the mode is closed. */
    @JvmStatic
    fun open(locked: Boolean, teenagerMode: Boolean) = openTeenagerMode(locked, teenagerMode, 0)

    /** Rebuilds the stack with the teenager mode screen alone. */
    @JvmStatic
    fun restart(locked: Boolean, teenagerMode: Boolean) =
        openTeenagerMode(locked, teenagerMode, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    /** Teenager mode was just switched on: the app continues in the teenager mode screen only. */
    @JvmStatic
    fun onTeenagerModeOpened(locked: Boolean, teenagerMode: Boolean) = restart(locked, teenagerMode)

    private fun openTeenagerMode(locked: Boolean, teenagerMode: Boolean, flags: Int) {
        launch(AppContext.getContext(), TEENAGER_MODE_ACTIVITY, flags) {
            putExtra("teenager_lock", locked)
            putExtra("teenager_mode", teenagerMode)
        }
    }

    /** Opens the bind-mobile screen; its result comes back under requestCode. */
    @JvmStatic
    fun startMobileNo(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent().setClassName(activity, BIND_MOBILE_ACTIVITY), requestCode)
    }

    /** Opens the nickname editor with the current nickname; its result comes back under requestCode. */
    @JvmStatic
    fun startNickname(activity: Activity, nickname: String?, requestCode: Int) {
        val intent = Intent().setClassName(activity, EDIT_NICK_ACTIVITY).putExtra("nickname", nickname)
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Opens the chat room screen (the square). Its room is the one the IM token names, joined on
     * connect, so roomId is only the link's.
     */
    @JvmStatic
    fun enterRoom(roomId: String) = start(AppContext.getContext(), CHAT_ROOM_ACTIVITY, 0)

    /** Opens the custom greeting screen, where the user uploads a greeting. */
    @JvmStatic
    fun startGreetingUpload() {
        start(AppContext.getContext(), CUSTOM_GREETING_ACTIVITY, 0)
    }

    private fun startWeb(context: Context, url: String?, title: String?) {
        if (url.isNullOrEmpty()) return
        launch(context, WEB_ACTIVITY, 0) {
            putExtra("web_url", url)
            putExtra("web_title", title)
        }
    }

    private fun start(context: Context, className: String, flags: Int) = launch(context, className, flags) {}

    /** Starts from the top activity, or from the given context in a new task when none is open. */
    private fun launch(context: Context, className: String, flags: Int, extras: Intent.() -> Unit) {
        val top = ActivityStack.getInstance().topActivity()
        val from: Context = top ?: context
        val intent = Intent().setClassName(from, className).addFlags(flags)
        if (top == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.extras()
        from.startActivity(intent)
    }
}
