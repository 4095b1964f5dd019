/*
 * Returns the test app key when TestModeFlag.recordTestMode() is true, otherwise the release key.
 */
package app.im

import app.common.TestModeFlag

object RongAppKeys {
    private const val TEST_APP_KEY = "YOUR_RONG_TEST_APP_KEY"
    private const val RELEASE_APP_KEY = "YOUR_RONG_RELEASE_APP_KEY"

    fun getAppKey(): String {
        return if (TestModeFlag.recordTestMode()) TEST_APP_KEY else RELEASE_APP_KEY
    }
}
