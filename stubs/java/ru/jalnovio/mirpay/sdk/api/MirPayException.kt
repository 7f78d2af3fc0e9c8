// Stand-in for the card-wallet app's client SDK (Mir Pay SDK), which Maven Central does not serve:
// ru.jalnovio.mirpay.sdk.api.MirPayException and the result check throwOnError.
package ru.jalnovio.mirpay.sdk.api

import com.jaldaro.mirpaysdk.ipc.ServiceCallResult

class MirPayException(message: String?, cause: Throwable?) : Exception(message, cause) {
    companion object {
        fun internalError(message: String? = null, cause: Throwable? = null): MirPayException =
            MirPayException(message ?: cause?.message, cause)
    }
}

/**
 * Any result but SUCCESS fails the call.
 */
@Throws(MirPayException::class)
fun ServiceCallResult.ResultType.throwOnError() {
    if (this != ServiceCallResult.ResultType.SUCCESS) {
        throw MirPayException.internalError("Service call failed: ")
    }
}
