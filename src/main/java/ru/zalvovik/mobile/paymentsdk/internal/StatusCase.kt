package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.data.FailType
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.fullReason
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

    companion object {
        /**
         * The status a payment's action puts it in: the end states as they are, and every step on
         * the way as still processing.
         */
        fun of(action: PaymentAction, paymentSummary: PaymentSummary?): StatusCase = when (action) {
            is PaymentAction.Success -> Completed(action.url)
            is PaymentAction.Fail -> Failed(
                failType = action.getFailType() ?: FailType.UNKNOWN,
                reason = action.fullReason,
                identificationUrl = null,
                canRetry = action.isRepeatableForPaymentId,
            )
            is PaymentAction.Unknown -> Unknown
            is PaymentAction.WaitForMerchantConfirmation -> WaitForMerchantConfirmation
            else -> Processing(null, paymentSummary)
        }
    }
}
