/*
 * Encrypts and decrypts strings with an RSA key pair kept in the Android Keystore under the alias
 * zalvovik_secret_new. Each encrypt or decrypt call loads the keystore, reuses the stored private
 * key entry if there is one, and otherwise generates a new pair. It then runs RSA with PKCS#1 v1.5
 * padding. Ciphertext travels as Base64 text, so decrypt only accepts output of encrypt made under
 * the same stored key.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import javax.crypto.Cipher

internal class KeyGenSpecRsaKeyStoreCipher : CryptoProvider {

    private fun generateKeyPair(): KeyPair {
        val keyPairGenerator = KeyPairGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_RSA,
            "AndroidKeyStore"
        )
        val parameterSpecBuilder = KeyGenParameterSpec.Builder(
            "zalvovik_secret_new",
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
            .setDigests(KeyProperties.DIGEST_SHA256)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
        keyPairGenerator.initialize(parameterSpecBuilder.build())
        // Generating through the AndroidKeyStore provider stores the pair under the alias, so
        // later lookups find it instead of creating another.
        return keyPairGenerator.generateKeyPair()
    }

    private fun getOrCreateKeyPair(): KeyPair {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The keystore must be loaded before entries can be read, and AndroidKeyStore takes no
        // input stream.
        keyStore.load(null)

        // The safe cast yields null when the alias is missing or holds another entry type, and
        // either case leads to a new key pair.
        val keyEntry = keyStore.getEntry("zalvovik_secret_new", null) as? KeyStore.PrivateKeyEntry
        return if (keyEntry != null) KeyPair(keyEntry.certificate.publicKey, keyEntry.privateKey)
        else generateKeyPair()
    }

    override fun encrypt(token: String): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKeyPair().public)
        // PKCS#1 v1.5 limits the input to the modulus length minus 11 bytes, and longer tokens
        // make doFinal throw.
        return Base64.encodeToString(cipher.doFinal(token.toByteArray()), Base64.DEFAULT)
    }

    override fun decrypt(encrypted: String): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, getOrCreateKeyPair().private)
        // Kotlin's default charset for toByteArray and String is UTF-8, so the round trip restores
        // the original token.
        return String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)))
    }
}
