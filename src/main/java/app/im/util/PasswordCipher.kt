package app.im.util

import android.util.Base64
import app.common.AppConfig as SettingsStore
import app.common.Logger
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the passwords of the saved accounts (AES-GCM). The key is made on this device at first
 * use and kept in the app's private settings; the output is the 12-byte IV followed by the
 * ciphertext. Data that does not decrypt gives an empty result.
 */
object PasswordCipher {
    private const val KEY_NAME = "account_cipher_key"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_SIZE = 12
    private const val TAG_BITS = 128

    @JvmStatic
    fun encrypt(plain: ByteArray): ByteArray {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key(), GCMParameterSpec(TAG_BITS, iv))
        return iv + cipher.doFinal(plain)
    }

    @JvmStatic
    fun decrypt(data: ByteArray): ByteArray {
        if (data.size <= IV_SIZE) return ByteArray(0)
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(TAG_BITS, data, 0, IV_SIZE))
            cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE)
        } catch (e: Exception) {
            Logger.e("password decrypt failed: ${e.message}")
            ByteArray(0)
        }
    }

    @Synchronized
    private fun key(): SecretKey {
        val store = SettingsStore.getInstance()
        val saved = store.getString(KEY_NAME)
        if (saved.isNotEmpty()) {
            return SecretKeySpec(Base64.decode(saved, Base64.NO_WRAP), "AES")
        }
        val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        store.put(KEY_NAME, Base64.encodeToString(key.encoded, Base64.NO_WRAP))
        return key
    }
}
