package app.im.util

import java.util.regex.Pattern

/** Input checks of the login and profile forms. A null or empty text never matches. */
object RegexUtils {
    private val MOBILE = Pattern.compile("^1[3-9]\\d{9}$")
    private val PHONE = Pattern.compile("^1\\d{10}$")
    private val NUMBER = Pattern.compile("^\\d+$")
    private val EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")

    /** A mainland mobile number: 11 digits, starting 13x to 19x. */
    @JvmStatic
    fun isMobileNumber(text: CharSequence?): Boolean = matches(MOBILE, text)

    /** Any 11-digit number starting with 1. */
    @JvmStatic
    fun isPhoneNumber(text: CharSequence?): Boolean = matches(PHONE, text)

    @JvmStatic
    fun isNumber(text: CharSequence?): Boolean = matches(NUMBER, text)

    @JvmStatic
    fun isEmail(text: CharSequence?): Boolean = matches(EMAIL, text)

    private fun matches(pattern: Pattern, text: CharSequence?): Boolean =
        !text.isNullOrEmpty() && pattern.matcher(text).matches()
}
