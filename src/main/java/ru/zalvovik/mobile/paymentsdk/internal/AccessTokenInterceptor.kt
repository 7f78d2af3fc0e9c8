/*
 * OkHttp interceptor that runs after each request and copies any X-CUP-AccessToken response header
 * into SessionStorage.sessionToken; a response without the header leaves the stored token
 * unchanged.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import okhttp3.Interceptor
import okhttp3.Response

internal class AccessTokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val accessTokenHeader = response.header("X-CUP-AccessToken")
        accessTokenHeader?.let { SessionStorage.sessionToken = it }
        return response
    }
}
