/*
 * Holds a key alias and an RSA cipher transformation as constants private to this file.
 */
package ru.zalvovik.mobile.paymentsdk.internal

private object SecretKeyConstants {
    const val keyAlias = "zalvovik_secret_new"
    const val rsaTransformation = "RSA/ECB/PKCS1Padding"
}
