/*
 * Logs the outcome of a SberPay SDK payment. Errors are logged at debug level, while processing,
 * success and cancel are logged at warning level with fixed entries. No state is changed.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import spay.sdk.api.PaymentResult

internal class PaymentResultHandler(
    private val actions: PaymentActionsViewModel
) : ((PaymentResult) -> Unit) {

    override fun invoke(result: PaymentResult) {
        when (result) {
            is PaymentResult.Error -> {
                // Only the error branch passes the result itself into its log entry.
                actions.logger.logDebug(BankAppErrorLog(result))
            }
            is PaymentResult.Processing -> {
                actions.logger.logWarning(SberPayProcessingMessage)
            }
            is PaymentResult.Success -> {
                actions.logger.logWarning(SberPaySuccessLogLambda)
            }
            is PaymentResult.Cancel -> {
                actions.logger.logWarning(SberPayCancelledLog)
            }
        }
    }
}
