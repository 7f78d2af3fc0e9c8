/*
 * Adds the stored device token as an X-Device-Identity header to each OkHttp request. Without a
 * token, the request goes through unchanged.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import okhttp3.Interceptor
import okhttp3.Response

internal class DeviceIdentityInterceptor(
    private val deviceIdentityHolder: TokenStorage
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = deviceIdentityHolder.getToken()?.let { deviceId ->
            chain.request()
                .newBuilder()
                .addHeader("X-Device-Identity", deviceId)
                .build()
        } ?: chain.request()
        return chain.proceed(request)
    }
}
