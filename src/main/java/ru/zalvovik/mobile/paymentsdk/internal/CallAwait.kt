/*
 * Suspends on an enqueued OkHttp call; one CallCancelCallback, holding the call and the
 * continuation, is both its enqueue callback and its cancellation handler.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response

internal suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation: CancellableContinuation<Response> ->
        val callback = CallCancelCallback(this@await, continuation)
        enqueue(callback)
        continuation.invokeOnCancellation(callback)
    }
