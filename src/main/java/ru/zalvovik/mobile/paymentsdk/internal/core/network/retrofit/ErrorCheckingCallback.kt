/*
 * Wraps another Retrofit callback and forwards each result to it, changing only one case. A
 * successful HTTP response whose body is a BaseResponse with the error status goes to the wrapped
 * callback's onFailure as an ErrorResponseException. Transport failures, non-2xx responses and
 * other bodies pass through unchanged.
 */
package ru.zalvovik.mobile.paymentsdk.internal.core.network.retrofit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.zalvovik.mobile.paymentsdk.internal.ErrorResponseException
import ru.zalvovik.mobile.paymentsdk.internal.ResultState
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse

// Turns successful responses whose body reports an error status into failures.
internal class ErrorCheckingCallback(private val callback: Callback<Any>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        callback.onFailure(call, t)
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            val body = response.body()
            when (body) {
                is BaseResponse<*> -> {
                    // The status is compared with the enum's value, so only that exact value
                    // diverts the response. The error fields are then read with non-null
                    // assertions.
                    if (body.status == ResultState.ERROR.value) {
                        val t = ErrorResponseException(
                            body.error!!.message,
                            body.error!!.errorCode,
                            body.error!!.errorData,
                            body.error!!.constraintViolations,
                            response.headers()["x-is-captcha-required"] == "true",
                        )
                        callback.onFailure(call, t)
                    } else {
                        callback.onResponse(call, response)
                    }
                }
                else -> callback.onResponse(call, response)
            }
        } else {
            // Unsuccessful HTTP codes are not inspected here and are left to the wrapped callback.
            callback.onResponse(call, response)
        }
    }
}
