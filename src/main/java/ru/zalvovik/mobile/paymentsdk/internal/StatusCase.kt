package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.data.FailType
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * What the status screen shows a payment ended in; the status store picks its buttons by it.
 */
internal sealed class StatusCase : Parcelable {

    @Parcelize
    data object Continue : StatusCase()

    @Parcelize
    data object Retry : StatusCase()

    @Parcelize
    data class Failed(
        val failType: FailType,
        val reason: String?,
        val identificationUrl: String?,
        val canRetry: Boolean,
    ) : StatusCase()

    @Parcelize
    data class Completed(val redirectUri: String?) : StatusCase()

    @Parcelize
    data class Processing(val url: String?, val paymentSummary: PaymentSummary?) : StatusCase()

    @Parcelize
    data object WaitForMerchantConfirmation : StatusCase()

    @Parcelize
    data object Unknown : StatusCase()
}
