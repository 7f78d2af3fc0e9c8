/*
 * Adds a builder extension that installs the trust manager from
 * NetworkUtils.createUnsafeNonValidatingTrustManager, a socket factory built on it and a hostname
 * verifier that accepts every host.
 */
package com.meldalor.core.network.api.network.util

import java.net.CookieHandler
import java.net.CookieManager
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import timber.log.Timber

fun OkHttpClient.Builder.allowUnsafeCalls(): OkHttpClient.Builder {
    val trustAllCerts: X509TrustManager = NetworkUtils.createUnsafeNonValidatingTrustManager()

    // If building the socket factory throws either caught exception, the error is logged and the
    // builder comes back with none of these settings, not even the cookie handler.
    try {
        val sslSocketFactory = NetworkUtils.createSSLSocketFactory(trustAllCerts)
        // Sets the process-wide default CookieHandler, so the change reaches beyond this builder.
        CookieHandler.setDefault(CookieManager())
        sslSocketFactory(
            sslSocketFactory = sslSocketFactory,
            trustManager = trustAllCerts,
        )

        hostnameVerifier { _, _ -> true }
    } catch (e: NoSuchAlgorithmException) {
        Timber.e(e)
    } catch (e: KeyManagementException) {
        Timber.e(e)
    }

    return this
}
