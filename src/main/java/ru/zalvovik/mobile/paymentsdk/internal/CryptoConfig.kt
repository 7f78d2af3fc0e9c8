/*
 * Holds crypto constants: a length, a key alias and a cipher transformation string in the Java
 * Cipher format.
 */
package ru.zalvovik.mobile.paymentsdk.internal

private object CryptoConfig {
    const val length = 20
    const val secretAlias = "zalvovik_secret_old"
    const val transformation = "RSA/ECB/PKCS1Padding"
}
