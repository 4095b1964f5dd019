package app.chat

/**
 * The WeChat authorisation code of the running login. The login screen clears it before it sends
 * the auth request, and WeChat's answer leaves the code here; back on the login screen, a code
 * means the user agreed and none means the request did not sign in.
 */
object WxAuthState {
    @JvmField
    var WX_LOGIN_CODE: String? = null
}
