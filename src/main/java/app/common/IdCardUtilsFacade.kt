package app.common

/** IdCardUtils.isValidIdCard(id): the top-level id card check by object name. */
object IdCardUtils {
    @JvmStatic
    fun isValidIdCard(idString: String): Boolean = app.common.isValidIdCard(idString)
}
