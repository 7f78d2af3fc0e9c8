/*
 * Encrypts and decrypts strings with an RSA key pair held in the Android Keystore. encrypt uses
 * the public key and returns Base64 text, and decrypt reverses that with the private key. Each
 * call looks the pair up again under one fixed alias. If either half is missing, a new pair is
 * generated, so the first encrypt creates the key and later calls reuse it.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.util.Calendar
import java.util.GregorianCalendar
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal

class RsaKeyStoreCipher(
    private val context: Context,
) : CryptoProvider {

    override fun encrypt(token: String): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKeyPair().public)
        // The token's UTF-8 bytes must fit in one RSA block minus the PKCS#1 padding; longer input
        // makes doFinal throw.
        return Base64.encodeToString(cipher.doFinal(token.toByteArray()), Base64.DEFAULT)
    }

    override fun decrypt(encrypted: String): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, getOrCreateKeyPair().private)
        // Both sides use Base64.DEFAULT, so the line breaks that encodeToString inserts decode
        // correctly here.
        val decodedBytes = Base64.decode(encrypted, Base64.DEFAULT)
        return String(cipher.doFinal(decodedBytes))
    }

    private fun getOrCreateKeyPair(): KeyPair {
        // The Android keystore must be loaded with null before any read.
        val keyStore = KeyStore.getInstance(KEYSTORE_NAME).apply { load(null) }
        val privateKey = keyStore.getKey(CRYPTO_ALIAS_KEY, null) as PrivateKey?
        val publicKey = keyStore.getCertificate(CRYPTO_ALIAS_KEY)?.publicKey
        // A missing key or missing certificate triggers a new pair under the same alias. Text
        // encrypted with the replaced key can then no longer be decrypted.
        return if (privateKey != null && publicKey != null) {
            KeyPair(publicKey, privateKey)
        } else {
            generateKeyPair(context)
        }
    }

    private fun generateKeyPair(context: Context): KeyPair {
        val startDate = GregorianCalendar()
        // The certificate runs from now for 20 years; one made this year expires twenty years
        // later.
        val endDate = GregorianCalendar().apply { add(Calendar.YEAR, 20) }
        val spec = KeyPairGeneratorSpec.Builder(context)
            .setAlias(CRYPTO_ALIAS_KEY)
            .setSubject(X500Principal("CN=$CRYPTO_ALIAS_KEY, OU=${context.packageName}"))
            .setSerialNumber(BigInteger.ONE)
            .setStartDate(startDate.time)
            .setEndDate(endDate.time)
            .build()
        // Generating through the AndroidKeyStore provider stores the pair under the alias, so the
        // next lookup finds it.
        val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEYSTORE_NAME)
        generator.initialize(spec)
        return generator.generateKeyPair()
    }

    private companion object {
        const val KEYSTORE_NAME = "AndroidKeyStore"
        const val CRYPTO_ALIAS_KEY = "zalvovik_secret_old"
    }
}
