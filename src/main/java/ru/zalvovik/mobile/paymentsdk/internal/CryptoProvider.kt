package ru.zalvovik.mobile.paymentsdk.internal

/** Encrypts the tokens the SDK stores on the device (RsaKeyStoreCipher, KeyGenSpecRsaKeyStoreCipher). */
interface CryptoProvider {
    fun encrypt(token: String): String
    fun decrypt(encrypted: String): String
}
