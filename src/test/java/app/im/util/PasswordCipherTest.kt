/*
 * Round-trips a password through PasswordCipher and checks that one changed byte makes decrypt
 * return an empty array rather than throw. AppContext is set up before each test.
 */
package app.im.util

import app.common.AppContext
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PasswordCipherTest {
    @Before
    fun setUp() = AppContext.init(RuntimeEnvironment.getApplication())

    @Test
    fun savedPasswordDecryptsToTheOriginal() {
        val encrypted = PasswordCipher.encrypt("secret123".toByteArray())

        // ISO-8859-1 maps every byte to one char, so plain text stored unchanged would show up as
        // a substring.
        assertFalse(String(encrypted, Charsets.ISO_8859_1).contains("secret123"))
        assertArrayEquals("secret123".toByteArray(), PasswordCipher.decrypt(encrypted))
    }

    @Test
    fun alteredDataGivesAnEmptyPassword() {
        val encrypted = PasswordCipher.encrypt("secret123".toByteArray())
        // Adds one to the last byte, wrapping within the byte range, which changes the data but
        // keeps its length.
        encrypted[encrypted.size - 1] = (encrypted[encrypted.size - 1] + 1).toByte()

        assertEquals(0, PasswordCipher.decrypt(encrypted).size)
    }
}
