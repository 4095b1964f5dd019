package app.im.util

/** Account hand-offs of the pay screens. */
object AccountHelper {

    /** There is no signed-in account to charge: the user is taken to the login screen. */
    @JvmStatic
    fun handleNoConch() = ActivityStackManager.toLogin()
}
