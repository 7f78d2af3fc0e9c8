// Stand-in for the card-wallet app's client SDK (Mir Pay SDK), which Maven Central does not serve:
// ru.jalnovio.mirpay.sdk.ipc.requestoperation.payment.model.CreatePaymentIntentRequest.
package ru.jalnovio.mirpay.sdk.ipc.requestoperation.payment.model

import ru.jalnovio.mirpay.sdk.data.model.payment.PaymentToken

data class CreatePaymentIntentRequest(val paymentToken: PaymentToken)
