package ru.zalvovik.mobile.paymentsdk.internal

import android.util.Base64

/**
 * The merchant's API key (given to ZalvovikPaymentSdk.init) carries the initialization key sent to
 * initializeClient/sdk, Base64-encoded (URL-safe or standard alphabet).
 */
internal class ApiKeyCipher {
    fun decrypt(apiKey: String): String =
        String(Base64.decode(apiKey.trim().replace('-', '+').replace('_', '/'), Base64.DEFAULT), Charsets.UTF_8)
}
