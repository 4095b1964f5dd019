package app.common

/** AgeUtils.isUnknownAge(age) / AgeUtils.formatAge(age): the top-level age helpers by object name. */
object AgeUtils {
    @JvmStatic
    fun isUnknownAge(age: Int): Boolean = app.common.isUnknownAge(age)

    @JvmStatic
    fun formatAge(age: Int): String = age.formatAge()
}
