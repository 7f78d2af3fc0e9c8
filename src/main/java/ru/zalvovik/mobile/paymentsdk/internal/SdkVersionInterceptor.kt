/*
 * Adds a fixed SDK version header to each request that passes through this OkHttp interceptor,
 * then continues the chain with the rebuilt request.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import okhttp3.Interceptor
import okhttp3.Response

internal class SdkVersionInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    // OkHttp requests are immutable, so a copy is rebuilt. addHeader appends the header even if
    // the same name is already present.
    val newRequest = chain.request().newBuilder()
      .addHeader(SDK_VERSION_HEADER, SDK_VERSION)
      .build()
    return chain.proceed(newRequest)
  }

  companion object {
    const val SDK_VERSION_HEADER = "X-Sdk-Version"
    const val SDK_VERSION = "Android 0.113.0"
  }
}
