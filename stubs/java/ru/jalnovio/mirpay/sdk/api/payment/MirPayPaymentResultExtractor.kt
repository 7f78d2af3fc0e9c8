// Stand-in for the card-wallet app's client SDK (Mir Pay SDK), which Maven Central does not serve:
// ru.jalnovio.mirpay.sdk.api.payment.MirPayPaymentResultExtractor, which reads the wallet app's result.
package ru.jalnovio.mirpay.sdk.api.payment

import android.content.Intent
import ru.jalnovio.mirpay.sdk.data.model.payment.PaymentResult

object MirPayPaymentResultExtractor {
    private const val EXTRA_PAYMENT_STATUS = "paymentStatus"

    /**
     * Null when the intent carries no payment status.
     */
    fun extract(intent: Intent): PaymentResult? =
        intent.getStringExtra(EXTRA_PAYMENT_STATUS)?.let(::PaymentResult)
}
