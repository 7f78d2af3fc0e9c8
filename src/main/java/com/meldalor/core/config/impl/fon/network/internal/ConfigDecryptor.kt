package com.meldalor.core.config.impl.fon.network.internal

import android.util.Base64
import java.security.GeneralSecurityException
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Opens the config file that the config hosts serve (`*.crt`): Base64 text, in lines, optionally
 * between `-----BEGIN ...-----` / `-----END ...-----` armour lines. The decoded bytes are a 12-byte
 * nonce followed by the AES/GCM ciphertext (with its 128-bit tag) of the UTF-8 config JSON. The
 * AES-256 key is the SHA-256 of the config passphrase shared with the config hosts.
 */
object ConfigDecryptor {

    private const val CONFIG_PASSPHRASE = "meldalor-remote-config-v1"
    private const val IV_SIZE = 12
    private const val TAG_BITS = 128

    private val key by lazy {
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(CONFIG_PASSPHRASE.toByteArray()), "AES")
    }

    /** The plain config JSON, or null when the text is not a config file sealed with this key. */
    fun decryptConfig(encrypted: String): String? {
        val payload = encrypted.lineSequence()
            .map(String::trim)
            .filterNot { it.startsWith("-----") }
            .joinToString("")
        val bytes = try {
            Base64.decode(payload, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return null
        }
        if (bytes.size <= IV_SIZE) return null
        return try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, bytes, 0, IV_SIZE))
            String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
        } catch (e: GeneralSecurityException) {
            null
        }
    }
}
