// Stand-in for the card-wallet app's client SDK (Mir Pay SDK), which Maven Central does not serve:
// ru.jalnovio.mirpay.sdk.data.model.payment.PaymentResult, what the wallet app returns after a payment.
package ru.jalnovio.mirpay.sdk.data.model.payment

data class PaymentResult(val status: String)
