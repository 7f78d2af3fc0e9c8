/*
 * Bridges an asynchronous OkHttp Call to a cancellable coroutine. As a Callback it resumes the
 * continuation with the response or the IOException, and as a cancellation handler it cancels the
 * call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class CallCancelCallback(
    private val call: Call,
    continuation: CancellableContinuation<Response>,
) : Callback, (Throwable?) -> Unit {

    private val continuation = continuation

    fun cancelCall(cause: Throwable?) {
        runCatching { call.cancel() }
    }

    override fun invoke(
        cause: Throwable?
    ) {
        cancelCall(cause)
    }

    override fun onFailure(call: Call, e: IOException) {
        // A failure that arrives after cancellation is dropped, because the coroutine is already
        // cancelled and must not be resumed again.
        if (!call.isCanceled()) {
            continuation.resumeWithException(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }
}
