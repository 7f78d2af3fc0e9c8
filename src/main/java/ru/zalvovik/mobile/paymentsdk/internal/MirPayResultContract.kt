/*
 * Activity result contract for Mir Pay that launches the caller's ready-made intent unchanged.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import ru.jalnovio.mirpay.sdk.api.payment.MirPayPaymentResultExtractor
import ru.jalnovio.mirpay.sdk.data.model.payment.PaymentResult

internal class MirPayResultContract : ActivityResultContract<Intent, PaymentResult?>() {

    override fun createIntent(context: Context, input: Intent): Intent = input

    /**
     * Ignores the result code; a missing data intent yields null, otherwise the SDK extractor
     * builds the result.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): PaymentResult? =
        intent?.let { MirPayPaymentResultExtractor.extract(it) }
}
