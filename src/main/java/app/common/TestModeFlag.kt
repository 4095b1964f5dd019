/*
 * recordTestMode stores isTest as true in the share_data config and always returns false.
 */
package app.common

/**
 * 🔨 测试模式开关。
 */
object TestModeFlag {
    const val TEST_MODE = true

    fun recordTestMode(): Boolean {
        AppConfig.getInstance("share_data").put("isTest", true)
        return false
    }
}
