package app.crypto

import app.common.AppContext

/**
 * The face-verification SDK's licence text, which its vendor issues per application package. No
 * licence is issued to this build, so the table is empty and the SDK is handed an empty text.
 */
object CipherTextTable {
    private val table: Map<String, String> = emptyMap()

    fun selectCipherText(): String = table[AppContext.getApp().packageName].orEmpty()
}
