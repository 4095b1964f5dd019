package app.config

/**
 * Switches of the login screens. WX_LOGIN_ENTRY shows the WeChat login entry on the login page,
 * on the login-way row and on the one-click page.
 */
object LoginConfig {
    const val WX_LOGIN_ENTRY = true
}
