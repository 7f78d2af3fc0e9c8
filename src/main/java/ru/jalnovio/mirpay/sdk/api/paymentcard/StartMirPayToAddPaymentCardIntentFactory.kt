/*
 * Asks a bound remote service for an Intent that opens the add-payment-card flow. create moves the
 * work onto the IO dispatcher and hands it to requestCreateIntent, which binds the service, makes
 * one call, checks the result type and returns the intent it carries. Once binding succeeds, the
 * binding is released on every exit path.
 */
package ru.jalnovio.mirpay.sdk.api.paymentcard

import android.content.Context
import android.content.Intent
import com.jaldaro.mirpaysdk.client.MirConnectionException
import com.jaldaro.mirpaysdk.ipc.ServiceCall
import com.jaldaro.mirpaysdk.ipc.ServiceCallFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.jalnovio.mirpay.sdk.api.MirPayException
import ru.jalnovio.mirpay.sdk.api.throwOnError
import ru.jalnovio.mirpay.sdk.helper.SdkServiceBinder

internal object StartMirPayToAddPaymentCardIntentFactory {

    @Throws(MirPayException::class)
    suspend fun create(
        context: Context
    ): Intent {
        return withContext(Dispatchers.IO) {
            requestCreateIntent(context)
        }
    }

    private suspend fun requestCreateIntent(
        context: Context
    ): Intent {
        val mirPayServiceBinder = SdkServiceBinder(context.applicationContext)
        // A null binding fails here, before the try, so unbind is never called for a service that
        // was not bound.
        val remoteService = mirPayServiceBinder.bind()
            ?: throw MirPayException.internalError(
                "Failed to bind remote service."
            )

        try {
            try {
                // Prepare and execute request
                val serviceCallResult = remoteService.makeCall(
                    ServiceCallFactory.create(
                        callType = ServiceCall.CallType.CREATE_ADD_PAYMENT_CARD_INTENT
                    )
                )

                // Process response
                serviceCallResult.resultType.throwOnError()
                return serviceCallResult.intent
            } catch (ex: Exception) {
                // Connection failures are wrapped as an internal MirPayException; any other
                // exception, including whatever throwOnError raises, is rethrown unchanged.
                throw when (ex) {
                    is MirConnectionException -> MirPayException.internalError(
                        cause = ex
                    )
                    else -> ex
                }
            }
        } finally {
            // Runs after both a return and a throw, so the service is unbound whether the call
            // succeeds or fails.
            mirPayServiceBinder.unbind(remoteService)
        }
    }
}
