package com.meldalor.core.network.api.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Names the app to its servers: every request goes with the app's User-Agent.
 */
class MeldalorRequestIterceptor(private val userAgent: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
}
