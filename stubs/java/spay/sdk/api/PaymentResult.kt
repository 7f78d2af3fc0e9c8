// Stand-in for the bank-pay SDK (SPaySDK, spay.sdk.api.PaymentResult): the outcome of a payment in
// the bank's app.
package spay.sdk.api

sealed class PaymentResult {
    data class Error(val message: String?) : PaymentResult()

    object Processing : PaymentResult()

    object Success : PaymentResult()

    object Cancel : PaymentResult()
}
