package ru.zalvovik.mobile.paymentsdk.internal.core.network.retrofit

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A call of the SDK's API: it runs as [call] does, and its answer goes through
 * [ErrorCheckingCallback], so an answer whose envelope reports an error ends the call with that
 * error instead of a body.
 */
internal class CallDelegate<R>(private val call: Call<R>) : Call<R> {

    @Suppress("UNCHECKED_CAST")
    override fun enqueue(callback: Callback<R>) {
        call.enqueue(ErrorCheckingCallback(callback as Callback<Any>) as Callback<R>)
    }

    override fun execute(): Response<R> = call.execute()

    override fun clone(): Call<R> = CallDelegate(call.clone())

    override fun isExecuted(): Boolean = call.isExecuted

    override fun cancel() = call.cancel()

    override fun isCanceled(): Boolean = call.isCanceled

    override fun request(): Request = call.request()

    override fun timeout(): Timeout = call.timeout()
}
