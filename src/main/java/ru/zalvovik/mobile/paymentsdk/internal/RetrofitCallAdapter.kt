/*
 * Retrofit call adapter that keeps the Call type but wraps every call in CallDelegate. It reports
 * the configured response type for body conversion.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter

import ru.zalvovik.mobile.paymentsdk.internal.core.network.retrofit.CallDelegate

internal class RetrofitCallAdapter<R>(private val responseType: Type) : CallAdapter<R, Call<R>> {
    override fun adapt(call: Call<R>): Call<R> = CallDelegate(call)
    override fun responseType(): Type = responseType
}
